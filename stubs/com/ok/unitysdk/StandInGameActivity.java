package com.ok.unitysdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity game's activity, doing the game's part and no more: it hands the
 * stand-in adapters to SDKCenter and passes its onCreate and onDestroy on.
 */
public class StandInGameActivity extends Activity {
    public final StandInAdSDK ads = new StandInAdSDK();
    public final StandInAccountSDK account = new StandInAccountSDK();
    public final StandInPurchaseSDK purchase = new StandInPurchaseSDK();
    public final StandInBugReportSDK bugReport = new StandInBugReportSDK();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads.configFileName = "adconfig.json";
        SDKCenter.addSDK(GameADSDK.Name, StandInAdSDK.SDK_NAME, ads);
        SDKCenter.addSDK(AccountSDK.Name, "StandInAccount", account);
        SDKCenter.addSDK(PurchaseSDK.Name, "StandInPurchase", purchase);
        SDKCenter.addSDK(BugReportSDK.Name, "StandInBugReport", bugReport);
        SDKCenter.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onDestroy() {
        SDKCenter.onDestroy(this);
        super.onDestroy();
    }
}
