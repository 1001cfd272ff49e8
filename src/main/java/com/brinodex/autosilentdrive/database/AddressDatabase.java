/*
 * Keeps saved places in one SQLite table, with the name, the address parts, the coordinates and an
 * integer flag on each row. open() must run before any other method, because every query, insert,
 * update and delete goes through the database field it sets; close() is inherited from
 * SQLiteOpenHelper. Rows are found by name alone, yet the table declares no key: a duplicate name
 * is inserted, and an update or delete reaches every row with that name.
 */
package com.brinodex.autosilentdrive.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved places. Each row holds a place's name, address, city, country and coordinates, and
 * its ringer mode flag: 1 while the place is on, 0 while it is off.
 */
public class AddressDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "locations";
    private static final String NAME = "name";
    private static final String FLAG = "ringermode";

    private SQLiteDatabase database;

    public AddressDatabase(Context context) {
        super(context, "addresses.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + NAME + " TEXT, address TEXT, city TEXT,"
                + " country TEXT, latitude REAL, longitude REAL, " + FLAG + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    public void insertLocation(String name, String address, String city, String country,
                               String latitude, String longitude, int ringerMode) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put("address", address);
        values.put("city", city);
        values.put("country", country);
        // Double.parseDouble ignores the default locale, so "10.5" parses as 10.5 even under a
        // decimal-comma locale; a null or malformed string throws before anything is inserted.
        values.put("latitude", Double.parseDouble(latitude));
        values.put("longitude", Double.parseDouble(longitude));
        values.put(FLAG, ringerMode);
        database.insert(TABLE, null, values);
    }

    /** Column 0 is the name and column 1 the flag. */
    public Cursor getAllAddresses() {
        return database.query(TABLE, new String[]{NAME, FLAG}, null, null, null, null, null);
    }

    public Cursor getActiveAddressNames() {
        // The "1" is bound as text, and SQLite converts it to a number when comparing it with the
        // INTEGER column, so only rows whose flag is 1 are returned.
        return database.query(TABLE, new String[]{NAME}, FLAG + " = ?", new String[]{"1"},
                null, null, null);
    }

    public double getLatitude(String name) {
        return getCoordinate("latitude", name);
    }

    public double getLongitude(String name) {
        return getCoordinate("longitude", name);
    }

    private double getCoordinate(String column, String name) {
        Cursor cursor = database.query(TABLE, new String[]{column}, NAME + " = ?",
                new String[]{name}, null, null, null);
        try {
            // When no row has the name, moveToFirst returns false and getDouble throws; when
            // several rows share one name, whichever comes first is read.
            cursor.moveToFirst();
            return cursor.getDouble(0);
        } finally {
            cursor.close();
        }
    }

    public void enableAddress(String name) {
        setFlag(name, 1);
    }

    public void disableAddress(String name) {
        setFlag(name, 0);
    }

    private void setFlag(String name, int flag) {
        ContentValues values = new ContentValues();
        values.put(FLAG, flag);
        database.update(TABLE, values, NAME + " = ?", new String[]{name});
    }

    public void deleteLocation(String name) {
        database.delete(TABLE, NAME + " = ?", new String[]{name});
    }
}
