/*
 * JUnit base for the SDK tests under Robolectric. Before each test it reuses the process-wide
 * report server and empties its reports and NativeCalls. It also clears SDKCenter's private static
 * sSDKs map by reflection, so no SDK from an earlier test remains registered. Subclasses start the
 * game activity with startGame, drain the main looper with idle and change the active network with
 * setNetwork.
 */
package com.ok.unitysdk;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ok.unitycore.analysis.OKDataGA;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Starts the stand-in report server and leaves SDKCenter, OKDataGA and HttpLog as new. */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestCase {
    protected ReportServer server;
    protected ActivityController<StandInGameActivity> controller;

    @Before
    public void resetSDK() throws Exception {
        server = ReportServer.start();
        // start() returns the same server for the whole process, so reports left by an earlier
        // test must be dropped here.
        server.clear();
        NativeCalls.clear();
        Field sdks = SDKCenter.class.getDeclaredField("sSDKs");
        sdks.setAccessible(true);
        ((Map<?, ?>) sdks.get(null)).clear();
    }

    @After
    public void stopSDK() {
        OKDataGA.getInstance().clear();
        HttpLog.close();
        HttpLog.setEnableFileLog(false);
    }

    protected StandInGameActivity startGame() {
        // setup() drives the activity through create, start and resume; the idle() after it runs
        // work those steps posted to the main looper.
        controller = Robolectric.buildActivity(StandInGameActivity.class).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** type is a ConnectivityManager.TYPE_*, or -1 for no network. */
    public static void setNetwork(int type, int subtype) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Any negative type clears the active network; other values install a connected, available
        // NetworkInfo of that type and subtype.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** An analysis SDK that keeps each event it gets, its bundle and the thread it came on. */
    public static class RecordingAnalysis extends GameAnalysisSDK {
        /**
         * Public so that tests read the events directly; the two lists stay index-aligned, one
         * bundle per type.
         */
        public final List<AnalysisType> types = new ArrayList<>();
        public final List<Bundle> bundles = new ArrayList<>();
        public Thread thread;

        @Override
        protected void onCommitEvent(AnalysisType type, Bundle bundle) {
            types.add(type);
            bundles.add(bundle);
            // Overwritten on every event, so thread holds the thread of the latest event only.
            thread = Thread.currentThread();
        }
    }
}
