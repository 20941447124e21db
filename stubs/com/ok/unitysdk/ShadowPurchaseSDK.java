package com.ok.unitysdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Unity game's native purchase callbacks: Robolectric runs these in place of
 * PurchaseSDK's static natives, and each call is recorded in NativeCalls.
 */
@Implements(value = PurchaseSDK.class, isInAndroidSdk = false)
public class ShadowPurchaseSDK {
    @Implementation
    protected static void didPurchaseFinished(int result, String productID) {
        NativeCalls.record("didPurchaseFinished", result, productID);
    }

    @Implementation
    protected static void didOtherFinished(int eventID) {
        NativeCalls.record("PurchaseSDK.didOtherFinished", eventID);
    }

    @Implementation
    protected static void didPruchaseCancel() {
        NativeCalls.record("didPruchaseCancel");
    }
}
