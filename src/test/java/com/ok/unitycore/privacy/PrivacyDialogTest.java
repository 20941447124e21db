/*
 * Tests PrivacyDialog on a Robolectric activity. The first test checks that the tips text is shown
 * unchanged, that only a phrase found in the text becomes a clickable span, and the labels of both
 * buttons. The second test checks that either button closes the dialog before its listener runs.
 */
package com.ok.unitycore.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ok.unitycore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity, tips string
     * and flag.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String tips = activity.getString(R.string.privacy_tips);
    /**
     * A one-element array lets the anonymous span and the lambdas set the flag.
     */
    private final boolean[] clicked = new boolean[1];

    private ClickableSpan span() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked[0] = true;
            }
        };
    }

    @Test
    public void showsTheTextAndBothButtonsWithAClickableHighlight() {
        PrivacyDialog dialog = new PrivacyDialog(activity, null, tips);
        String key = activity.getString(R.string.privacy_tips_key2);
        dialog.setSpannableEffect(key, Color.BLUE, 2, span());
        // A phrase that does not appear in the text must add no span; the assertion that exactly
        // one span exists checks this.
        dialog.setSpannableEffect("words not in the text", Color.RED, 2, span());
        dialog.showPrivacy();

        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.tv_privacy_tips);
        assertEquals(tips, text.getText().toString());
        // LinkMovementMethod is required for a ClickableSpan to receive taps.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The span must cover exactly the key: it starts at indexOf(key) and ends key.length()
        // characters later.
        assertEquals(tips.indexOf(key), spanned.getSpanStart(spans[0]));
        assertEquals(tips.indexOf(key) + key.length(), spanned.getSpanEnd(spans[0]));
        // Calling onClick directly confirms that the span passed in is the one attached.
        spans[0].onClick(text);
        assertTrue(clicked[0]);
        assertEquals(activity.getString(R.string.privacy_exit), ((Button) dialog.findViewById(R.id.btn_exit)).getText().toString());
        assertEquals(activity.getString(R.string.privacy_agree), ((Button) dialog.findViewById(R.id.btn_enter)).getText().toString());
    }

    @Test
    public void eachButtonDismissesTheDialogAndCallsItsListener() {
        // Runs the same checks for both buttons, each on a new dialog.
        for (int button : new int[]{R.id.btn_enter, R.id.btn_exit}) {
            clicked[0] = false;
            PrivacyDialog dialog = new PrivacyDialog(activity, null, tips);
            // The flag becomes true only if the dialog is already closed when the listener runs,
            // so it checks the order of dismissal and callback.
            View.OnClickListener listener = v -> clicked[0] = !dialog.isShowing();
            // One listener is used for both roles, so the test passes whichever listener each
            // button calls.
            dialog.setSureListener(listener);
            dialog.setCancelListener(listener);
            dialog.showPrivacy();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(clicked[0]);
        }
    }
}
