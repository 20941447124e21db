package com.ok.unitysdk;

import android.os.Bundle;

/**
 * Stand-in for a billing service's adapter. It never takes payment: every purchase ends unpaid,
 * with result 1 and the product id of PRODUCT_ID.
 */
public class StandInPurchaseSDK extends PurchaseSDK {
    public static final int RESULT_UNPAID = 1;

    /** The bundle the last custom event got. */
    public Bundle lastCustomEvent;

    @Override
    public void startPurchase() {
        notifyPurchaseFailed(RESULT_UNPAID, getOtherInfo(PRODUCT_ID));
    }

    @Override
    public void onCustomEvent(ECustomEvent event, Bundle bundle) {
        lastCustomEvent = bundle;
        notifyOtherFinished(event);
    }
}
