/*
 * Lets the user pick a time and a mute state, then saves them as a new row and hands the result
 * back to the caller. The switch starts unchecked, and its listener keeps isMute at "ON" or "OFF"
 * from then on. Saving from the toolbar menu runs addData. It rejects a time that is already
 * stored, inserts the row, passes the same values to MuteManager.setMute and returns the new Mute
 * under the "MUTE" extra with RESULT_OK. Closing or pressing Back returns RESULT_CANCELED.
 */
package com.jalvofen.muteme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;

public class AddMuteActivity extends AppCompatActivity {

    private DatabaseHelper myDb;
    private TimePicker timePicker;
    /**
     * The mute state to save, either "ON" or "OFF". Only onCreate and the switch listener assign
     * it.
     */
    private String isMute;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mute);
        context = this;

        // loadBannerAd
        Gads gads = new Gads(this);
        AdView adView = findViewById(R.id.adView);
        gads.loadBannerAd(this, adView);

        // Set Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // to remove title
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.close);

        timePicker = findViewById(R.id.timePicker);
        SwitchButton switchButton = findViewById(R.id.switch_button);
        // The switch is set before its listener is attached, so the listener does not fire here
        // and isMute is set by hand to match.
        switchButton.setChecked(false);
        isMute = "OFF";
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isMute = "ON";
                } else {
                    isMute = "OFF";
                }
            }
        });

        myDb = new DatabaseHelper(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's close icon arrives as the home item, so the caller gets
            // RESULT_CANCELED and no data.
            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.save:
                addData();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void addData() {

        int h, m;
        // getHour and getMinute exist only from API 23, so older releases use the getCurrent
        // forms. Both return the hour on a 0–23 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            h = timePicker.getHour();
            m = timePicker.getMinute();
        } else {
            h = timePicker.getCurrentHour();
            m = timePicker.getCurrentMinute();
        }

        // Any stored row with the same hour and minute counts as a clash. The cursor is only
        // counted and then closed at once.
        Cursor clash = myDb.getDataHourAndMinute(h, m);
        int clashes = clash.getCount();
        clash.close();
        if (clashes > 0) {
            Toast.makeText(context, "Please pick difference time...", Toast.LENGTH_LONG).show();
        } else {
            // The current time in milliseconds, narrowed to int, becomes the S_TIME value. It is
            // stored with the row, placed in the Mute and passed to MuteManager.
            int currentTime = (int) System.currentTimeMillis();
            long rowId = myDb.insertData(h, m, isMute, currentTime);
            Mute mute = new Mute((int) rowId, h, m, isMute, currentTime);
            // SQLiteDatabase.insert returns -1 when the row cannot be written, so only a positive
            // ID sets the mute and returns it to the caller.
            if (rowId > 0) {
                MuteManager.setMute(context, h, m, isMute, currentTime);
                Toast.makeText(context, "Mute data created successfully",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                // MainActivity.onActivityResult reads this extra under CREATE_REQUEST and appends
                // the Mute to its list.
                intent.putExtra("MUTE", mute);
                setResult(Activity.RESULT_OK, intent);
            } else {
                Toast.makeText(context, "Problem on updating", Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
            }
            // The screen closes whether or not the insert worked. Only a clash keeps it open so
            // the user can pick another time.
            finish();
        }
    }
}
