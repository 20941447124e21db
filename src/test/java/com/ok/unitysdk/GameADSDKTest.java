/*
 * Tests the ad SDK's path from a game request to the game's native callbacks, the analysis SDKs
 * and the report server, plus the diff bookkeeping of native info. Each test registers a
 * RecordingAnalysis when it needs to see analysis events and starts StandInGameActivity through
 * SDKTestCase. It then drains the main looper with idle() before checking NativeCalls, the
 * recorded events or the server. The last test needs no activity, as it only exercises the static
 * info maps and ISDK.dealDiffInfo.
 */
package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ok.unitycore.analysis.OKDataGAType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class GameADSDKTest extends SDKTestCase {

    @Test
    public void aRewardAdCarriesTheInfoSnapshotAndReportsItsEvents() throws Exception {
        RecordingAnalysis analysis = new RecordingAnalysis();
        // Registering under GameAnalysisSDK.Name makes the recorder one of the analysis SDKs that
        // ad events are reported to, next to any the game adds.
        SDKCenter.addSDK(GameAnalysisSDK.Name, "recording", analysis);
        StandInGameActivity game = startGame();
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoName, "reward_main");
        GameADSDK.setOtherInfo(GameADSDK.ParamUserID, "before");
        game.ads.playRewardAdInGLThread();
        // Changed after the request but before idle() runs it, so the check on lastRequest below
        // proves the request keeps the info as it was when playRewardAdInGLThread was called.
        GameADSDK.setOtherInfo(GameADSDK.ParamUserID, "after");
        idle();
        idle();

        assertEquals("before", game.ads.lastRequest.getString(GameADSDK.ParamUserID));
        // The ad adapter reports LoadedSuccess, PlayStart, PlayEnd and Reward for reward_main, in
        // that order. The game sees them as codes 0, 2, 4 and 6, each with the placement id
        // rv-1001 from the config asset.
        assertEquals(Arrays.asList("didGameRewardADEvent(0, rv-1001)", "didGameRewardADEvent(2, rv-1001)",
                "didGameRewardADEvent(4, rv-1001)", "didGameRewardADEvent(6, rv-1001)"), NativeCalls.calls());
        // Only three of the four events are expected at the analysis SDK; the Reward event reaches
        // the game alone.
        assertEquals(Arrays.asList(GameAnalysisSDK.AnalysisType.RewardADLoaded, GameAnalysisSDK.AnalysisType.RewardADPlayStart,
                GameAnalysisSDK.AnalysisType.RewardADPlayEnd), analysis.types);
        // Index 1 is the PlayStart bundle, and its placement key carries the name from
        // ParamVideoName, not the placement id.
        assertEquals("reward_main", analysis.bundles.get(1).getString(GameAnalysisSDK.ParamADPlacement));
        // The same PlayStart is expected at the report server as a RewardADPlayStart report; next
        // waits up to 5 s for it.
        assertNotNull(server.next(OKDataGAType.RewardADPlayStart.getValue()));

        NativeCalls.clear();
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoName, "no_such_placement");
        game.ads.playRewardAdInGLThread();
        idle();
        // A name missing from the config yields only LoadedFail, seen by the game as code 1 with
        // the adapter's message, and no load or play events.
        assertEquals(Collections.singletonList("didGameRewardADEvent(1, unknown placement no_such_placement)"), NativeCalls.calls());
    }

    @Test
    public void bannerPlayEndReachesOnlyTheGameAndSplashReachesNeither() {
        RecordingAnalysis analysis = new RecordingAnalysis();
        SDKCenter.addSDK(GameAnalysisSDK.Name, "recording", analysis);
        StandInGameActivity game = startGame();
        // Reported directly, without the ad adapter: a banner PlayEnd is expected as code 4 at the
        // game and nowhere in analysis.
        game.ads.notifyGameADEvent(GameADSDK.ADType.Banner, GameADSDK.ADEvent.PlayEnd, "sdk", "bottom_banner", "end");
        // A splash event is expected at neither the game nor analysis, so NativeCalls holds only
        // the banner line.
        game.ads.notifyGameADEvent(GameADSDK.ADType.Splash, GameADSDK.ADEvent.PlayStart, "sdk", "launch", "start");
        idle();
        assertEquals(Collections.singletonList("didGameBannerADEvent(4, end)"), NativeCalls.calls());
        assertTrue(analysis.types.isEmpty());
    }

    @Test
    public void aCustomEventReachesOnCustomEvent() {
        // A one-slot array lets the anonymous subclass hand the event back to the test.
        final Object[] got = new Object[1];
        GameADSDK ads = new GameADSDK() {
            @Override
            protected void onCustomEvent(ECustomEvent event, Bundle msg) {
                got[0] = event;
            }
        };
        // The int is the enum's ordinal, as the native side passes it; the hook is expected to
        // receive Other back once the looper has run.
        ads.onCustomEventInGLThread(GameADSDK.ECustomEvent.Other.ordinal());
        idle();
        assertEquals(GameADSDK.ECustomEvent.Other, got[0]);
    }

    @Test
    public void diffNativeInfoHoldsOnlyTheChangesSinceTheLastCall() {
        // The diff state is static, so this first call discards changes left by earlier tests and
        // sets the baseline.
        PurchaseSDK.getDiffNativeInfo();
        PurchaseSDK.setNativeInfo("diff_a", "1");
        PurchaseSDK.setNativeInfo("diff_b", "2");
        assertEquals(map("diff_a", "1", "diff_b", "2"), PurchaseSDK.getDiffNativeInfo());
        PurchaseSDK.setNativeInfo("diff_b", "3");
        // A null key and a null value are both expected to be ignored, so neither shows up in the
        // next diff.
        PurchaseSDK.setNativeInfo(null, "4");
        PurchaseSDK.setNativeInfo("diff_c", null);
        // diff_a is unchanged since the last call, so only diff_b with its new value 3 is
        // reported.
        assertEquals(map("diff_b", "3"), PurchaseSDK.getDiffNativeInfo());
        assertTrue(PurchaseSDK.getDiffNativeInfo().isEmpty());

        HashMap<String, String> cache = map("a", "1", "b", "2");
        HashMap<String, String> result = new HashMap<>();
        ISDK.dealDiffInfo(map("a", "1"), cache, result);
        // Worked case: the cache holds a=1 and b=2, the new info only a=1. b is gone, so the
        // result gets b mapped to the string "null", and unchanged a is left out.
        assertEquals(map("b", "null"), result);
        // The cache is expected to end up equal to the new info, ready for the next comparison.
        assertEquals(map("a", "1"), cache);

        GameADSDK.setOtherInfo("kept", "old");
        GameADSDK.setOtherInfo("kept", null);
        // A null value does not remove or overwrite a key; the old value stays.
        assertEquals("old", GameADSDK.getOtherInfo("kept"));
    }

    /**
     * Takes keys and values alternately and so needs an even number of arguments, or i + 1 runs
     * past the end.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
