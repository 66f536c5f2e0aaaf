/*
 * Drives the app as a user would under Robolectric, and reads back what it shows or stored. Each
 * action (start, tap, choose, menu, tapDay) ends by idling the paused main looper, so posted work
 * and new dialogs exist before the next step. dialog always means the latest dialog shown.
 * Fixtures and checks go straight to the app's SQLite tables through db, number and string, while
 * texts and text read views. addGirl shows the usual order: menu, type into the latest dialog, ok,
 * then query.
 */
package com.fenbetec.menscalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user would: start the app, tap, type and answer dialogs.
 */
class Ui {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // The paused main looper runs posted tasks only when idled. Without this, dialogs and
        // fragment changes caused by a click would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SQLiteDatabase db() {
        return new DB(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void premium() {
        ContentValues cv = new ContentValues();
        cv.put("VID", 1);
        // A null where clause updates every PREM row.
        db().update("PREM", cv, null, null);
    }

    /** A day as the day dialog stores it. */
    static void logDay(String date, int girl, String vid, int canc, int rate, int prot, int org, String places) {
        // VID and NMESTO hold JSON array texts such as [{"id":1,"count":2}] and [5,3]. The other
        // columns are stored as given.
        ContentValues cv = new ContentValues();
        cv.put("DAT", date);
        cv.put("ID_GIRL", girl);
        cv.put("VID", vid);
        cv.put("CANC", canc);
        cv.put("RATE", rate);
        cv.put("PROTECT", prot);
        cv.put("ORG", org);
        cv.put("NMESTO", places);
        cv.put("NOTE", "");
        db().insert("CALENDAR", null, cv);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    static void button(Dialog dialog, int which) {
        // The date and time pickers are the platform's dialogs; the app's are the support library's.
        tap(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which));
    }

    static void ok(Dialog dialog) {
        button(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static void ok() {
        ok(dialog());
    }

    static void type(int id, String text) {
        type(dialog(), id, text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Picks a row of the latest dialog's list, or of a list view. */
    static void choose(int position) {
        // Only support-library AlertDialogs are accepted.
        choose(((AlertDialog) dialog()).getListView(), position);
    }

    static void choose(AdapterView<?> list, int position) {
        // getChildAt counts from the first visible row, so position must be on screen. Otherwise
        // row is null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
        idle();
    }

    static void menu(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    static int addGirl(MainActivity activity, String name, String tel) {
        menu(activity, R.id.add_girl);
        type(R.id.name, name);
        type(R.id.tel, tel);
        ok();
        // The newest girl is taken to have the highest id. If ok stored nothing, this returns the
        // previous girl's id.
        return (int) number("SELECT max(id) FROM GIRLS");
    }

    static long number(String sql) {
        return DatabaseUtils.longForQuery(db(), sql, null);
    }

    static String string(String sql) {
        return DatabaseUtils.stringForQuery(db(), sql, null);
    }

    /** A row of the latest dialog's list of girls. */
    static View girl(int position) {
        RecyclerView list = (RecyclerView) dialog().findViewById(R.id.list);
        // The row must be laid out. Otherwise findViewHolderForAdapterPosition gives null and this
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows the month of the calendar through its title's date picker. */
    static void showMonth(MainActivity activity, int year, int month) {
        tap(activity.findViewById(R.id.date));
        ((DatePickerDialog) dialog()).updateDate(year, month, 1);
        ok();
    }

    /** The cell of a day in a month grid. */
    static View cell(AdapterView<?> grid, int day) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every laid-out child needs a tag holding its day as text; a null tag throws
            // NullPointerException. Cells that are not laid out are never found.
            if (grid.getChildAt(i).getTag().equals("" + day)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + day);
    }

    static void tapDay(AdapterView<?> grid, int day) {
        View cell = cell(grid, day);
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        idle();
    }

    /** Every text that shows under view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden or gone view drops its whole subtree. Any TextView, including buttons and
        // edits, adds a line even when its text is empty.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
