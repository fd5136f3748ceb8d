/*
 * Opens one SQLite file through SQLiteOpenHelper, which calls onCreate only when the file does not
 * yet exist. onCreate makes the settings, ignore_list and modes tables and fills in the defaults
 * and the three fixed modes. Settings are plain text pairs, read by getValue and written by
 * setValue with replace on conflict. Modes map to ListItem objects column by column, in
 * MODE_COLUMNS order. Every method opens the database on demand, so no explicit open call is
 * needed first.
 */
package com.velvador.cleaner.cpuoverheat.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvador.cleaner.cpuoverheat.util.ListItem;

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

    /**
     * Nothing is opened here; the first getReadableDatabase or getWritableDatabase call creates
     * the file and runs onCreate.
     */
    public SettingsStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a name has at most one row and setValue's replace overwrites
        // it.
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE ignore_list (package TEXT PRIMARY KEY)");
        // Defaults are written only here, at creation. A database that already exists never
        // receives entries added to DEFAULTS and reads "NULL" for them.
        for (String[] entry : DEFAULTS) {
            ContentValues values = new ContentValues();
            values.put("name", entry[0]);
            values.put("value", entry[1]);
            db.insert("settings", null, values);
        }
        // Runs inside the same onCreate, so the modes table and the fixed modes exist from the
        // first open.
        createModes(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public String getValue(String name) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?",
                new String[]{name});
        try {
            // A missing row and a stored SQL null both read as "NULL". So does a key whose stored
            // text is "NULL", such as UNPLUG_REMIN_PASS by default.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : NULL;
        } finally {
            // finally closes the cursor on both the return and an exception.
            cursor.close();
        }
    }

    public void setValue(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        // Inserts a new key or replaces the row of an existing one; any key is accepted, not only
        // the defaults.
        getWritableDatabase().insertWithOnConflict("settings", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getIgnoreList() {
        ArrayList<String> packages = new ArrayList<String>();
        // There is no ORDER BY, so the order of the packages is not fixed.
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
        // Adding a package already in the list is ignored because of the primary key.
        getWritableDatabase().insertWithOnConflict("ignore_list", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeIgnoredApp(String packageName) {
        // A package not in the list changes nothing.
        getWritableDatabase().delete("ignore_list", "package = ?", new String[]{packageName});
    }

    // Battery-saver modes (util.ListItem), one row each; ids 1-3 are the fixed modes.

    /** id, name, wifi, bluetooth, sync, mobile data, ringer, haptic feedback, timeout, brightness. */
    private static final String[][] FIXED_MODES = {
            {"1", "Normal Mode", "1", "1", "1", "1", "2", "1", "1m", "1000"},
            {"2", "Sleep Mode", "0", "0", "0", "0", "0", "0", "15s", "10%"},
            {"3", "Extra Mode", "0", "0", "0", "1", "1", "0", "30s", "30%"},
    };

    /**
     * Index 2, deletable, is absent from the FIXED_MODES rows, so createModes shifts every index
     * from 2 on by one.
     */
    private static final String[] MODE_COLUMNS = {"id", "name", "deletable", "wifi", "bluetooth",
            "sync", "mobile_data", "ringer_mode", "haptic_feedback", "screen_timeout", "brightness"};

    private void createModes(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted modes from being reused, so a schedule's stored
        // id never points to a newer mode.
        db.execSQL("CREATE TABLE modes (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, deletable TEXT,"
                + " wifi TEXT, bluetooth TEXT, sync TEXT, mobile_data TEXT, ringer_mode TEXT,"
                + " haptic_feedback TEXT, screen_timeout TEXT, brightness TEXT)");
        for (String[] mode : FIXED_MODES) {
            ContentValues values = new ContentValues();
            values.put("deletable", "false");
            for (int i = 0; i < mode.length; i++) {
                // Example: mode[0] goes to id and mode[1] to name, while mode[2], the wifi value,
                // goes to MODE_COLUMNS[3].
                values.put(MODE_COLUMNS[i < 2 ? i : i + 1], mode[i]);
            }
            // The explicit ids 1 to 3 are stored as given, and later inserts get higher ids.
            db.insert("modes", null, values);
        }
    }

    private ArrayList<ListItem> queryModes(String selection, String[] args) {
        ArrayList<ListItem> modes = new ArrayList<ListItem>();
        // Rows come ordered by id, with columns in MODE_COLUMNS order, which the indexes 0 to 10
        // below rely on.
        Cursor cursor = getReadableDatabase().query("modes", MODE_COLUMNS, selection, args, null,
                null, "id");
        while (cursor.moveToNext()) {
            ListItem mode = new ListItem();
            mode.setId(cursor.getInt(0));
            mode.setName(cursor.getString(1));
            mode.setDeletable(cursor.getString(2));
            mode.setWifi(cursor.getString(3));
            mode.setBluetooth(cursor.getString(4));
            mode.setSync(cursor.getString(5));
            mode.setMobileData(cursor.getString(6));
            mode.setRingerMode(cursor.getString(7));
            mode.setHapticFeedback(cursor.getString(8));
            mode.setScreenTimeout(cursor.getString(9));
            mode.setBrightness(cursor.getString(10));
            modes.add(mode);
        }
        cursor.close();
        return modes;
    }

    /** All modes in id order: the three fixed ones first, then the added ones as added. */
    public ArrayList<ListItem> getModes() {
        return queryModes(null, null);
    }

    /** The mode with this id, as a list that is empty when there is none. */
    public ArrayList<ListItem> getModesById(String id) {
        return queryModes("id = ?", new String[]{id});
    }

    /** Stores the mode's name and settings: over the mode with this id, or as a new deletable mode. */
    public void saveMode(ListItem mode, boolean overwrite, int id) {
        // The id and deletable columns are not set, so an overwrite keeps both.
        ContentValues values = new ContentValues();
        values.put("name", mode.getName());
        values.put("wifi", mode.getWifi());
        values.put("bluetooth", mode.getBluetooth());
        values.put("sync", mode.getSync());
        values.put("mobile_data", mode.getMobileData());
        values.put("ringer_mode", mode.getRingerMode());
        values.put("haptic_feedback", mode.getHapticFeedback());
        values.put("screen_timeout", mode.getScreenTimeout());
        values.put("brightness", mode.getBrightness());
        if (overwrite) {
            // If no row has this id, nothing is updated.
            getWritableDatabase().update("modes", values, "id = ?", new String[]{String.valueOf(id)});
        } else {
            // Modes stored through this path are always marked deletable, and AUTOINCREMENT
            // assigns the id, so the id argument is not used here.
            values.put("deletable", "true");
            getWritableDatabase().insert("modes", null, values);
        }
    }

    public void deleteMode(int id) {
        // An id with no row changes nothing.
        getWritableDatabase().delete("modes", "id = ?", new String[]{String.valueOf(id)});
    }
}
