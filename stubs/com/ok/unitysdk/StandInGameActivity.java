package com.ok.unitysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the Unity game's activity, doing the game's part and no more: it hands the
 * stand-in adapters to SDKCenter and passes each of its lifecycle callbacks on.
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
    protected void onStart() {
        super.onStart();
        SDKCenter.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKCenter.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKCenter.onResume(this);
    }

    @Override
    protected void onPause() {
        SDKCenter.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKCenter.onStop(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKCenter.onSaveInstanceState(outState, this);
    }

    @Override
    public void finish() {
        SDKCenter.finish(this);
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKCenter.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKCenter.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKCenter.onConfigurationChanged(newConfig, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKCenter.onWindowFocusChanged(hasFocus, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKCenter.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        SDKCenter.onDestroy(this);
        super.onDestroy();
    }
}
