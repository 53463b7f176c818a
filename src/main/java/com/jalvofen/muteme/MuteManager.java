/*
 * Turns an entry's hour, minute, option and key into one exact RTC_WAKEUP alarm. setMute picks the
 * first occurrence after now, setNextMute always picks a day later, and removeMute cancels by key.
 * All three build the PendingIntent through pendingIntent. Cancelling matches the scheduled alarm
 * because the intent targets the same receiver class with the same request code, and intent
 * matching ignores extras.
 */
package com.jalvofen.muteme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules the daily alarms. Each entry's alarm is a broadcast to MuteBroadcastReceiver whose
 * PendingIntent uses the entry's S_TIME key as request code, so setting it again replaces it.
 */
public class MuteManager {

    /**
     * Sets the alarm for the next hour:minute still ahead: today, else tomorrow.
     */
    public static void setMute(Context context, int hour, int minute, String isMute, int time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = at((Calendar) now.clone(), hour, minute);
        // Equal counts as passed: at exactly 07:30:00.000, an alarm for 7:30 moves to tomorrow.
        if (!calendar.after(now)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        schedule(context, calendar, hour, minute, isMute, time);
    }

    /**
     * Called as an alarm fires: sets the same entry again for hour:minute of the next day.
     */
    public static void setNextMute(Context context, int hour, int minute, String isMute, int time) {
        Calendar calendar = Calendar.getInstance();
        // The day is added before the clock fields are set, and Calendar handles month and year
        // rollover, so 31 Dec becomes 1 Jan.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        schedule(context, at(calendar, hour, minute), hour, minute, isMute, time);
    }

    public static void removeMute(Context context, int time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, new Intent(context, MuteBroadcastReceiver.class), time));
    }

    private static Calendar at(Calendar calendar, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the alarm fires at the start of the minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static void schedule(Context context, Calendar calendar, int hour, int minute,
                                 String isMute, int time) {
        Intent intent = new Intent(context, MuteBroadcastReceiver.class);
        intent.putExtra("volume", isMute);
        intent.putExtra("hour", hour);
        intent.putExtra("minute", minute);
        // The extra named "id" carries the key, not the row id.
        intent.putExtra("id", time);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                pendingIntent(context, intent, time));
    }

    private static PendingIntent pendingIntent(Context context, Intent intent, int time) {
        return PendingIntent.getBroadcast(context, time, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
