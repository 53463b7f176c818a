/*
 * Shows the saved mutes in a list, or an empty-state message and add button when there are none,
 * and leads to the add and edit screens. loadListView reads every row into itemModelList and
 * attaches a CustomAdapter built on that list, and clicking a row opens EditMuteActivity with that
 * row's Mute. New mutes come back through onActivityResult under CREATE_REQUEST and are appended
 * to the list. When EditMuteActivity restarts this activity with the "activity" extra set to
 * "EDIT", onCreate reloads the list from the database. An interstitial ad is prepared in onCreate
 * and loaded after a create or an edit.
 */
package com.jalvofen.muteme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * The request code passed to startActivityForResult for AddMuteActivity and checked in
     * onActivityResult.
     */
    public static final int CREATE_REQUEST = 1;
    public static final int EDIT_REQUEST = 2;
    private CustomAdapter customAdapter;
    private DatabaseHelper myDb;
    private ArrayList<Mute> itemModelList;
    private ListView listview;
    private ImageView button;
    private TextView textView, textViewHead;
    private Context ctx;
    private Gads gads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gads = new Gads(this);
        gads.initialInterstitialAd(this);
        // loadBannerAd
        AdView adView = findViewById(R.id.adView);
        gads.loadBannerAd(this, adView);

        ctx = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listview = findViewById(R.id.listview);
        button = findViewById(R.id.addButton);

        textView = findViewById(R.id.textView);
        textViewHead = findViewById(R.id.textHead);

        myDb = new DatabaseHelper(this);
        // This builds itemModelList and the adapter before the edit check below, which clears and
        // refills that same list.
        loadListView();

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String str = intent.getExtras().getString("activity");
            // EditMuteActivity sets this extra after a save, and refilling the list from the
            // database shows the edited row with its new time and state.
            if (str != null && str.equals("EDIT")) {
                gads.loadInterstitialAds();
                itemModelList.clear();
                Cursor cursor = myDb.getAllData();
                while (cursor.moveToNext()) {
                    // Column indexes follow the create order: ID, HOUR, MINUTE, IS_MUTE, S_TIME.
                    Mute mute = new Mute(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getString(3), cursor.getInt(4));
                    itemModelList.add(mute);
                }
                cursor.close();
                // The adapter gets the application context, so it starts activities with
                // FLAG_ACTIVITY_NEW_TASK.
                customAdapter = new CustomAdapter(getApplicationContext(), itemModelList);
                listview.setAdapter(customAdapter);
            }
        }
        loadAddMute();
    }

    private void loadAddMute() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, AddMuteActivity.class);
                startActivityForResult(intent, CREATE_REQUEST);
            }
        });
    }

    /**
     * Shows the list and hides the add button and the empty-state texts. It is used once at least
     * one mute exists.
     */
    private void invisibleViews() {
        listview.setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        textViewHead.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * The opposite state: hides the list and shows the add button and the empty-state texts.
     */
    private void visibleViews() {
        listview.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        textViewHead.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
    }

    private void loadListView() {
        Cursor cursor = myDb.getAllData();

        itemModelList = new ArrayList<>();

        // An empty table shows the empty-state views and leaves the list empty.
        if (cursor.getCount() == 0) {
            visibleViews();
        } else {
            invisibleViews();
            while (cursor.moveToNext()) {
                Mute mute = new Mute(cursor.getInt(0), cursor.getInt(1),
                        cursor.getInt(2), cursor.getString(3), cursor.getInt(4));

                itemModelList.add(mute);
            }
        }
        cursor.close();

        // now create an adapter
        customAdapter = new CustomAdapter(getApplicationContext(), itemModelList);
        // attach adapter to ListView
        listview.setAdapter(customAdapter);
        // implement setOnItemClickListener event on ListView
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Intent intent = new Intent(ctx, EditMuteActivity.class);
                // The Mute travels as a Serializable extra under "MUTE", which is where
                // EditMuteActivity reads it.
                intent.putExtra("MUTE", customAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An add that is closed, or whose insert failed, returns RESULT_CANCELED and changes
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CREATE_REQUEST) {
                gads.loadInterstitialAds();
                if (data != null && data.getExtras() != null) {
                    Mute mute = (Mute) data.getExtras().getSerializable("MUTE");
                    if (mute != null) {
                        // The first mute added switches the screen from the empty-state views to
                        // the list.
                        if (itemModelList.isEmpty()) {
                            invisibleViews();
                        }
                        itemModelList.add(mute);
                        // Each add attaches a new adapter built over the same list.
                        customAdapter = new CustomAdapter(getApplicationContext(), itemModelList);
                        // attach adapter to ListView
                        listview.setAdapter(customAdapter);
                        customAdapter.notifyDataSetChanged();
                    }
                }
            } else if (data != null && data.getStringExtra("action").equals("EDIT")) {
                itemModelList.clear();
                Cursor cursor = myDb.getAllData();
                while (cursor.moveToNext()) {
                    Mute mute = new Mute(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getString(3), cursor.getInt(4));
                    itemModelList.add(mute);
                }
                cursor.close();
                customAdapter = new CustomAdapter(getApplicationContext(), itemModelList);
                // attach adapter to ListView
                listview.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.add) {
            Intent intent = new Intent(MainActivity.this, AddMuteActivity.class);
            startActivityForResult(intent, CREATE_REQUEST);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background rather than finishing this activity, so the list stays
        // as it is.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // This closes only this activity's helper; the adapter and the other screens create their
        // own.
        myDb.close();
        super.onDestroy();
    }
}
