package com.ok.unitysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import com.ok.unitycore.R;
import com.ok.unitycore.analysis.OKDataGAType;
import com.ok.unitycore.privacy.PrivacyDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The example: a short game session under Robolectric, played as the game's scripts would play
 * it, against the stand-ins of this folder. It prints the native callbacks the game gets
 * ("[game]") and the reports the stand-in report server receives ("[report server]").
 * Run it with: mvn -q test -Dtest=ExampleSession
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleSession {

    private static void say(String what) {
        System.out.println("== " + what);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        ReportServer server = ReportServer.start();
        say("report server at " + System.getProperty("okdata.url") + "; the game starts");
        ActivityController<StandInGameActivity> controller = Robolectric.buildActivity(StandInGameActivity.class).setup();
        StandInGameActivity game = controller.get();
        idle();

        say("login");
        game.account.loginInGLThread();
        idle();
        say("analysis events: LoginSuccess, LevelStart, LevelEnd");
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamOpenID, AccountSDK.getNativeInfo(AccountSDK.NativeParamOpenId));
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.LoginSuccess.ordinal());
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamLevel, "1");
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.LevelStart.ordinal());
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamRes, "1");
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamLevelTime, "42");
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.LevelEnd.ordinal());
        idle();

        say("reward ad on placement reward_main");
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoName, "reward_main");
        game.ads.playRewardAdInGLThread();
        idle();
        idle();
        say("reward ad on an unknown placement");
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoName, "no_such_placement");
        game.ads.playRewardAdInGLThread();
        idle();

        say("purchase of gem_pack_1");
        PurchaseSDK.setOtherInfo(PurchaseSDK.PRODUCT_ID, "gem_pack_1");
        game.purchase.startPurchaseInGLThread();
        idle();

        say("privacy dialog");
        String tips = game.getString(R.string.privacy_tips);
        PrivacyDialog dialog = new PrivacyDialog(game, null, tips);
        dialog.setSpannableEffect(game.getString(R.string.privacy_tips_key2), Color.BLUE, 2, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.jumpOKPrivacyUrl();
            }
        });
        dialog.setSureListener(v -> System.out.println("the player tapped " + ((Button) v).getText()));
        dialog.showPrivacy();
        System.out.println("shown: " + dialog.isShowing() + ", text: " + tips);
        dialog.findViewById(R.id.btn_enter).performClick();
        System.out.println("still shown: " + dialog.isShowing());

        Device.getInstance().setVibrator(1);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        say("medium vibration: " + shadowOf(vibrator).getMilliseconds() + " ms");

        NotificationHelper.showNotification(game, android.R.drawable.ic_dialog_info, "Energy full",
                "Come back and play", "Energy full", new Intent(Intent.ACTION_VIEW, Uri.parse("game://home")));
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        say("notifications posted: " + shadowOf(manager).size());

        say("the game closes");
        controller.pause().stop().destroy();
        idle();
        JSONObject exit = server.next(OKDataGAType.Exit.getValue());
        say("session over; Exit report " + (exit != null ? "received" : "missing"));
    }
}
