/*
 * Tests the analytics reports end to end through the SDKTestCase fixture. startGame launches the
 * game and its SDKs. server.next(code) returns the next JSON report with that type code, or null
 * when there is none. The tests cover the Init fields, the fields on level reports, the splitting
 * of online time, lifecycle reports, and how HttpDataTask reports a failed connection.
 */
package com.ok.unitycore.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.ok.unitycore.core.http.HttpDataTask;
import com.ok.unitycore.core.http.HttpError;
import com.ok.unitycore.core.http.HttpRequest;
import com.ok.unitysdk.GameAnalysisSDK;
import com.ok.unitysdk.SDKTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OKDataGATest extends SDKTestCase {

    /**
     * Sends the event by its ordinal, as the game side does, so the declaration order of
     * AnalysisType is the contract. idle runs before the caller checks the server.
     */
    private static void commit(GameAnalysisSDK.AnalysisType type) {
        GameAnalysisSDK.commitEventGLThread(type.ordinal());
        idle();
    }

    @Test
    public void initSendsAnInitReport() throws Exception {
        // Committed before the game starts; the final assertion requires that this report never
        // reaches the server.
        OKDataGA.getInstance().commit(OKDataGAType.LevelStart);
        startGame();
        JSONObject init = server.next(OKDataGAType.Init.getValue());
        assertEquals("1", init.getString("version"));
        // The same key names the SharedPreferences file that the online-time test reads.
        assertEquals("demo-game-key", init.getString("gamekey"));
        assertEquals(Build.MODEL, init.getString("deviceModel"));
        assertEquals(Build.BRAND, init.getString("deviceBrand"));
        assertEquals(Build.VERSION.RELEASE, init.getString("deviceSystem"));
        // The timestamp is in seconds and is allowed 60 seconds of drift from the test clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - init.getLong("timestamp")) < 60);
        assertNull(server.next(OKDataGAType.LevelStart.getValue()));
    }

    @Test
    public void levelEventsArriveWithTheirFields() throws Exception {
        startGame();
        // Values set here are copied into the LevelEnd report; ParamLevelTime appears under the
        // key levelDuration.
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamOpenID, "player-1");
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamLevel, "3");
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamRes, "1");
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamLevelTime, "95");
        commit(GameAnalysisSDK.AnalysisType.LevelEnd);
        JSONObject end = server.next(OKDataGAType.LevelEnd.getValue());
        assertEquals("player-1", end.getString("openid"));
        assertEquals("3", end.getString("level"));
        assertEquals("1", end.getString("res"));
        assertEquals("95", end.getString("levelDuration"));

        // A restart produces two reports: a LevelEnd with res "0" and the previous duration "95",
        // then a LevelStart for the same level "3".
        commit(GameAnalysisSDK.AnalysisType.LevelRestart);
        JSONObject restartEnd = server.next(OKDataGAType.LevelEnd.getValue());
        assertEquals("0", restartEnd.getString("res"));
        assertEquals("95", restartEnd.getString("levelDuration"));
        JSONObject restartStart = server.next(OKDataGAType.LevelStart.getValue());
        assertEquals("3", restartStart.getString("level"));
    }

    @Test
    public void onlineTimeOverTheLimitIsReportedAndTheRestKept() throws Exception {
        startGame();
        // After 31500 ms the report carries 31 whole seconds. The leftover, about 500 ms, is
        // stored in milliseconds under online_time; the range up to 1000 allows for extra clock
        // time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(31500));
        OKDataGA.getInstance().calcuOnlineTime();
        assertEquals("31", server.next(OKDataGAType.OnlineTime.getValue()).getString("duration"));
        long rest = RuntimeEnvironment.getApplication().getSharedPreferences("demo-game-key", Context.MODE_PRIVATE)
                .getLong("online_time", -1);
        assertTrue("rest " + rest, rest >= 500 && rest < 1000);
    }

    @Test
    public void pauseSendsOnlineTimeAndDestroySendsExit() throws Exception {
        startGame();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        // Pausing after 11 seconds sends an OnlineTime report of "11"; destroying the activity
        // then sends Exit.
        controller.pause();
        assertEquals("11", server.next(OKDataGAType.OnlineTime.getValue()).getString("duration"));
        controller.stop().destroy();
        assertNotNull(server.next(OKDataGAType.Exit.getValue()));
    }

    @Test
    public void aRequestToAClosedPortReportsTheException() throws Exception {
        // Binds port 0 on loopback to get a free port, then closes the socket so nothing is
        // listening and the connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        final HttpError[] error = new HttpError[1];
        // A latch is needed because the callback arrives on the task's own thread. The 10-second
        // wait is shorter than the 15-second timeout, which is enough because a refused connection
        // fails at once.
        final CountDownLatch done = new CountDownLatch(1);
        HttpDataTask task = new HttpDataTask();
        task.setCallback((t, data, response, httpError) -> {
            error[0] = httpError;
            done.countDown();
        });
        task.start(new HttpRequest("http://127.0.0.1:" + port + "/api/report/log"));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(error[0].getException());
        assertNotEquals(0, error[0].getCode());
    }
}
