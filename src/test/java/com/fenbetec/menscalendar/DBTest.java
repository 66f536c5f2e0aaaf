/*
 * Builds a version 1 database by hand, with the old CALENDAR.MESTO integer column and no PREM,
 * MENSTR or PASS tables. It then starts the app so the upgrade runs over it. The checks cover the
 * converted columns, the new tables and whether the old day still shows in the grid and the log
 * tab.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.fenbetec.menscalendar.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    @Test
    public void aVersionOneDatabaseIsUpgraded() {
        Context context = RuntimeEnvironment.getApplication();
        // The databases folder may not exist yet in a fresh test environment, and
        // openOrCreateDatabase does not create it.
        context.getDatabasePath("menscalendar.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("menscalendar.db"), null);
        old.execSQL("CREATE TABLE GIRLS (id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, DESCR TEXT, TEL TEXT, IMAGE BLOB, "
                + "CYCLE INTEGER, PERIOD INTEGER, NOTIFI_PERIOD INTEGER, NOTIFI_PERIOD_D INTEGER, H_P INTEGER, MIN_P INTEGER, "
                + "P_NOTE TEXT, NOTIFI_FERT INTEGER, NOTIFI_FERT_D INTEGER, H_F INTEGER, MIN_F INTEGER, F_NOTE TEXT)");
        old.execSQL("INSERT INTO GIRLS VALUES (1, 'Anna', '', '', NULL, 28, 4, 0, 1, 10, 0, '', 0, 1, 10, 0, '')");
        old.execSQL("CREATE TABLE CALENDAR (id INTEGER PRIMARY KEY AUTOINCREMENT, DAT TEXT, ID_GIRL INTEGER, VID TEXT, "
                + "CANC INTEGER, RATE INTEGER, PROTECT INTEGER, ORG INTEGER, MESTO INTEGER, NOTE TEXT)");
        // Day 10 of the current month, so the row lands in the grid shown at start.
        String day = new SimpleDateFormat("yyyy-MM-").format(new Date()) + "10";
        old.execSQL("INSERT INTO CALENDAR VALUES (1, ?, 1, '[{\"id\":1,\"count\":2}]', 0, 2, 2, 2, 3, '')", new Object[]{day});
        old.execSQL("CREATE TABLE SPR (id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, ID_COLOR INTEGER, ID_ICON INTEGER)");
        old.execSQL("INSERT INTO SPR VALUES (1, 'Vaginal', 0, 0)");
        // Version 1 makes the app's helper upgrade the file instead of creating it.
        old.setVersion(1);
        old.close();

        MainActivity activity = start();

        // The old MESTO value 3 becomes the JSON array ["3"] in NMESTO.
        assertEquals("[\"3\"]", string("SELECT NMESTO FROM CALENDAR"));
        assertEquals(0, number("SELECT VID FROM PREM"));
        // The new tables exist: PREM starts with VID 0, and MENSTR and PASS start empty.
        assertEquals(0, number("SELECT count(*) FROM MENSTR") + number("SELECT count(*) FROM PASS"));
        // SPR keeps its single old type and gets no second seed.
        assertEquals(1, number("SELECT count(*) FROM SPR"));
        assertNotNull(((ImageView) cell(activity.calendar.gridview, 10).findViewById(R.id.icon)).getDrawable());

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The log tab renders the migrated day, with place 3 shown as Bathroom.
        assertTrue(texts(activity.findViewById(R.id.pager)).contains("Anna\n10 "));
        assertTrue(texts(activity.findViewById(R.id.pager)).contains("Vaginal\nx 2\nBathroom\n"));
    }
}
