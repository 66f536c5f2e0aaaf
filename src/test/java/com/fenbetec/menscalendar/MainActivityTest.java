/*
 * Robolectric tests of MainActivity's header, girl list, log tab, password lock and one-girl mode.
 * Each test starts a fresh activity, adds girls and days, then drives the header and menu and
 * checks the views, the preferences entry "select" and the GIRLS, CALENDAR and PASS rows.
 */
package com.fenbetec.menscalendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.fenbetec.menscalendar.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    /** The texts of every row of the log list, as its page lays it out. */
    private String log() {
        // Stays null, and the lines below throw, if no LogList page is attached.
        RecyclerView list = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof MainActivity.LogList) {
                list = (RecyclerView) page.getView();
            }
        }
        // Every adapter item must be laid out, which is why the log test runs on a tall h1000dp
        // screen.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        return texts(list);
    }

    @Test
    public void startShowsThisMonthWithTheHeader() {
        activity = start();
        // With no girl selected, the header reads "Everybody".
        assertEquals("Everybody", text(activity, R.id.name));
        assertEquals("No description", text(activity, R.id.descr));
        assertEquals(DateFormat.format("MMMM yyyy", new Date()).toString(), text(activity, R.id.date));
        TextView today = (TextView) cell(activity.calendar.gridview, Integer.parseInt("" + DateFormat.format("d", new Date()))).findViewById(R.id.date);
        assertEquals(activity.getResources().getColor(R.color.today), today.getCurrentTextColor());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void addAGirl() {
        activity = start();
        menu(activity, R.id.add_girl);
        ok();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast, and no row is written.
        assertEquals(0, number("SELECT count(*) FROM GIRLS"));

        menu(activity, R.id.add_girl);
        Dialog add = dialog();
        type(R.id.name, "Anna");
        type(R.id.descr, "Blonde");
        tap(add, R.id.image);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the picker with a file URI for a drawable from the source tree, and its bytes
        // end up in IMAGE.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/photo.png"))));
        ok(add);

        // The new girl gets the default 28-day cycle, a 4-day period and both alerts off.
        assertEquals("Anna|Blonde||28|4|0|1|10|0||0|1|10|0|", string("SELECT NAME||'|'||DESCR||'|'||TEL||'|'||CYCLE||'|'||PERIOD||'|'||NOTIFI_PERIOD||'|'"
                + "||NOTIFI_PERIOD_D||'|'||H_P||'|'||MIN_P||'|'||P_NOTE||'|'||NOTIFI_FERT||'|'||NOTIFI_FERT_D||'|'||H_F||'|'||MIN_F||'|'||F_NOTE FROM GIRLS"));
        assertTrue(number("SELECT length(IMAGE) FROM GIRLS") > 0);
        assertEquals("Anna", text(activity, R.id.name));
        assertEquals("Blonde", text(activity, R.id.descr));
        assertEquals(number("SELECT id FROM GIRLS"), activity.sp.getInt("select", 0));
    }

    @Test
    public void editAGirl() {
        activity = start();
        int anna = addGirl(activity, "Anna", "");
        tap(activity.findViewById(R.id.header));
        Dialog list = dialog();
        // Position 0 of the header list is "Everybody", so 1 is the first girl.
        tap(girl(1).findViewById(R.id.edit));
        assertEquals("Anna", text(dialog(), R.id.name));
        type(R.id.descr, "Tall");
        ok();

        assertEquals("Tall", string("SELECT DESCR FROM GIRLS WHERE id=" + anna));
        assertEquals("Tall", text(activity, R.id.descr));
        // Saving the edit also closes the girl list.
        assertFalse(list.isShowing());
    }

    @Test
    public void dialAGirl() {
        activity = start();
        addGirl(activity, "Anna", "555 01");
        addGirl(activity, "Bella", "");
        tap(activity.findViewById(R.id.header));

        // The dial button shows only for a girl with a phone number; Bella, at position 2, has
        // none.
        assertEquals(View.GONE, girl(0).findViewById(R.id.tell).getVisibility());
        assertEquals(View.GONE, girl(2).findViewById(R.id.tell).getVisibility());
        tap(girl(1).findViewById(R.id.tell));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI exactly as typed, space included.
        assertEquals("tel:555 01", dial.getData().toString());
    }

    @Test
    public void chooseWhoseCalendarIsShown() {
        activity = start();
        int anna = addGirl(activity, "Anna", "");
        int bella = addGirl(activity, "Bella", "");
        String month = new SimpleDateFormat("yyyy-MM-").format(new Date());
        logDay(month + "10", anna, "[{\"id\":1,\"count\":1}]", 0, 2, 2, 2, "[0]");
        logDay(month + "12", bella, "[{\"id\":1,\"count\":1}]", 0, 2, 2, 2, "[0]");

        tap(activity.findViewById(R.id.header));
        assertEquals("Everybody\nNo description\nAnna\nNo description\nBella\nNo description\n",
                texts(dialog().findViewById(R.id.list)));
        tap(girl(1));
        assertEquals(anna, activity.sp.getInt("select", 0));
        assertEquals("Anna", text(activity, R.id.name));
        // Choosing a girl shows the period button, and the grid shows only her days.
        assertEquals(View.VISIBLE, activity.calendar.fab.getVisibility());
        assertNotNull(((android.widget.ImageView) cell(activity.calendar.gridview, 10).findViewById(R.id.icon)).getDrawable());
        assertNull(((android.widget.ImageView) cell(activity.calendar.gridview, 12).findViewById(R.id.icon)).getDrawable());

        tap(activity.findViewById(R.id.header));
        tap(girl(0));
        // Everybody is stored as select 0, which hides the period button and shows every girl's
        // days.
        assertEquals(0, activity.sp.getInt("select", -1));
        assertEquals("Everybody", text(activity, R.id.name));
        assertEquals(View.GONE, activity.calendar.fab.getVisibility());
        assertNotNull(((android.widget.ImageView) cell(activity.calendar.gridview, 12).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void logListOfTwoGirls() {
        activity = start();
        int anna = addGirl(activity, "Anna", "");
        int bella = addGirl(activity, "Bella", "");
        logDay("2026-03-10", anna, "[{\"id\":1,\"count\":2}]", 0, 2, 2, 3, "[3]");
        logDay("2026-03-20", bella, "[]", 1, 2, 2, 2, "[0]");
        logDay("2026-04-02", anna, "[{\"id\":1,\"count\":1}]", 0, 1, 1, 1, "[5,0]");
        tap(activity.findViewById(R.id.header));
        tap(girl(1));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // Days are grouped under their month, newest first. With one girl chosen no name line
        // appears, and a rejected day of another girl is left out.
        assertEquals("April 2026\n2 April 2026\nVaginal\nx 1\nSofa\nBedroom\n"
                + "March 2026\n10 March 2026\nx 2\nVaginal\nx 2\nBathroom\n", log());

        // The rows bound for Anna alone are bound again for everybody, each with its date.
        tap(activity.findViewById(R.id.header));
        tap(girl(0));
        assertEquals("April 2026\n"
                + "Anna\n2 April 2026\nVaginal\nx 1\nSofa\nBedroom\n"
                + "March 2026\n"
                + "Bella\n20 March 2026\nRejected\n"
                + "Anna\n10 March 2026\nx 2\nVaginal\nx 2\nBathroom\n", log());
    }

    @Test
    public void aPasswordOpensItsGirl() {
        activity = start();
        int anna = addGirl(activity, "Anna", "");
        addGirl(activity, "Bella", "555");
        menu(activity, R.id.password);
        Dialog pass = dialog();
        type(R.id.pass, "1234");
        tap(pass, R.id.name);
        // This picker has no Everybody entry and shows no dial button even for a girl with a
        // phone.
        assertEquals("Anna\nNo description\nBella\nNo description\n", texts(dialog().findViewById(R.id.list)));
        assertEquals(View.GONE, girl(1).findViewById(R.id.tell).getVisibility());
        tap(girl(0));
        assertEquals("Anna", text(pass, R.id.name));
        ok(pass);
        // A PASS row with VID 1 ties the password to Anna's id.
        assertEquals("1|1234|" + anna, string("SELECT VID||'|'||PASS||'|'||ID_GIRL FROM PASS"));

        // A new launch shows the password prompt before the pager exists.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(activity.findViewById(R.id.pager));
        ((android.widget.EditText) dialog().getWindow().getDecorView().findFocus()).setText("0000");
        ok();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the pager uncreated.
        assertNull(activity.findViewById(R.id.pager));

        ((android.widget.EditText) dialog().getWindow().getDecorView().findFocus()).setText("1234");
        ok();
        assertNotNull(activity.findViewById(R.id.pager));
        assertEquals("Anna", text(activity, R.id.name));
        // The right password opens the app with its girl selected.
        assertEquals(anna, activity.sp.getInt("select", 0));
    }

    @Test
    public void oneGirlModeHidesTheDaysGirl() {
        activity = start();
        addGirl(activity, "Anna", "");
        tapDay(activity.calendar.gridview, 10);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.baby).getVisibility());
        button(dialog(), android.content.DialogInterface.BUTTON_NEGATIVE);

        menu(activity, R.id.one);
        assertTrue(activity.sp.getBoolean("one", false));
        tapDay(activity.calendar.gridview, 10);
        // In one-girl mode the day dialog hides its girl chooser.
        assertEquals(View.GONE, dialog().findViewById(R.id.baby).getVisibility());
    }
}
