package com.ok.unitysdk;

import android.app.Activity;
import android.os.Bundle;

import com.ok.unitycore.core.DeviceInfo;
import com.ok.unitycore.core.OKSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start of the SDK layer. The game activity hands in its adapters with addSDK and passes its
 * onCreate and onDestroy here; the SDKs find the activity and each other through this class.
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

        for (HashMap<String, ISDK> sdks : sSDKs.values()) {
            for (Map.Entry<String, ISDK> entry : sdks.entrySet()) {
                entry.getValue().onCreate(savedInstanceState, activity);
            }
        }
        OKSDK.log("success");
    }

    public static void onDestroy(Activity activity) {
        OKSDK.log("start");
        for (HashMap<String, ISDK> sdks : sSDKs.values()) {
            for (Map.Entry<String, ISDK> entry : sdks.entrySet()) {
                entry.getValue().onDestroy(activity);
            }
        }
        Device.getInstance().clear();
        HttpLog.close();
        OKSDK.log("success");
    }
}
