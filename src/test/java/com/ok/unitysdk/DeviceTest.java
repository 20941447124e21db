/*
 * Tests Device helpers against Robolectric shadows. setVibrator picks a duration by type and
 * ignores types outside the table. openURL must start a VIEW intent for the URL that resolves to a
 * registered browser.
 */
package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

public class DeviceTest extends SDKTestCase {

    @Test
    public void setVibratorVibratesByType() {
        StandInGameActivity game = startGame();
        ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));
        // Type 3 lies past the three durations, so the vibrator must stay off.
        Device.getInstance().setVibrator(3);
        assertFalse(vibrator.isVibrating());
        // Types 0, 1 and 2 vibrate for 30, 40 and 50 ms.
        long[] durations = {30, 40, 50};
        for (int type = 0; type < durations.length; type++) {
            Device.getInstance().setVibrator(type);
            assertEquals(durations[type], vibrator.getMilliseconds());
        }
    }

    @Test
    public void openURLStartsAViewIntentWithoutTheStockBrowser() {
        StandInGameActivity game = startGame();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/faq"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Registers a browser that can handle the VIEW intent for this URL.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(view, browser);
        // With activity checking on, starting an intent that nothing handles fails, so the
        // registration above is required.
        shadowOf(game.getApplication()).checkActivities(true);
        Device.getInstance().openURL("https://help.example/faq");
        // The started intent is read only after idle has run the pending work.
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(view.getData(), intent.getData());
    }
}
