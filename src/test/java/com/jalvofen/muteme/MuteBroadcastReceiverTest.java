/*
 * Exercises MuteManager and MuteBroadcastReceiver together through Robolectric's alarm and audio
 * shadows. The real MuteManager schedules the alarms and the shadow fires them. The main looper is
 * then idled so the broadcast reaches the receiver before its effects are checked. A boot
 * broadcast is sent the same way to check that stored rows get their alarms back.
 */
package com.jalvofen.muteme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Alarms as MuteManager schedules them, fired into the receiver, and rescheduling at boot. */
@RunWith(RobolectricTestRunner.class)
public class MuteBroadcastReceiverTest {
    /**
     * The four streams the receiver is expected to set together.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM};
    /**
     * Millisecond spans for the window checks on trigger times.
     */
    private static final long MINUTE = 60_000, DAY = 24 * 60 * MINUTE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    private ScheduledAlarm only() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getScheduledAlarms().get(0);
    }

    @Test
    public void firedAlarmSetsVolumesAndSchedulesNextDay() {
        // Two minutes ahead, so the first alarm falls today and the next one tomorrow.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        int hour = soon.get(Calendar.HOUR_OF_DAY), minute = soon.get(Calendar.MINUTE);
        for (String option : new String[]{"OFF", "ON"}) {
            for (int stream : STREAMS) {
                // Every stream is set to volume 1 first, so both 0 and the maximum show as a
                // change.
                audio.setStreamVolume(stream, 1, 0);
            }
            MuteManager.setMute(app, hour, minute, option, 5);
            alarms.fireAlarm(only());
            // Idling the main looper delivers the broadcast; without it the volumes would still be
            // unchanged when checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int stream : STREAMS) {
                // ON raises each stream to its maximum and OFF sets it to 0.
                assertEquals(option.equals("ON") ? audio.getStreamMaxVolume(stream) : 0,
                        audio.getStreamVolume(stream));
            }
            // Exactly one alarm remains, still under key 5, because setting the entry again
            // replaces its old PendingIntent.
            ScheduledAlarm next = only();
            assertEquals(5, shadowOf(next.operation).getRequestCode());
            // The expected time is rebuilt the way setNextMute builds it: today plus one day at
            // hour:minute, with seconds zeroed.
            Calendar expected = Calendar.getInstance();
            expected.add(Calendar.DAY_OF_YEAR, 1);
            expected.set(Calendar.HOUR_OF_DAY, hour);
            expected.set(Calendar.MINUTE, minute);
            expected.set(Calendar.SECOND, 0);
            expected.set(Calendar.MILLISECOND, 0);
            assertEquals(expected.getTimeInMillis(), next.triggerAtTime);
            // Cancelled so the second pass starts with no alarm and only() sees just its own.
            MuteManager.removeMute(app, 5);
        }
    }

    @Test
    public void bootReschedulesEveryStoredEntry() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertData(7, 30, "ON", 11);
        db.insertData(22, 0, "OFF", 12);
        // The rows are inserted without alarms, so any alarm afterwards comes from the boot
        // broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Set<Integer> keys = new HashSet<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            keys.add(shadowOf(alarm.operation).getRequestCode());
        }
        // Only keys are compared, since trigger times depend on the current clock.
        assertEquals(Set.of(11, 12), keys);
    }

    @Test
    public void setMuteTakesNextTimeAheadAndReplacesItsKey() {
        Calendar now = Calendar.getInstance();
        Calendar passed = (Calendar) now.clone();
        // A minute in the past must fall tomorrow. For example, from 10:00:30 the alarm is at
        // 9:59:00 tomorrow, 23h58m30s ahead, inside a window just under a day.
        passed.add(Calendar.MINUTE, -1);
        MuteManager.setMute(app, passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE), "ON", 3);
        long ahead = only().triggerAtTime - now.getTimeInMillis();
        assertTrue(ahead > DAY - 2 * MINUTE && ahead <= DAY);

        Calendar soon = (Calendar) now.clone();
        // Two minutes ahead falls today. From 10:00:30 the alarm is at 10:02:00, 90 seconds away,
        // between one and two minutes.
        soon.add(Calendar.MINUTE, 2);
        MuteManager.setMute(app, soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), "OFF", 3);
        ahead = only().triggerAtTime - now.getTimeInMillis();
        assertTrue(ahead > MINUTE && ahead <= 2 * MINUTE);

        // Cancelling by key alone clears the alarm even though the extras differ.
        MuteManager.removeMute(app, 3);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
