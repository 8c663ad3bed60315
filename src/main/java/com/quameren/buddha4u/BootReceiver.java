/*
 * Re-arms the daily reminder after a reboot. It reads the stored time, moves it to the next time
 * that hour and minute come round, and builds the notification. It then wraps the notification
 * with id 200 in a broadcast to NotificationReceiver, which AlarmManager fires once a day.
 * FLAG_CANCEL_CURRENT on both PendingIntents replaces any earlier one with the same request code.
 */
package com.quameren.buddha4u;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

/**
 * Alarms do not survive a reboot: on BOOT_COMPLETED this sets the daily reminder again at the
 * stored time, as SettingsActivity.scheduleNotificationM does. NotificationHelper enables it only
 * while the reminder is on.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored without the colon: "1000" is 10:00.
        String horaM = context.getSharedPreferences("prefbuddha4u", Context.MODE_PRIVATE).getString("horaM", "1000");
        Calendar calendarM = Calendar.getInstance();
        // Expects at least four digits: the first two are the hour and the next two the minute.
        // Seconds and milliseconds keep their current values.
        calendarM.set(Calendar.HOUR_OF_DAY, Integer.parseInt(horaM.substring(0, 2)));
        calendarM.set(Calendar.MINUTE, Integer.parseInt(horaM.substring(2, 4)));
        // With "1000" stored and the clock at 14:00, 10:00 today is already past, so the first
        // trigger becomes 10:00 tomorrow instead of firing at once.
        if (calendarM.before(Calendar.getInstance())) calendarM.add(Calendar.DAY_OF_MONTH, 1);

        Notification notification = new NotificationCompat.Builder(context, "notifybuddha4u")
                .setContentTitle("Buddha4u App")
                .setContentText("Good morning! It is time of your daily Buddha's quote.")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(context, 200, new Intent(context, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT))
                .build();

        Intent alarmIntent = new Intent(context, NotificationReceiver.class);
        alarmIntent.putExtra(NotificationReceiver.NOTIFICATION_ID, 200);
        alarmIntent.putExtra(NotificationReceiver.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 200, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is inexact, so the system may shift delivery. RTC_WAKEUP wakes the device at
        // that wall-clock time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendarM.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
