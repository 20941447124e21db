package com.ok.unitysdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Unity game's native ad callbacks: Robolectric runs these in place of
 * GameADSDK's static natives, and each call is recorded in NativeCalls.
 */
@Implements(value = GameADSDK.class, isInAndroidSdk = false)
public class ShadowGameADSDK {
    @Implementation
    protected static void didGameRewardADEvent(int event, String msg) {
        NativeCalls.record("didGameRewardADEvent", event, msg);
    }

    @Implementation
    protected static void didGameInterstitialADEvent(int event, String msg) {
        NativeCalls.record("didGameInterstitialADEvent", event, msg);
    }

    @Implementation
    protected static void didGameBannerADEvent(int event, String msg) {
        NativeCalls.record("didGameBannerADEvent", event, msg);
    }

    @Implementation
    protected static void didOtherFinished(int event) {
        NativeCalls.record("GameADSDK.didOtherFinished", event);
    }
}
