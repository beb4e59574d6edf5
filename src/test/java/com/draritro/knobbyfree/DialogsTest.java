/*
 * Tests that build the intro, promotion, rate and gesture settings activities with Robolectric and
 * drive their views directly. Each test checks what a click did by reading AppKnob preferences and
 * the shadow application's queue of started activities.
 */
package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.ui.help.HelpItem;
import app.ui.help.WebDialogBuilder;

import b.c.a.b_2;

import com.draritro.knobbyfree.activities.BubbleAdActivity;
import com.draritro.knobbyfree.activities.GestureSettingActivity;
import com.draritro.knobbyfree.activities.IntroActivity;
import com.draritro.knobbyfree.activities.RateDialogActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The intro, the promotion, the rate and the help dialogs.
 */
public class DialogsTest extends TestBase {

    @Test
    public void introShowsTenSlidesAndSkipOrDoneCloseIt() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(10, intro.r.getCount());
        assertEquals("Permissions", ((b_2) intro.r.slides.get(0)).a);
        assertEquals("Copyright", ((b_2) intro.r.slides.get(8)).a);
        assertEquals("Thank you", ((b_2) intro.r.slides.get(9)).a);
        intro.s.performClick();
        assertTrue(intro.isFinishing());

        // The second button is tried on a fresh activity, because the first click has already
        // finished the earlier instance.
        IntroActivity done = Robolectric.buildActivity(IntroActivity.class).setup().get();
        done.t.performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void promotionOpensItsStorePageAndCloses() {
        BubbleAdActivity ad = Robolectric.buildActivity(BubbleAdActivity.class).setup().get();
        // The shown title is looked up in the titles array, so the test passes for whichever ad
        // was picked, as long as the title, subtitle and adIndex agree.
        int index = Arrays.asList(ad.titles).indexOf(((TextView) ad.findViewById(R.id.txtAdTitle)).getText().toString());
        assertEquals(ad.adIndex, index);
        assertEquals(ad.subtitles[index], ((TextView) ad.findViewById(R.id.txtAdSubTitle)).getText().toString());

        ad.findViewById(R.id.imgAppIconAd).performClick();
        // The icon and the download button both start the market: address, which is the first
        // choice in h.openStorePage. getNextStartedActivity takes each intent off the queue, so
        // the second check sees only the second click.
        assertEquals("market://details?id=" + ad.packageNames[index], shadowOf(app).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.imgDownloadNowAd).performClick();
        assertEquals("market://details?id=" + ad.packageNames[index], shadowOf(app).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.txtClose).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void lowRatingIsStoredWithoutStorePageAndCloseResetsTheCount() {
        RateDialogActivity rate = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        android.widget.RatingBar bar = rate.findViewById(R.id.ratingbar);
        // Calling the listener directly with fromUser set to true acts as a user giving 2 stars;
        // the rating is marked as done, but no store page opens.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 2f, true);
        assertTrue(AppKnob.preferences.getBoolean("isRateclicked", false));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        AppKnob.preferences.edit().putLong("launch_count", 3).commit();
        RateDialogActivity closed = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        // The count is written again after setup, so the 0 read afterwards can only come from the
        // close click, whatever setup did to the count.
        AppKnob.preferences.edit().putLong("launch_count", 3).commit();
        closed.findViewById(R.id.txtClose).performClick();
        assertEquals(0, AppKnob.preferences.getLong("launch_count", -1));
        assertTrue(closed.isFinishing());
    }

    @Test
    public void helpDialogFilesItemsBySectionOnlyInACompatActivity() {
        GestureSettingActivity compat = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        WebDialogBuilder help = new WebDialogBuilder(compat)
                .addItem(new HelpItem("Knob", "Turn it", 1))
                .addItem(new HelpItem("Strip", "Fling it", 7))
                .addItem(new HelpItem("Lost", "Dropped", 8));
        assertEquals(1, help.section1Items.size());
        assertEquals(1, help.section7Items.size());
        // The dialog created from the builder's AlertDialog builder uses the web view's parent as
        // its content view.
        assertEquals(help.webView.getParent(), shadowOf(help.builder.create()).getView());

        Activity plain = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        try {
            // Built on an activity that is not an AppCompatActivity, the builder throws a
            // NullPointerException with this message, and the catch checks the message word for
            // word.
            new WebDialogBuilder(plain);
            throw new AssertionError("a plain activity was accepted");
        } catch (NullPointerException expected) {
            assertEquals("You need to use an AppCompatActivity", expected.getMessage());
        }
    }
}
