/*
 * Handles two kinds of broadcast. On BOOT_COMPLETED it reads every stored mute and passes each
 * row's hour, minute, state and time value to MuteManager.setMute. For any intent with extras it
 * reads "volume", "hour", "minute" and "id". A "volume" of "ON" raises the music, ring,
 * notification and alarm streams to their maximum, and "OFF" sets them to zero. Any non-null value
 * is then handed to MuteManager.setNextMute.
 */
package com.jalvofen.muteme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.widget.Toast;

public class MuteBroadcastReceiver extends BroadcastReceiver {
    DatabaseHelper myDb;
    private AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The AudioManager is fetched once for each receiver instance and then reused.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // After a reboot, every stored mute is registered with MuteManager again. Columns are read
        // by index in their create order.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            myDb = new DatabaseHelper(context);
            Cursor cursor = myDb.getAllData();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int hour = cursor.getInt(1);
                    int minute = cursor.getInt(2);
                    String isMute = cursor.getString(3);
                    int time = cursor.getInt(4);
                    MuteManager.setMute(context, hour, minute, isMute, time);
                }
                cursor.close();
            }
            myDb.close();
        }

        if (intent.getExtras() != null) {
            String isMute = intent.getExtras().getString("volume");
            int h = intent.getExtras().getInt("hour");
            int m = intent.getExtras().getInt("minute");
            // The "id" extra is read as the mute's time value and passed on as such.
            int time = intent.getExtras().getInt("id");
            if (isMute != null) {
                // A flags value of 0 changes the volume without showing any volume UI.
                switch (isMute){
                    case "ON":
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),0);
                        Toast.makeText(context, "Volume on", Toast.LENGTH_SHORT).show();
                        break;
                    case "OFF":
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,0);
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0,0);
                        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,0, 0);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,0,0);
                        Toast.makeText(context, "Volume off", Toast.LENGTH_SHORT).show();
                        break;

                }
                // This runs for any non-null state, including values other than "ON" or "OFF",
                // which change no volume.
                MuteManager.setNextMute(context, h, m, isMute, time);
            }
        }

    }
}
