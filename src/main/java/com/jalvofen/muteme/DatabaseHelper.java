/*
 * Stores each mute as a row of mute_table in the MUTE_DB SQLite database, with an autoincrement
 * ID, hour, minute, an "ON" or "OFF" text state and an integer time value. Each method opens the
 * writable database through SQLiteOpenHelper and runs one insert, query, update or delete on that
 * table. The query methods return open cursors, which the caller must close. Callers read columns
 * by index 0–4, which follows the column order in the create statement.
 */
package com.jalvofen.muteme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MUTE_DB";
    private static final String TABLE_NAME = "mute_table";
    /**
     * These column names are also spelled out literally in the create statement, so renaming one
     * means changing both places.
     */
    private static final String COL_1 = "ID";
    private static final String COL_2 = "HOUR";
    private static final String COL_3 = "MINUTE";
    private static final String COL_4 = "IS_MUTE";
    private static final String COL_5 = "S_TIME";

    public DatabaseHelper(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper run onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY " +
                "AUTOINCREMENT,HOUR INTEGER,MINUTE INTEGER, IS_MUTE TEXT, S_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading discards every stored mute and recreates an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public long insertData(int hour, int minute, String isMute, int time) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, hour);
        contentValues.put(COL_3, minute);
        contentValues.put(COL_4, isMute);
        contentValues.put(COL_5, time);
        // Returns the new row's ID, or -1 if the insert fails.
        return db.insert(TABLE_NAME, null, contentValues);
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    /**
     * Used when adding a mute, where any row at that hour and minute is a clash. For example, with
     * 7:30 stored, picking 7:30 returns one row.
     */
    public Cursor getDataHourAndMinute(int hour, int minute) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME + " WHERE " + COL_2 + "=? AND " + COL_3 +
                "=?", new String[]{Integer.toString(hour), Integer.toString(minute)});
    }

    /**
     * Used when editing a mute. The row being edited is excluded, so saving a mute at its own time
     * finds no clash.
     */
    public Cursor getDataHourAndMinute(int hour, int minute, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME + " WHERE " + COL_1 + " !=? AND " + COL_2 + "=? AND " + COL_3 +
                "=?", new String[]{Integer.toString(id), Integer.toString(hour), Integer.toString(minute)});
    }

    /**
     * Rewrites the time and state but leaves S_TIME unchanged. Returns the number of rows changed,
     * which is 0 if the ID is absent.
     */
    public int updateData(int id, int hour, int minute, String isMute) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, hour);
        contentValues.put(COL_3, minute);
        contentValues.put(COL_4, isMute);
        return db.update(TABLE_NAME, contentValues, "ID = ?", new String[]{Integer.toString(id)});
    }

    public int updateData(int id, String isMute) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_4, isMute);
        return db.update(TABLE_NAME, contentValues, "ID = ?", new String[]{Integer.toString(id)});
    }

    /**
     * Returns the number of rows deleted.
     */
    public Integer deleteData(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, "ID = ?", new String[]{id});
    }

}
