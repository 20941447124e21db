package com.ok.unitysdk;

import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for a sign-in service's adapter: login always succeeds with a new open id, set as the
 * native info NativeParamOpenId; logout is Manual; the user center opens at once.
 */
public class StandInAccountSDK extends AccountSDK {

    /** The bundle the last custom event's hook got. */
    public Bundle lastCustomEvent;

    @Override
    public void login() {
        setNativeInfo(NativeParamOpenId, "player-" + UUID.randomUUID().toString().substring(0, 8));
        notifyLoginSuccess();
    }

    @Override
    public void logout() {
        notifyLogoutFinished(ELogoutFrom.Manual);
    }

    @Override
    public void gotoUserCenter(Bundle extraInfo) {
        lastCustomEvent = extraInfo;
        notifyOtherFinished(ECustomEvent.GotoUserCenter);
    }
}
