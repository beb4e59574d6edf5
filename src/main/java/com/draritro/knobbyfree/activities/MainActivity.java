/*
 * Builds the main screen and registers it in AppKnob so that other code can reach it. On every
 * create it shows the volume notification, schedules the job that sets up the gesture alarms,
 * counts launches for the rate prompt, and honours a Do Not Disturb settings request carried in
 * the starting intent. Its three buttons open the gesture settings, intro and promotion screens.
 * showBuyDialog opens the unlock screen for callers that hold AppKnob.mainActivity.
 */
package com.draritro.knobbyfree.activities;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.knob.notification.NotificationHelper;
import app.ui.theme.ThemePagerAdapter;

import com.draritro.knobbyfree.AppKnob;
import com.draritro.knobbyfree.R;
import com.draritro.knobbyfree.services.SchedulingService;

/**
 * The main screen: one pager page a knob theme, and buttons to the screens nothing else opens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ThemePagerAdapter and the buy dialog reach this screen through AppKnob.
        AppKnob.mainActivity = this;
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ThemePagerAdapter(this));
        findViewById(R.id.btnGestureSetting).setOnClickListener(this);
        findViewById(R.id.btnHelp).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);

        // notificationActionService sends the user here when Do Not Disturb access is missing.
        if (getIntent().getBooleanExtra("action_set_notif_policy_permission", false)) {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }

        new NotificationHelper(this).showVolumeNotification(0, this);

        // The job sets the alarms that restart the gesture strip.
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Job id 1 is fixed, so scheduling it again on each create replaces the pending job
        // instead of adding copies. The 1000 ms override deadline lets the job run within about a
        // second, whatever its other constraints.
        scheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, SchedulingService.class))
                .setOverrideDeadline(1000).build());

        // Every fifth start asks for a rating until the user has rated.
        long launchCount = AppKnob.preferences.getLong("launch_count", 0) + 1;
        // The count is saved before the check, so a stored 4 becomes 5 on this start and the
        // prompt opens. Closing the rate dialog sets the count back to 0, as DialogsTest checks,
        // and that reset is what spaces the prompts five starts apart.
        AppKnob.preferences.edit().putLong("launch_count", launchCount).commit();
        if (launchCount >= 5 && !AppKnob.preferences.getBoolean("isRateclicked", false)) {
            startActivity(new Intent(this, RateDialogActivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGestureSetting:
                startActivity(new Intent(this, GestureSettingActivity.class));
                break;
            case R.id.btnHelp:
                startActivity(new Intent(this, IntroActivity.class));
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(this, BubbleAdActivity.class));
                break;
        }
    }

    /**
     * Other code reaches this method through AppKnob.mainActivity, which is set only in onCreate.
     */
    public void showBuyDialog() {
        startActivity(new Intent(this, UnlockDialogActivity.class));
    }
}
