/*
 * Lets the user change the time and mute state of an existing Mute that arrives under the "MUTE"
 * extra. onCreate loads that Mute into the switch, isMute and the time picker, and the switch
 * listener keeps isMute in step afterwards. Saving runs editMute, which rejects a time used by any
 * other row and then updates the row. It then removes the mute stored under the original time
 * value and sets it again with the new hour, minute and state under that same value. Finally it
 * restarts MainActivity with the "EDIT" extra. Closing or pressing Back returns RESULT_CANCELED.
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

public class EditMuteActivity extends AppCompatActivity {

    private DatabaseHelper myDb;
    private TimePicker timePicker;
    /**
     * The Mute being edited. Its ID selects the database row, and its time value is kept unchanged
     * across the edit.
     */
    private Mute previousMute;
    private String isMute;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mute);
        context = this;

        // loadBannerAd
        Gads gads = new Gads(this);
        final AdView adView = findViewById(R.id.adView);
        gads.loadBannerAd(this, adView);

        myDb = new DatabaseHelper(this);
        timePicker = findViewById(R.id.timePicker);
        SwitchButton switchButton = findViewById(R.id.switch_button);

        // Set Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // to remove title
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.close);


        // The starting intent must carry a Mute under "MUTE"; both MainActivity and CustomAdapter
        // put one there.
        previousMute = (Mute) getIntent().getExtras().getSerializable("MUTE");

        if (previousMute.getIsMute().equals("ON")) switchButton.setChecked(true);
        else switchButton.setChecked(false);

        // isMute starts from the stored state, so saving without touching the switch keeps that
        // state.
        isMute = previousMute.getIsMute();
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

        // setHour and setMinute exist only from API 23, so older releases use the setCurrent
        // forms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(previousMute.getHour());
            timePicker.setMinute(previousMute.getMinute());
        } else {
            timePicker.setCurrentHour(previousMute.getHour());
            timePicker.setCurrentMinute(previousMute.getMinute());
        }
    }

    private void editMute() {
        int h, m;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            h = timePicker.getHour();
            m = timePicker.getMinute();
        } else {
            h = timePicker.getCurrentHour();
            m = timePicker.getCurrentMinute();
        }

        // Passing the ID excludes this row, so keeping the same time is not a clash, while another
        // row at the same hour and minute is.
        Cursor clash = myDb.getDataHourAndMinute(h, m, previousMute.getId());
        int clashes = clash.getCount();
        clash.close();
        if (clashes > 0) {
            Toast.makeText(context, "Please pick difference time...", Toast.LENGTH_LONG).show();
        } else {
            int rowsUpdated = myDb.updateData(previousMute.getId(), h, m, isMute);
            if (rowsUpdated > 0) {
                // The time value set at creation stays the mute's key, so the old mute is removed
                // and then set again under that same value.
                MuteManager.removeMute(context, previousMute.getTime());
                MuteManager.setMute(context, h, m, isMute, previousMute.getTime());
                Toast.makeText(this, "Mute data updated successfully",
                        Toast.LENGTH_LONG).show();
                // The "EDIT" extra makes MainActivity rebuild its list from the database.
                // CLEAR_TOP replaces the old list screen, and this editor is closed.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("activity", "EDIT");
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "Problem on updating", Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

        @Override
        protected void onResume() {
            super.onResume();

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
                case android.R.id.home:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                // Save runs editMute, which leaves this screen open only when the chosen time
                // clashes with another row.
                case R.id.save:
                    editMute();
                    break;
            }
            return true;
        }

        @Override
        public void onBackPressed() {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
