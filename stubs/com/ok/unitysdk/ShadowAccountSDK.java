package com.ok.unitysdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Unity game's native account callbacks: Robolectric runs these in place of
 * AccountSDK's static natives, and each call is recorded in NativeCalls.
 */
@Implements(value = AccountSDK.class, isInAndroidSdk = false)
public class ShadowAccountSDK {
    @Implementation
    protected static void didLoginFinished(int error, String errorMsg) {
        NativeCalls.record("didLoginFinished", error, errorMsg);
    }

    @Implementation
    protected static void didLoginCancel() {
        NativeCalls.record("didLoginCancel");
    }

    @Implementation
    protected static void didLogoutFinished(int logoutFrom) {
        NativeCalls.record("didLogoutFinished", logoutFrom);
    }

    @Implementation
    protected static void didOtherFinished(int event) {
        NativeCalls.record("AccountSDK.didOtherFinished", event);
    }
}
