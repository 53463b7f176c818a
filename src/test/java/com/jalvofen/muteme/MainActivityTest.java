/*
 * Drives MainActivity, AddMuteActivity and EditMuteActivity under Robolectric and checks each
 * job's effects together: rows through DatabaseHelper, alarms through the shadow AlarmManager,
 * plus toasts, result codes and ad log lines. Screen hand-offs are replayed by hand: the started
 * intent is read from a shadow, the next activity is built from it, and results go back through
 * receiveResult. Robolectric gives each test a fresh application, so rows and alarms start empty.
 */
package com.jalvofen.muteme;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The jobs a user runs from MainActivity: start, add, edit, switch, delete, and the ads on the way. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A DatabaseHelper on the same application, so the test reads and seeds the rows the screens
     * use.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);

    /**
     * Seeds a row and schedules its alarm, for tests about existing alarms; plain insertData
     * leaves no alarm.
     */
    private void store(int hour, int minute, String isMute, int time) {
        db.insertData(hour, minute, isMute, time);
        MuteManager.setMute(app, hour, minute, isMute, time);
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Builds the row view from the adapter with no view to reuse, so it reflects the adapter's
     * current data.
     */
    private View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Empty state means the list is gone and the add button, heading and text are visible;
     * otherwise it is exactly the reverse.
     */
    private void assertEmptyState(MainActivity main, boolean empty) {
        assertEquals(empty ? View.GONE : View.VISIBLE, main.findViewById(R.id.listview).getVisibility());
        for (int id : new int[]{R.id.addButton, R.id.textHead, R.id.textView}) {
            assertEquals(empty ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
        }
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** The only alarm scheduled, checked to be under the key and to carry the option. */
    private Intent onlyAlarm(int time, String isMute) {
        assertEquals(1, alarms().size());
        assertEquals(time, shadowOf(alarms().get(0).operation).getRequestCode());
        Intent intent = shadowOf(alarms().get(0).operation).getSavedIntent();
        assertEquals(isMute, intent.getStringExtra("volume"));
        return intent;
    }

    private void pick(TimePicker picker, int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    /**
     * The ad classes log every request and every show attempt, so counting lines by tag and prefix
     * counts those calls.
     */
    private int logs(String tag, String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startShowsEmptyStateOrStoredRows() {
        // Even with no rows, starting requests one banner and one interstitial.
        assertEmptyState(start(null), true);
        assertEquals(1, logs("Ads", "Banner"));
        assertEquals(1, logs("Ads", "Interstitial"));

        db.insertData(7, 30, "ON", 11);
        db.insertData(19, 5, "OFF", 12);
        MainActivity main = start(null);
        assertEmptyState(main, false);
        View first = row(main, 0), second = row(main, 1);
        // Hour 7 renders as 7:30 AM and hour 19 as 7:05 PM, with the minute padded to two digits.
        assertEquals("7:30 AM Volume on", text(first, R.id.tvName) + " " + text(first, R.id.lblAMPM)
                + " " + text(first, R.id.volume_status));
        assertEquals("7:05 PM Volume off", text(second, R.id.tvName) + " "
                + text(second, R.id.lblAMPM) + " " + text(second, R.id.volume_status));
    }

    @Test
    public void addTimeStoresSchedulesAndLists() {
        MainActivity main = start(null);
        // The empty-state add button must start AddMuteActivity for a result under CREATE_REQUEST.
        main.findViewById(R.id.addButton).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.CREATE_REQUEST, request.requestCode);
        AddMuteActivity add = Robolectric.buildActivity(AddMuteActivity.class, request.intent).setup().get();
        pick(add.findViewById(R.id.timePicker), 7, 30);
        // The switch starts off, so one click selects ON, as the stored row and alarm confirm
        // below.
        add.findViewById(R.id.switch_button).performClick();
        shadowOf(add).clickMenuItem(R.id.save);

        assertTrue(add.isFinishing());
        assertEquals("Mute data created successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        Mute mute = (Mute) shadowOf(add).getResultIntent().getSerializableExtra("MUTE");
        // The alarm's request code must equal the key handed back in the result.
        assertEquals(7, onlyAlarm(mute.getTime(), "ON").getIntExtra("hour", -1));
        Cursor cursor = db.getAllData();
        assertTrue(cursor.moveToFirst());
        // Columns 1 to 4 hold hour, minute, option and key.
        assertEquals("7 30 ON " + mute.getTime(), cursor.getInt(1) + " " + cursor.getInt(2) + " "
                + cursor.getString(3) + " " + cursor.getInt(4));

        // Feeding the result back refreshes the list in place, requests a second banner and tries
        // to show the interstitial.
        shadowOf(main).receiveResult(request.intent, RESULT_OK, shadowOf(add).getResultIntent());
        assertEmptyState(main, false);
        assertEquals("7:30", text(row(main, 0), R.id.tvName));
        assertEquals(2, logs("Ads", "Banner"));
        assertEquals(1, logs("Gads", "The interstitial"));
    }

    @Test
    public void addRefusesTakenTimeAndCancels() {
        // A stored 7:30 makes saving 7:30 again fail with a toast, and the screen stays open.
        db.insertData(7, 30, "OFF", 11);
        MainActivity main = start(null);
        // With rows present the add button is hidden, so the toolbar menu's add item is used.
        shadowOf(main).clickMenuItem(R.id.add);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        AddMuteActivity add = Robolectric.buildActivity(AddMuteActivity.class, intent).setup().get();
        pick(add.findViewById(R.id.timePicker), 7, 30);
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals("Please pick difference time...", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        pick(add.findViewById(R.id.timePicker), 8, 0);
        shadowOf(add).clickMenuItem(R.id.save);
        assertEquals(2, db.getAllData().getCount());

        // Both ways out, the toolbar's navigation button and the back key, must finish with
        // RESULT_CANCELED and store nothing.
        for (boolean back : new boolean[]{false, true}) {
            add = Robolectric.buildActivity(AddMuteActivity.class, intent).setup().get();
            if (back) {
                add.onBackPressed();
            } else {
                Toolbar toolbar = add.findViewById(R.id.toolbar);
                // The navigation icon is the toolbar's ImageButton child, so clicking every
                // ImageButton presses it.
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof ImageButton) {
                        toolbar.getChildAt(i).performClick();
                    }
                }
            }
            assertTrue(add.isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(add).getResultCode());
        }
        assertEquals(2, db.getAllData().getCount());
    }

    @Test
    public void editTimeUpdatesRowAndAlarm() {
        db.insertData(7, 30, "ON", 11);
        db.insertData(8, 0, "OFF", 12);
        MainActivity main = start(null);
        ListView list = main.findViewById(R.id.listview);
        // A row tap starts the editor plainly, not for a result.
        list.performItemClick(row(main, 0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        EditMuteActivity edit = Robolectric.buildActivity(EditMuteActivity.class, intent).setup().get();
        TimePicker picker = edit.findViewById(R.id.timePicker);
        // The editor opens at the entry's stored 7:30, with the switch on for ON.
        assertEquals("7:30", picker.getHour() + ":" + picker.getMinute());
        assertTrue(((com.suke.widget.SwitchButton) edit.findViewById(R.id.switch_button)).isChecked());

        pick(picker, 8, 0);
        shadowOf(edit).clickMenuItem(R.id.save);
        // 8:00 belongs to the other entry, so nothing is saved and no alarm is set.
        assertEquals("Please pick difference time...", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());

        pick(picker, 9, 15);
        // The click turns ON to OFF, and the save reschedules under the entry's existing key 11,
        // not a new one.
        edit.findViewById(R.id.switch_button).performClick();
        shadowOf(edit).clickMenuItem(R.id.save);
        assertEquals(15, onlyAlarm(11, "OFF").getIntExtra("minute", -1));
        // The editor returns by starting MainActivity with activity=EDIT, so a new MainActivity is
        // built from that intent.
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals("EDIT", back.getStringExtra("activity"));
        MainActivity edited = start(back);
        assertEquals("9:15 Volume off", text(row(edited, 0), R.id.tvName) + " "
                + text(row(edited, 0), R.id.volume_status));
        // The one try at showing the interstitial comes on the return from the editor.
        assertEquals(1, logs("Gads", "The interstitial"));

        // Edit from the row's popup, saving at the entry's own unchanged time.
        row(edited, 1).findViewById(R.id.img).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.edit));
        // The popup starts the editor from the application context, so the intent is taken from
        // the application's shadow.
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(8, ((Mute) intent.getSerializableExtra("MUTE")).getHour());
        edit = Robolectric.buildActivity(EditMuteActivity.class, intent).setup().get();
        // The entry does not clash with itself, so this save succeeds.
        shadowOf(edit).clickMenuItem(R.id.save);
        assertEquals("Mute data updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchInListStoresOptionAndReschedules() {
        // An alarm exists first, so the single alarm afterwards proves the switch replaced it
        // instead of adding one.
        store(7, 30, "OFF", 11);
        MainActivity main = start(null);
        View row = row(main, 0);
        // The row's switch updates the label, the stored option and the alarm at once, without
        // opening the editor.
        row.findViewById(R.id.switch_button).performClick();
        assertEquals("Volume on", text(row, R.id.volume_status));
        onlyAlarm(11, "ON");
        Cursor cursor = db.getAllData();
        assertTrue(cursor.moveToFirst());
        assertEquals("ON", cursor.getString(3));
    }

    @Test
    public void deleteCancelsAlarmAndEndsInEmptyState() {
        store(7, 30, "ON", 11);
        store(8, 0, "OFF", 12);
        MainActivity main = start(null);
        // Each pass deletes whatever is at position 0: 7:30 first, then 8:00. That is why key 12
        // survives the first pass.
        for (int left = 1; left >= 0; left--) {
            row(main, 0).findViewById(R.id.img).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
            assertEquals("The Mute is deleted.", ShadowToast.getTextOfLatestToast());
            assertEquals(left, db.getAllData().getCount());
            // The adapter shrinks at once, without restarting the screen.
            assertEquals(left, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
            if (left == 1) {
                onlyAlarm(12, "OFF");
            }
        }
        assertTrue(alarms().isEmpty());
        // Deleting the last row starts MainActivity again, and that new screen shows the empty
        // state.
        assertEmptyState(start(shadowOf(app).getNextStartedActivity()), true);
    }
}
