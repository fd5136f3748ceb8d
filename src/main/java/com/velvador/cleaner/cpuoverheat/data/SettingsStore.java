package com.velvador.cleaner.cpuoverheat.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's one settings store, over SQLite: a key/value table whose defaults are written on first
 * start, the battery-saver modes and the list of ignored packages. A key that holds no value reads
 * as "NULL".
 */
public class SettingsStore extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;

    /** Read by callers for a key that has no value. */
    public static final String NULL = "NULL";

    /** Values every reader expects on first start. */
    private static final String[][] DEFAULTS = {
            {"THEMES", "5"},
            {"TEMP_UNIT", "1"},
            {"LANGUAGE", "en"},
            {"FIRST_SHOW", "true"},
            {"FAST_CHARGE_IS_RUNNING", "false"},
            {"SKIP_WIFI_ON", "false"},
            {"AUTO_BRIGHTESS_ON", "false"},
            {"AUTO_RUN_FAST_CHARGE", "false"},
            {"AUTO_OPEN_BATTERY_DOCTTOR", "false"},
            {"AUTO_RUN_BATTERY_SAVE", "false"},
            {"AUTO_OPEN_BATTERY_SAVE", "false"},
            {"SKILL_WHEN_TURN_OFF", "false"},
            {"MEMORY_REMINDER", "0"},
            {"MEMORY_REMINDER_LEVEL", "0"},
            {"CHARGE_COMPLETE_REMIN", "false"},
            {"SHOW_NOTIFI_TOOLBAR", "false"},
            {"NOTIFI_ICON_TYPE", "1"},
            {"NOTIFI_TYPE", "1"},
            {"SAVE_MODE_WILL_RUN", "1"},
            {"SAVE_IS_RUNNING", "false"},
            {"BATTERY_SAVE_LEVEL", "20"},
            {"TEMP_REMINDER_LEVEL", "1"},
            {"NEW_VALUE_1", "false_00_00_08_00_2_1@"},
            {"NEW_VALUE_2", "show"},
            {"UNPLUG_REMIN", "false"},
            {"UNPLUG_REMIN_PASS", "NULL"},
            {"UNPLUG_REMIN_SETTINGS_VALUE", "5_50_ON_OFF_3"},
    };

    public SettingsStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE ignore_list (package TEXT PRIMARY KEY)");
        for (String[] entry : DEFAULTS) {
            ContentValues values = new ContentValues();
            values.put("name", entry[0]);
            values.put("value", entry[1]);
            db.insert("settings", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getValue(String name) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?",
                new String[]{name});
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : NULL;
        } finally {
            cursor.close();
        }
    }

    public void setValue(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("settings", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getIgnoreList() {
        ArrayList<String> packages = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT package FROM ignore_list", null);
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(0));
        }
        cursor.close();
        return packages;
    }

    public void addIgnoredApp(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        getWritableDatabase().insertWithOnConflict("ignore_list", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeIgnoredApp(String packageName) {
        getWritableDatabase().delete("ignore_list", "package = ?", new String[]{packageName});
    }
}
