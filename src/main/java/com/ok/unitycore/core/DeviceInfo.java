/*
 * Answers questions about the device, the active network and the installed app by asking the
 * platform again on every call, so results follow network changes without any refresh. A single
 * shared instance is made lazily by getInstance. init must run before any method except the three
 * Build getters, because those other methods read mContext and would throw while it is still null.
 * Missing platform values come back as "" rather than null, so callers can put them into a report
 * directly.
 */
package com.ok.unitycore.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device, network and app facts, read from the platform on each call. SDKCenter.onCreate inits it
 * with the game activity.
 */
public class DeviceInfo {

    /**
     * Ordered from no connection through Wi-Fi to mobile generations; NetMobile covers a mobile
     * link whose subtype is not listed.
     */
    public enum NetType {
        NetNone,
        NetWifi,
        Net2G,
        Net3G,
        Net4G,
        NetMobile
    }

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static DeviceInfo s_Instance = null;

    private Context mContext;

    public static DeviceInfo getInstance() {
        if (null == s_Instance) {
            s_Instance = new DeviceInfo();
        }
        return s_Instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the activity, so the long-lived singleton does
        // not hold the activity after it is destroyed.
        mContext = context.getApplicationContext();
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Both a missing network and one that exists but is not yet connected give null, so
        // callers treat both as offline.
        return info != null && info.isConnected() ? info : null;
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public NetType getNetType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null) {
            return NetType.NetNone;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.NetWifi;
        }
        // Connections that are neither Wi-Fi nor mobile, such as Ethernet, are reported as
        // NetNone, the same as no connection at all.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetType.NetNone;
        }
        // Maps the mobile subtype to a generation. For example, an EDGE link returns Net2G and an
        // LTE link returns Net4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetType.Net2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetType.Net3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE as Net4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetType.Net4G;
            // Unknown subtypes, and any subtype not listed above such as NETWORK_TYPE_NR, fall
            // through to NetMobile.
            default:
                return NetType.NetMobile;
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceSystem() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "" where the Wi-Fi service gives no address.
     */
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    public String getUniqueIdentifier() {
        // Returns the Settings.Secure ANDROID_ID, with null turned into "".
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A lookup failure is logged and returned as null; both version getters turn that null into
     * "".
     */
    private PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            OKSDK.log("error %s", e.toString());
            return null;
        }
    }

    /**
     * The manifest's versionName, "" where it has none.
     */
    public String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getAppBuild() {
        PackageInfo info = getPackageInfo();
        // versionCode as a decimal string, so a version code of 3 gives "3".
        return info == null ? "" : String.valueOf(info.versionCode);
    }
}
