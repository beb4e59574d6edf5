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
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 10 seconds from now on the uptime clock, waking the device if needed.
        long triggerAt = SystemClock.elapsedRealtime() + 10000L;
        Intent restartIntent = new Intent(context, ServiceCallReceiver.class);
        restartIntent.setAction("com.example.knobbyfree.receivers.RestartSensor");
        // Request codes 61 and 31 keep the two PendingIntents apart.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, PendingIntent.getBroadcast(context, 61, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        // Repeating restart every 12 hours, anchored at 6 o'clock today
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startAt = calendar.getTimeInMillis();
        Intent repeatIntent = new Intent(context, ServiceCallReceiver.class);
        repeatIntent.setAction("com.example.knobbyfree.receivers.RestartSensor");
        // A start time already in the past fires right away.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startAt, AlarmManager.INTERVAL_HALF_DAY,
                PendingIntent.getBroadcast(context, 31, repeatIntent, PendingIntent.FLAG_CANCEL_CURRENT));
        // false: all work is done here and nothing continues in the background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
