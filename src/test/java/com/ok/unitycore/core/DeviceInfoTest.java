/*
 * Tests how DeviceInfo reads the network and how its facts appear in reports. First it walks a
 * table of network states through one DeviceInfo instance. Then it checks the net, appVersion and
 * appBuild fields of the reports that the game sends.
 */
package com.ok.unitycore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ok.unitycore.analysis.OKDataGA;
import com.ok.unitycore.analysis.OKDataGAType;
import com.ok.unitysdk.SDKTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceInfoTest extends SDKTestCase {

    @Test
    public void netTypeFollowsTheActiveNetwork() {
        DeviceInfo info = DeviceInfo.getInstance();
        info.init(RuntimeEnvironment.getApplication());
        // Each row holds the connectivity type, the mobile subtype, the expected NetType, the
        // expected isWifiConnected and the expected isMobileConnected. A type of -1 means no
        // active network.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, DeviceInfo.NetType.NetWifi, true, false},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, DeviceInfo.NetType.Net4G, false, true},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, DeviceInfo.NetType.Net2G, false, true},
                {-1, 0, DeviceInfo.NetType.NetNone, false, false},
        };
        // One instance serves every row, so the test also shows that each call reads the current
        // network.
        for (Object[] c : cases) {
            setNetwork((Integer) c[0], (Integer) c[1]);
            assertEquals(c[2], info.getNetType());
            assertEquals(c[3], info.isWifiConnected());
            assertEquals(c[4], info.isMobileConnected());
        }
    }

    @Test
    public void reportsCarryTheNetworkAndTheAppVersion() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        startGame();
        JSONObject init = server.next(OKDataGAType.Init.getValue());
        // Wi-Fi reports net "1" and LTE reports "2". "123" and "3" are the test app's versionName
        // and versionCode.
        assertEquals("1", init.getString("net"));
        assertEquals("123", init.getString("appVersion"));
        assertEquals("3", init.getString("appBuild"));

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        OKDataGA.getInstance().commit(OKDataGAType.OpenLoading);
        assertEquals("2", server.next(OKDataGAType.OpenLoading.getValue()).getString("net"));
        setNetwork(-1, 0);
        OKDataGA.getInstance().commit(OKDataGAType.OpenMain);
        // With no network, the report leaves out the net key entirely rather than sending an empty
        // value.
        assertFalse(server.next(OKDataGAType.OpenMain.getValue()).has("net"));
    }
}
