/*
 * Tests SDKCenter's registry and how it passes activity events and calls to the registered SDKs.
 * An SDK added before the activity starts gets onCreate with that activity and every later
 * lifecycle hook, ending with clear. Ad placements come from the config asset by name and type.
 * Events committed through GameAnalysisSDK reach every analysis SDK on the main thread and the
 * report server, and bug-report text reaches every bug-report SDK. SDKTestCase empties the
 * registry before each test.
 */
package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ok.unitycore.analysis.OKDataGAType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SDKCenterTest extends SDKTestCase {

    @Test
    public void anSDKAddedBeforeOnCreateGetsItWithTheActivity() {
        final Activity[] created = new Activity[1];
        SDKCenter.addSDK(GameVoice.Name, "voice", new GameVoice() {
            @Override
            public void onCreate(Bundle savedInstanceState, Activity activity) {
                created[0] = activity;
            }
        });
        StandInGameActivity game = startGame();
        assertSame(game, created[0]);
        // The game's own ad SDK is also expected to hold the activity it was created with.
        assertSame(game, game.ads.getGameActivity());
    }

    @Test
    public void theActivitysLifecycleReachesAnSDKAddedBeforeOnCreate() {
        final List<String> hooks = new ArrayList<>();
        final Intent[] result = new Intent[1];
        SDKCenter.addSDK(GameVoice.Name, "voice", new GameVoice() {
            @Override public void onStart(Activity activity) { hooks.add("onStart"); }
            @Override public void onResume(Activity activity) { hooks.add("onResume"); }
            @Override public void onPause(Activity activity) { hooks.add("onPause"); }
            @Override public void onStop(Activity activity) { hooks.add("onStop"); }
            @Override public void onDestroy(Activity activity) { hooks.add("onDestroy"); }
            @Override public void clear() { hooks.add("clear"); }
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                hooks.add("onActivityResult " + requestCode + " " + resultCode);
                result[0] = data;
            }
        });
        StandInGameActivity game = startGame();
        // setup() has run create, start and resume; this subclass records only onStart and
        // onResume, as it does not override onCreate.
        assertEquals(Arrays.asList("onStart", "onResume"), hooks);

        // Adds one onPause and one onResume to the expected sequence.
        controller.pause().resume();
        Intent signIn = new Intent(Intent.ACTION_VIEW);
        game.startActivityForResult(signIn, 42);
        Intent data = new Intent().putExtra("token", "t-1");
        // Robolectric delivers the result for request code 42 to the activity, which is expected
        // to forward it to the SDK with the same Intent instance.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, data);
        assertSame(data, result[0]);
        controller.pause().stop().destroy();
        // destroy() is expected to reach the SDK as onDestroy followed by clear, in that order.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onResume",
                "onActivityResult 42 " + Activity.RESULT_OK, "onPause", "onStop", "onDestroy", "clear"), hooks);
    }

    @Test
    public void adPlacementsComeFromTheConfigAsset() {
        StandInGameActivity game = startGame();
        assertEquals("rv-1001", game.ads.getPlacement("reward_main", GameADSDK.ADType.Reward).placementId);
        assertEquals("int-2001", game.ads.getPlacement("level_end", GameADSDK.ADType.Interstitial).placementId);
        assertEquals("sp-4001", game.ads.getPlacement("launch", GameADSDK.ADType.Splash).placementId);
        BannerPlacementItem banner = (BannerPlacementItem) game.ads.getPlacement("bottom_banner", GameADSDK.ADType.Banner);
        assertEquals("bn-3001", banner.placementId);
        assertEquals(320, banner.width);
        assertEquals(50, banner.height);
        // Placements are keyed by both name and type: reward_main exists only as Reward, so asking
        // for it as Interstitial gives null.
        assertNull(game.ads.getPlacement("reward_main", GameADSDK.ADType.Interstitial));

        GameADSDK noConfig = new GameADSDK();
        noConfig.configFileName = "no_such_config.json";
        // An asset that does not exist is expected to let onCreate finish with a null bundle and
        // leave the SDK with no placements.
        noConfig.onCreate(null, game);
        assertNull(noConfig.getPlacement("reward_main", GameADSDK.ADType.Reward));
    }

    @Test
    public void committedEventsReachEveryAnalysisSDKOnTheMainThread() throws Exception {
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.LevelStart.ordinal());
        idle();
        // Committing with no SDK registered and no activity started is expected to pass without
        // error and register nothing.
        assertTrue(SDKCenter.allAnalysis().isEmpty());

        RecordingAnalysis first = new RecordingAnalysis();
        RecordingAnalysis second = new RecordingAnalysis();
        SDKCenter.addSDK(GameAnalysisSDK.Name, "first", first);
        SDKCenter.addSDK(GameAnalysisSDK.Name, "second", second);
        startGame();
        // Set as other info, the level is expected in each SDK's event bundle and at the report
        // server under the key level.
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamLevel, "7");
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.LevelStart.ordinal());
        idle();
        for (RecordingAnalysis analysis : new RecordingAnalysis[]{first, second}) {
            assertEquals(Collections.singletonList(GameAnalysisSDK.AnalysisType.LevelStart), analysis.types);
            assertEquals("7", analysis.bundles.get(0).getString(GameAnalysisSDK.ParamLevel));
            // Both recorders must have received the event on the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), analysis.thread);
        }
        assertEquals("7", server.next(OKDataGAType.LevelStart.getValue()).getString("level"));
    }

    @Test
    public void uploadToBugReportReachesEveryBugReportSDK() {
        // With no bug-report SDK registered this is expected to do nothing and not throw.
        BugReportSDK.uploadToBugReport("no bug-report SDK yet");

        StandInBugReportSDK second = new StandInBugReportSDK();
        SDKCenter.addSDK(BugReportSDK.Name, "second", second);
        StandInGameActivity game = startGame();
        BugReportSDK.uploadToBugReport("crash");
        assertEquals("crash", game.bugReport.reports.get(0).getMessage());
        assertEquals("crash", second.reports.get(0).getMessage());
        // The added SDK gets the text exactly once, beside the game's own bug-report SDK.
        assertEquals(1, second.reports.size());
    }
}
