/*
 * A Serializable value object that carries one entry between screens. Every field except the
 * ON/OFF option is fixed at construction, so toggling an entry changes only isMute while the row
 * id, time and key stay as stored.
 */
package com.jalvofen.muteme;

import java.io.Serializable;

/**
 * One stored entry: its row id, the hour (0–23) and minute it fires at, "ON" or "OFF", and the
 * S_TIME key its alarm is scheduled under. Passed between screens under the "MUTE" extra.
 */
public class Mute implements Serializable {
    private int id;
    private int hour;
    private int minute;
    private String isMute;
    /**
     * The alarm's PendingIntent uses this value as its request code, so it must stay unique per
     * entry.
     */
    private int time;

    public Mute(int id, int hour, int minute, String isMute, int time) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.isMute = isMute;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getIsMute() {
        return isMute;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }

    public int getTime() {
        return time;
    }
}
