/*
 * Collects usage reports for one app key and POSTs them as JSON to a report server, while
 * measuring how long the app is in the foreground. init stores the context and key, restores
 * online time saved in SharedPreferences, sends an Init report, starts a 5-second sampling timer
 * and registers activity lifecycle callbacks. Timer samples and activity pauses add elapsed time
 * through calcuOnlineTime and addOnlineTime, which report once enough has built up. commit folds
 * whole seconds into each report and persists the leftover milliseconds. When the context given to
 * init is an activity, destroying it calls clear, which sends an Exit report and tears everything
 * down.
 */
package com.ok.unitycore.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.ok.unitycore.core.DeviceInfo;
import com.ok.unitycore.core.OKSDK;
import com.ok.unitycore.core.http.HttpDataTask;
import com.ok.unitycore.core.http.HttpError;
import com.ok.unitycore.core.http.HttpRequest;
import com.ok.unitycore.core.http.HttpResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OKDataGA {
    /**
     * The report server's base URL; the system property okdata.url points it elsewhere.
     */
    private static final String URL = "https://report.example";
    private static final String REPORT = "/api/report/log";
    private static final String ONLINETIME = "online_time";
    /**
     * Sent as the "version" field of every POST body.
     */
    private static final String VERSION = "1";
    /**
     * Shared instance, created on the first getInstance call; all the state below lives on it.
     */
    private static OKDataGA s_Instance = null;

    /**
     * Threshold in milliseconds: once pending online time exceeds 30 s, addOnlineTime sends an
     * OnlineTime report at once.
     */
    private static long REPORTOLTPER = 30 * 1000;

    private Context mContext;
    private String mAppkey;
    private String mAppVersion;
    private String mAppBuild;
    /**
     * Fields of the report being built. addData creates it on demand and commit sends and drops
     * it, so values added between commits go out with the next report.
     */
    private JSONObject mDataJson;
    /**
     * Outer POST body, created once with the version and then reused; commit replaces its
     * "message" with the serialized mDataJson each time.
     */
    private JSONObject mPostJson;
    /**
     * True from init until clear; commit and clear do nothing while it is false, and init does
     * nothing while it is true.
     */
    private boolean mIsWorking;
    /**
     * elapsedRealtime mark of the last sample; -1 while paused or after clear, which makes
     * calcuOnlineTime skip.
     */
    private long mOLTStartTime;
    /**
     * Online milliseconds not yet reported, persisted under "online_time" in preferences named by
     * the app key.
     */
    private long mOnlineTime;
    private Timer mTimer;

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    public static OKDataGA getInstance() {
        if (null == s_Instance) {
            s_Instance = new OKDataGA();
        }
        return s_Instance;
    }

    /**
     * put overwrites an earlier value for the same key; a JSONException is only logged.
     */
    public void addData(String key, String value) {
        try {
            if (null == mDataJson) {
                mDataJson = new JSONObject();
            }
            mDataJson.put(key, value);
        } catch (JSONException e) {
            Log.d(OKSDK.TAG, e.toString());
        }
    }

    /**
     * Adds olt ms of online time. Example: 28 000 saved plus a 5 000 sample gives 33 000, above 30
     * 000, so commit reports 33 s and leaves 0. Below the threshold the running total is written
     * to preferences instead, so it survives a restart.
     */
    public void addOnlineTime(long olt) {
        OKSDK.log("%d addOnlineTime: %d", mOnlineTime, olt);
        mOnlineTime += olt;
        if (mOnlineTime > REPORTOLTPER) {
            commit(OKDataGAType.OnlineTime);
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(ONLINETIME, mOnlineTime);
        editor.commit();
    }

    /**
     * The mark moves to now after adding, so the next sample counts only the time since this one;
     * with no mark (paused or cleared) nothing is added.
     */
    public void calcuOnlineTime() {
        if (mOLTStartTime > 0) {
            long now = SystemClock.elapsedRealtime();
            addOnlineTime(now - mOLTStartTime);
            mOLTStartTime = now;
        }
    }

    /**
     * Exit is committed before mIsWorking is cleared because commit returns early once it is
     * false; after that, a second clear call does nothing.
     */
    public void clear() {
        if (!mIsWorking) {
            return;
        }
        commit(OKDataGAType.Exit);
        mIsWorking = false;
        Application application = (Application) mContext.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        mContext = null;
        mTimer.cancel();
        mTimer = null;
        mOLTStartTime = -1;
        OKSDK.log("success");
    }

    /**
     * Sends one report of the given type, built from the fields added so far plus the common app
     * and device fields.
     */
    public void commit(OKDataGAType type) {
        if (!mIsWorking) {
            return;
        }

        OKSDK.log("start %s", type.toString());
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // Each commit refills the common fields, overwriting any value addData set under the same
        // key.
        addData("type", String.valueOf(type.getValue()));
        addData("gamekey", mAppkey);
        addData("appVersion", mAppVersion);
        addData("appBuild", mAppBuild);
        addData("deviceModel", deviceInfo.getDeviceModel());
        addData("deviceBrand", deviceInfo.getDeviceBrand());
        addData("deviceSystem", deviceInfo.getDeviceSystem());
        addData("mac", deviceInfo.getMacAddress());

        long now = System.currentTimeMillis();
        addData("timestamp", String.valueOf(now / 1000));
        addData("deviceId", deviceInfo.getUniqueIdentifier());
        // Only whole seconds are reported and the rest is kept. Example: 12 345 ms gives duration
        // 12 and leaves 345 ms, which is persisted.
        int duration = (int) (mOnlineTime / 1000);
        addData("duration", String.valueOf(duration));
        if (duration > 0) {
            mOnlineTime -= duration * 1000;
            SharedPreferences sp = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(ONLINETIME, mOnlineTime);
            editor.commit();
        }

        // Wi-Fi sends "1" and each mobile type sends "2"; any other network type leaves "net" out
        // of the report.
        switch (DeviceInfo.getInstance().getNetType()) {
            case NetWifi:
                addData("net", "1");
                break;
            case Net2G:
            case Net3G:
            case Net4G:
            case NetMobile:
                addData("net", "2");
                break;


        }

        try {
            if (mPostJson == null) {
                mPostJson = new JSONObject();
                mPostJson.put("version", VERSION);
            }
            // The message is the field object serialized to a string, so the server receives JSON
            // nested inside a string.
            mPostJson.put("message", mDataJson.toString());
        } catch (JSONException e) {
            OKSDK.log("error:%s", e.toString());
        }

        HttpRequest request = new HttpRequest(System.getProperty("okdata.url", URL) + REPORT);
        request.setHttpMethod("POST");
        request.setJsonHttpBody(mPostJson.toString().getBytes());
        HttpDataTask dataTask = new HttpDataTask();
        // The callback only logs failures; the report is not retried, and the fields are dropped
        // either way.
        dataTask.setCallback(new HttpDataTask.Callback() {
            @Override
            public void didComlection(HttpDataTask task, byte[] data, HttpResponse response, HttpError error) {
                if (null != error) {
                    OKSDK.log("report error : %s", error.getDescription());
                }
            }
        });
        dataTask.start(request);
        mDataJson = null;
    }

    /**
     * The version has its dots removed, e.g. "1.2.3" becomes "123". commit(Init) comes after the
     * context, key and saved time are set because commit reads all three.
     */
    public void init(Context context, String appkey) {
        if (mIsWorking) {
            return;
        }
        mIsWorking = true;
        mContext = context;
        mAppkey = appkey;
        mOLTStartTime = SystemClock.elapsedRealtime();
        mAppVersion = DeviceInfo.getInstance().getAppVersion();
        mAppVersion = mAppVersion.replace(".", "");
        mAppBuild = DeviceInfo.getInstance().getAppBuild();
        SharedPreferences sp = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
        mOnlineTime = sp.getLong(ONLINETIME, 0);
        commit(OKDataGAType.Init);
        // A timer thread has the main thread sample online time every 5 s, starting at once, so
        // the fields change on one thread only. A sample that runs after clear finds no start mark.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OKDataGA.this.calcuOnlineTime();
                    }
                });
            }
        }, 0, 5000);
        // Resume starts a new mark. Pause adds the time since that mark, clears it and reports if
        // more than 10 s are pending, so time spent in the background is not counted.
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                OKSDK.log("onActivityCreated: %s", activity);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                OKSDK.log("onActivityStarted: %s", activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mOLTStartTime = SystemClock.elapsedRealtime();
                OKSDK.log("onActivityResumed: %s", activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                calcuOnlineTime();
                mOLTStartTime = -1;
                if (mOnlineTime > 10 * 1000) {
                    commit(OKDataGAType.OnlineTime);
                }
                OKSDK.log("onActivityPaused: %s", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                OKSDK.log("onActivityStopped: %s", activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                OKSDK.log("onActivitySaveInstanceState: %s", activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                OKSDK.log("onActivityDestroyed: %s", activity);
                // Only the destruction of the context passed to init tears the tracker down; other
                // activities are just logged.
                if (activity == mContext) {
                    OKDataGA.this.clear();
                }
            }
        };
        // Registered on the application so every activity is seen; clear unregisters this same
        // object.
        Application application = (Application) mContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        OKSDK.log("success");
    }
}
