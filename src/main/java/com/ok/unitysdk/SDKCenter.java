package com.ok.unitysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ok.unitycore.core.DeviceInfo;
import com.ok.unitycore.core.OKSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The start of the SDK layer. The game activity hands in its adapters with addSDK and passes each
 * of its lifecycle callbacks to the static of the same name here; the SDKs find the activity and
 * each other through this class.
 */
public class SDKCenter {

    private static Activity sGameActivity;
    /**
     * Kind (a base class's Name) to the adapters of that kind, by their own name, in the order
     * they were added.
     */
    private static final HashMap<String, HashMap<String, ISDK>> sSDKs = new LinkedHashMap<>();
    private static GameAnalysisSDK sAnalysisSDK;

    public static Activity getsGameActivity() {
        return sGameActivity;
    }

    /**
     * kind is the Name of the adapter's base class, such as GameADSDK.Name; an adapter added
     * again under the same name replaces the earlier one.
     */
    public static void addSDK(String kind, String name, ISDK sdk) {
        HashMap<String, ISDK> sdks = sSDKs.get(kind);
        if (sdks == null) {
            sdks = new LinkedHashMap<>();
            sSDKs.put(kind, sdks);
        }
        sdks.put(name, sdk);
        OKSDK.log("%s %s", kind, name);
    }

    /**
     * The bug-report SDKs, or null when none was added.
     */
    public static HashMap<String, ISDK> bugReport() {
        return sSDKs.get(BugReportSDK.Name);
    }

    /**
     * The analysis SDKs; empty when none is registered.
     */
    public static HashMap<String, ISDK> allAnalysis() {
        HashMap<String, ISDK> sdks = sSDKs.get(GameAnalysisSDK.Name);
        return sdks != null ? sdks : new HashMap<String, ISDK>();
    }

    /**
     * The handler, made on the main thread in onCreate, that runs committed analysis events
     * there.
     */
    public static GameAnalysisSDK analysisSDK() {
        return sAnalysisSDK;
    }

    public static void onCreate(Bundle savedInstanceState, Activity activity) {
        OKSDK.log("start");
        sGameActivity = activity;
        DeviceInfo.getInstance().init(activity);
        Device.getInstance().init(activity);
        HttpLog.init(activity);
        sAnalysisSDK = new GameAnalysisSDK();

        OKAnalysis okAnalysis = new OKAnalysis();
        okAnalysis.loadAppkeyFromPKG(activity);
        addSDK(GameAnalysisSDK.Name, "OKAnalysis", okAnalysis);

        forEachSDK(sdk -> sdk.onCreate(savedInstanceState, activity));
        OKSDK.log("success");
    }

    public static void onDestroy(Activity activity) {
        OKSDK.log("start");
        forEachSDK(sdk -> sdk.onDestroy(activity));
        forEachSDK(ISDK::clear);
        Device.getInstance().clear();
        HttpLog.close();
        OKSDK.log("success");
    }

    public static void onStart(Activity activity) {
        forEachSDK(sdk -> sdk.onStart(activity));
    }

    public static void onRestart(Activity activity) {
        forEachSDK(sdk -> sdk.onRestart(activity));
    }

    public static void onResume(Activity activity) {
        forEachSDK(sdk -> sdk.onResume(activity));
    }

    public static void onPause(Activity activity) {
        forEachSDK(sdk -> sdk.onPause(activity));
    }

    public static void onStop(Activity activity) {
        forEachSDK(sdk -> sdk.onStop(activity));
    }

    public static void onSaveInstanceState(Bundle outState, Activity activity) {
        forEachSDK(sdk -> sdk.onSaveInstanceState(outState, activity));
    }

    public static void finish(Activity activity) {
        forEachSDK(sdk -> sdk.finish(activity));
    }

    public static void onNewIntent(Intent intent) {
        forEachSDK(sdk -> sdk.onNewIntent(intent));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        forEachSDK(sdk -> sdk.onActivityResult(requestCode, resultCode, data, activity));
    }

    public static void onConfigurationChanged(Configuration newConfig, Activity activity) {
        forEachSDK(sdk -> sdk.onConfigurationChanged(newConfig, activity));
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity activity) {
        forEachSDK(sdk -> sdk.onWindowFocusChanged(hasFocus, activity));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        forEachSDK(sdk -> sdk.onRequestPermissionsResult(requestCode, permissions, grantResults, activity));
    }

    /** Not java.util.function.Consumer, which needs API 24; the manifest's minSdk is 21. */
    private interface Hook {
        void call(ISDK sdk);
    }

    /**
     * Calls hook on every registered SDK, kind by kind in the order the kinds were first added,
     * and within a kind in the order the SDKs were added.
     */
    private static void forEachSDK(Hook hook) {
        for (HashMap<String, ISDK> sdks : sSDKs.values()) {
            for (ISDK sdk : sdks.values()) {
                hook.call(sdk);
            }
        }
    }
}
