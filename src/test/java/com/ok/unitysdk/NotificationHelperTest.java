/*
 * Checks NotificationHelper.showNotification under Robolectric's notification manager. The
 * overload without an id posts a notification carrying the title, the text and an immutable
 * PendingIntent that wraps the given intent. The overload with an id posts under that id as a
 * second notification.
 */
package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void postsEachNotificationUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://home"));
        NotificationHelper.showNotification(context, android.R.drawable.ic_dialog_info, "Energy full", "Come back", "Ticker", intent);
        ShadowNotificationManager manager = shadowOf(context.getSystemService(NotificationManager.class));
        assertEquals(1, manager.size());
        // The overload without an id is expected to post under id 0.
        Notification notification = manager.getNotification(0);
        assertEquals("Energy full", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // filterEquals compares action, data and the like but not extras, which is enough to show
        // the saved intent is the one passed in.
        assertTrue(intent.filterEquals(shadowOf(notification.contentIntent).getSavedIntent()));
        // FLAG_IMMUTABLE must be set, as Android 12 and later reject a PendingIntent that states
        // no mutability.
        assertTrue((shadowOf(notification.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        NotificationHelper.showNotification(context, 7, android.R.drawable.ic_dialog_info, "Second", "Text", "Ticker", intent);
        // A different id adds a notification rather than replacing the first, so there are two.
        assertEquals(2, manager.size());
        assertNotNull(manager.getNotification(7));
    }
}
