package com.draritro.knobbyfree.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.draritro.knobbyfree.receivers.ServiceCallReceiver;

import java.util.Calendar;

/**
 * Both alarms send RestartSensor to ServiceCallReceiver, which starts BottomGestureService.
 */
public class SchedulingService extends JobService {
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // One-off restart of the gesture service shortly after now
        Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis() + 20000L);
        // Type 2 below is ELAPSED_REALTIME_WAKEUP, so the alarm fires 10 seconds from now on the
        // uptime clock, waking the device if needed.
        long triggerAt = SystemClock.elapsedRealtime() + 10000L;
        Intent restartIntent = new Intent(context, ServiceCallReceiver.class);
        restartIntent.setAction("com.example.knobbyfree.receivers.RestartSensor");
        // 268435456 is FLAG_CANCEL_CURRENT. Request codes 61 and 31 keep the two PendingIntents
        // apart.
        alarmManager.set(2, triggerAt, PendingIntent.getBroadcast(context, 61, restartIntent, 268435456));

        // Repeating restart every 12 hours, anchored at 6 o'clock today
        Context repeatContext = getApplicationContext();
        AlarmManager repeatAlarmManager = (AlarmManager) repeatContext.getSystemService("alarm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 11, 12, 13 and 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        calendar.set(11, 6);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long startAt = calendar.getTimeInMillis();
        Intent repeatIntent = new Intent(repeatContext, ServiceCallReceiver.class);
        repeatIntent.setAction("com.example.knobbyfree.receivers.RestartSensor");
        // Type 0 is RTC_WAKEUP, and 43200000 ms is 12 hours. A start time already in the past
        // fires right away.
        repeatAlarmManager.setRepeating(0, startAt, 43200000L,
                PendingIntent.getBroadcast(repeatContext, 31, repeatIntent, 268435456));
        // false: all work is done here and nothing continues in the background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
