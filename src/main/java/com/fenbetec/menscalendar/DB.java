/*
 * Opens or creates the SQLite file "menscalendar.db" at schema version 2. onCreate builds six
 * tables and seeds SPR and PREM with one row each. onUpgrade from version 1 to 2 adds an NMESTO
 * column, fills it from the old MESTO value and then runs onCreate again. Each CREATE sits in its
 * own try block, so a failure such as an existing table skips only that table and its seed row
 * while the rest still run.
 */
package com.fenbetec.menscalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DB extends SQLiteOpenHelper {

    Context mContext;
    private String[] ArrayPill;
    private String[] ArrayS;

    public DB(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on databases opened
        // with a lower version.
        super(context, "menscalendar.db", null, 2);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("create", "create");

        try {
            db.execSQL("CREATE TABLE GIRLS (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "NAME TEXT, " +
                    "DESCR TEXT," +
                    "TEL TEXT," +
                    "IMAGE BLOB, " +
                    "CYCLE INTEGER, PERIOD INTEGER, NOTIFI_PERIOD INTEGER, " +
                    "NOTIFI_PERIOD_D INTEGER, H_P INTEGER, MIN_P INTEGER, " +
                    "P_NOTE TEXT, NOTIFI_FERT INTEGER," +
                    "NOTIFI_FERT_D INTEGER, H_F INTEGER, MIN_F INTEGER, F_NOTE TEXT);");
        } catch (Exception e) {
        }

        // MESTO holds a single integer, while NMESTO holds a JSON text list.
        try {
            db.execSQL("CREATE TABLE CALENDAR (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "DAT TEXT, ID_GIRL INTEGER, VID TEXT, CANC INTEGER, RATE INTEGER, " +
                    "PROTECT INTEGER, ORG INTEGER, MESTO INTEGER, NOTE TEXT, NMESTO TEXT);");
        } catch (Exception e) {
        }

        try {
            db.execSQL("CREATE TABLE SPR (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "NAME TEXT, ID_COLOR INTEGER, ID_ICON INTEGER);");
            // The seed insert shares the try block with CREATE TABLE, so the row is only added
            // when the table was actually created.
            ContentValues cv = new ContentValues();

            cv.put("NAME", mContext.getString(R.string.vag));
            cv.put("ID_ICON", 0);
            db.insert("SPR", null, cv);
        } catch (Exception e) {
        }

        try {
            db.execSQL("CREATE TABLE PASS (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VID INTEGER, PASS TEXT, ID_GIRL INTEGER);");
        } catch (Exception e) {
        }

        try {
            db.execSQL("CREATE TABLE PREM (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "VID INTEGER);");
            // PREM starts with one row whose VID is 0.
            ContentValues cv = new ContentValues();

            cv.put("VID", 0);
            db.insert("PREM", null, cv);
        } catch (Exception e) {
        }

        try {
            db.execSQL("CREATE TABLE MENSTR (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "DAT TEXT, ID_GIRL INTEGER);");
        } catch (Exception e) {
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        // Only the exact step from version 1 to 2 migrates data; any other pair goes straight to
        // onCreate.
        if( oldVersion == 1 && newVersion == 2){
            db.execSQL(" ALTER TABLE CALENDAR ADD COLUMN NMESTO TEXT;");

            Gson gson = new Gson();
            ArrayList<String> inputArray = new ArrayList<String>();


            Cursor cursor = db.query("CALENDAR", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {

                    inputArray.clear();
                    // getString on the integer MESTO column returns its text, so a MESTO of 3
                    // becomes the NMESTO value ["3"].
                    inputArray.add(cursor.getString(cursor.getColumnIndex("MESTO")));

                    ContentValues cv = new ContentValues();
                    cv.put("NMESTO", gson.toJson(inputArray));

                    // With a null projection, column 0 is the id primary key, so each row updates
                    // only itself.
                    db.update("CALENDAR", cv, "id=" + cursor.getInt(0), null);


                } while (cursor.moveToNext());

            }

            cursor.close();



        }



        // Runs after the migration, and its try blocks absorb the failures for tables that already
        // exist.
        onCreate(db);


    }

}
