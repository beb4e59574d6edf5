package com.draritro.knobbyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import androidx.viewpager.widget.ViewPager;

import com.draritro.knobbyfree.activities.BubbleAdActivity;
import com.draritro.knobbyfree.activities.GestureSettingActivity;
import com.draritro.knobbyfree.activities.IntroActivity;
import com.draritro.knobbyfree.activities.MainActivity;
import com.draritro.knobbyfree.activities.RateDialogActivity;
import com.draritro.knobbyfree.activities.UnlockDialogActivity;
import com.draritro.knobbyfree.services.SchedulingService;
import com.draritro.knobbyfree.services.floatingSliderService;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

public class MainScreenTest extends TestBase {

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * Gives the class of the next started activity, or the action of an implicit intent such as a
     * Settings screen; when nothing was started, next is null and the call throws, failing the
     * test.
     */
    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void themePagesSwipeAndLikingAFreeThemeAppliesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((LikeButton) pager.findViewById(R.id.btnApply)).isLiked());

        // Each swipe turns one page, so two take the pager from page 0 to page 2.
        swipeLeft(pager);
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        LikeButton apply = pager.findViewById(R.id.btnApply);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();

        // Liking the page stores its knob type in knobTypeIndex; the floating panel is built only
        // after overlay permission is granted, and the check is that its panelView reached a
        // window.
        assertEquals(2, AppKnob.preferences.getInt("knobTypeIndex", -1));
        ShadowSettings.setCanDrawOverlays(true);
        floatingSliderService panel = Robolectric.buildService(floatingSliderService.class, new Intent()).create().startCommand(0, 1).get();
        assertTrue(panel.panelView.isAttachedToWindow());
    }

    @Test
    public void premiumPageOpensBuyDialogUntilThePaidAppIsInstalled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever MainActivity queued while starting, so nextActivity sees only what the
        // click opens.
        shadowOf(app).clearNextStartedActivities();
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(5); // knob type 7, the first premium one
        View label = pager.findViewById(R.id.txtPremium);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.btnApply).getVisibility());

        label.performClick();
        assertEquals(UnlockDialogActivity.class.getName(), nextActivity());
        UnlockDialogActivity unlock = Robolectric.buildActivity(UnlockDialogActivity.class).setup().get();
        // Buy now opens the store page of the paid package through a market URI.
        unlock.findViewById(R.id.viewBuyNow).performClick();
        assertEquals("market://details?id=com.example.knoby.knobvolumecontrol",
                shadowOf(app).getNextStartedActivity().getDataString());

        PackageInfo paid = new PackageInfo();
        paid.packageName = "com.example.knoby.knobvolumecontrol";
        shadowOf(app.getPackageManager()).installPackage(paid);
        pager.setCurrentItem(4);
        pager.setCurrentItem(5);
        assertEquals(View.GONE, pager.findViewById(R.id.txtPremium).getVisibility());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.btnApply).getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // Setting up MainActivity schedules a job for SchedulingService and posts notification
        // 954; get(0) takes the job to be the first pending one.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(SchedulingService.class.getName(), job.getService().getClassName());
        assertTrue(notifications().getNotification(954) != null);
        main.findViewById(R.id.btnGestureSetting).performClick();
        assertEquals(GestureSettingActivity.class.getName(), nextActivity());
        main.findViewById(R.id.btnHelp).performClick();
        assertEquals(IntroActivity.class.getName(), nextActivity());
        main.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(BubbleAdActivity.class.getName(), nextActivity());
    }

    @Test
    public void fifthStartAsksForARating() {
        // Four setups first raise the launch count; the queue is then cleared so the check sees
        // only what the fifth launch starts.
        for (int start = 1; start <= 4; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(RateDialogActivity.class.getName(), nextActivity());

        RateDialogActivity rate = Robolectric.buildActivity(RateDialogActivity.class).setup().get();
        // Opening the rating dialog sets launch_count back to 0.
        assertEquals(0, AppKnob.preferences.getLong("launch_count", -1));
        RatingBar bar = rate.findViewById(R.id.ratingbar);
        // The listener is called directly with 4 stars and fromUser true; that sets isRateclicked,
        // opens the app's own store page and finishes the dialog.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        assertTrue(AppKnob.preferences.getBoolean("isRateclicked", false));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());

        // After a rating, a further launch starts no activity at all.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNull(next);
    }

    @Test
    public void policyExtraOpensDoNotDisturbAccessSettings() {
        // The extra makes MainActivity open the Do Not Disturb access settings through an implicit
        // intent, so nextActivity returns its action.
        Intent intent = new Intent(app, MainActivity.class).putExtra("action_set_notif_policy_permission", true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextActivity());
    }
}
