/*
 * Robolectric tests that drive MainActivity's month grid and its day, period, type and
 * notification dialogs. They set up data through addGirl, logDay and direct SPR inserts, then
 * check both the widgets and the rows in CALENDAR, SPR, MENSTR and GIRLS. The helpers grid, row
 * and colour all read the activity field, so each test assigns it first.
 */
package com.fenbetec.menscalendar;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.fenbetec.menscalendar.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Set at the start of every test. The helpers below dereference it.
     */
    private MainActivity activity;

    private GridView grid() {
        return activity.calendar.gridview;
    }

    /**
     * Finds the day dialog's type list by R.id.recycler.
     */
    private View row(Dialog day, int position) {
        RecyclerView types = (RecyclerView) day.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // positions already on screen (0 and 1 here) can be used.
        return types.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browseMonthsAcrossTheYearsEnd() {
        activity = start();
        // The month argument counts from zero, as in Calendar: 11 shows December and 2 shows
        // March.
        showMonth(activity, 2026, 11);
        assertEquals("December 2026", text(activity, R.id.date));

        tap(activity.findViewById(R.id.next));
        assertEquals("January 2027", text(activity, R.id.date));
        // 1 January 2027 is a Friday: five empty cells lead the weeks that start on Sunday.
        assertEquals("", grid().getChildAt(4).getTag());
        // Each cell's tag holds its day number as text, and padding cells hold "".
        assertEquals("1", grid().getChildAt(5).getTag());
        // Six weeks of seven cells. January 2027 fills them with 5 leading cells, 31 days and 6
        // trailing cells.
        assertEquals(42, grid().getCount());

        tap(activity.findViewById(R.id.back));
        assertEquals("December 2026", text(activity, R.id.date));
        // 1 December 2026 is a Tuesday, so cells 0 and 1 are padding, day 1 sits at index 2 and
        // day 31 at index 32.
        assertEquals("31", grid().getAdapter().getItem(32));

        // Opened on the 31st, a step still lands on the month beside it, though that is shorter.
        activity.calendar.month.set(2027, Calendar.JANUARY, 31);
        tap(activity.findViewById(R.id.next));
        assertEquals("February 2027", text(activity, R.id.date));
        // Stepping back from 31 March must give February, not roll over into March again.
        activity.calendar.month.set(2027, Calendar.MARCH, 31);
        tap(activity.findViewById(R.id.back));
        assertEquals("February 2027", text(activity, R.id.date));
    }

    @Test
    public void logADayAndReopenIt() {
        activity = start();
        // Keeps the new girl's id to match ID_GIRL in the saved row.
        int anna = addGirl(activity, "Anna", "");
        ContentValues oral = new ContentValues();
        oral.put("NAME", "Oral");
        oral.put("ID_ICON", 2);
        // A second type makes the dialog list two rows. The VID check below shows the first row
        // carries id 1 and this one id 2.
        db().insert("SPR", null, oral);
        showMonth(activity, 2026, 2);

        tapDay(grid(), 10);
        Dialog day = dialog();
        // Two taps on row 0 give it count 2, and one tap on row 1 gives that row count 1.
        tap(row(day, 0).findViewById(R.id.more));
        tap(row(day, 0).findViewById(R.id.more));
        tap(row(day, 1).findViewById(R.id.more));
        tap(day, R.id.p2);
        // Choosing entry 0 in each of these two lists stores 1, as RATE and PROTECT show below.
        choose(0);
        tap(day, R.id.r2);
        choose(0);
        // One tap leaves ORG stored as 3, while the reopened dialog shows count_org as "2".
        tap(day, R.id.plus);
        tap(day, R.id.list);
        ListView places = (ListView) dialog().findViewById(R.id.list);
        // After these taps position 0 is unchecked and positions 3 and 5 are checked, which gives
        // NMESTO [3,5], read back as Bathroom and Sofa.
        tap(places.getChildAt(0).findViewById(R.id.check));
        tap(places.getChildAt(3).findViewById(R.id.check));
        tap(places.getChildAt(5).findViewById(R.id.check));
        // The first ok closes the place picker and the second saves the day dialog.
        ok();
        type(day, R.id.note, "first");
        ok(day);

        assertEquals(1, number("SELECT count(*) FROM CALENDAR"));
        // Joining the columns with '|' checks the whole row in one assertion.
        assertEquals("2026-03-10|" + anna + "|1|1|3|[3,5]|first|0", string(
                "SELECT DAT||'|'||ID_GIRL||'|'||RATE||'|'||PROTECT||'|'||ORG||'|'||NMESTO||'|'||NOTE||'|'||CANC FROM CALENDAR"));
        // The pattern pins only each type's id and count in the Gson JSON, because the order of
        // the other fields is not fixed.
        assertTrue(string("SELECT VID FROM CALENDAR").matches("\\[\\{\"id\":1,.*\"count\":2.*\\},\\{\"id\":2,.*\"count\":1.*\\}\\]"));
        assertNotNull(((ImageView) cell(grid(), 10).findViewById(R.id.icon)).getDrawable());
        // Only the logged day gets an icon. The next day stays empty.
        assertNull(((ImageView) cell(grid(), 11).findViewById(R.id.icon)).getDrawable());

        tapDay(grid(), 10);
        day = dialog();
        assertEquals("2", text(row(day, 0), R.id.count));
        assertEquals("1", text(row(day, 1), R.id.count));
        assertEquals("Unprotected", text(day, R.id.p4));
        assertEquals("Did not like it", text(day, R.id.r4));
        assertEquals("2", text(day, R.id.count_org));
        assertEquals("Bathroom\nSofa\n", texts(day.findViewById(R.id.list)));
        assertEquals("first", text(day, R.id.note));
        // Lowering row 1 to 0 and saving drops that type from VID and updates the one existing row
        // instead of adding another.
        tap(row(day, 1).findViewById(R.id.less));
        ok();
        assertEquals(1, number("SELECT count(*) FROM CALENDAR"));
        assertTrue(string("SELECT VID FROM CALENDAR").matches("\\[\\{\"id\":1,[^}]*\\}\\]"));
    }

    @Test
    public void aDayNeedsACountUnlessRejected() {
        activity = start();
        addGirl(activity, "Anna", "");
        showMonth(activity, 2026, 2);

        tapDay(grid(), 10);
        // Saving with every count at 0 is refused with a toast, and no row is written.
        ok();
        assertEquals("Give at least one type a count", ShadowToast.getTextOfLatestToast());
        assertEquals(0, number("SELECT count(*) FROM CALENDAR"));

        tapDay(grid(), 10);
        Dialog day = dialog();
        tap(day, R.id.reject);
        // Rejecting hides the type list, and the day is saved with an empty VID and CANC 1. It
        // still gets an icon.
        assertEquals(View.GONE, day.findViewById(R.id.recycler).getVisibility());
        ok();
        assertEquals("[]|1", string("SELECT VID||'|'||CANC FROM CALENDAR"));
        assertNotNull(((ImageView) cell(grid(), 10).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void chooseTheDaysGirl() {
        activity = start();
        int anna = addGirl(activity, "Anna", "");
        int bella = addGirl(activity, "Bella", "");
        showMonth(activity, 2026, 2);

        tapDay(grid(), 10);
        Dialog day = dialog();
        // The dialog starts on the girl added last, since adding a girl selects her.
        assertEquals("Bella", text(day, R.id.name));
        tap(day, R.id.baby);
        RecyclerView girls = (RecyclerView) dialog().findViewById(R.id.list);
        // The picker lists the girls newest first, so position 1 is Anna.
        assertEquals("Bella\nNo description\nAnna\nNo description\n", texts(girls));
        tap(girls.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Anna", text(day, R.id.name));
        tap(row(day, 0).findViewById(R.id.more));
        ok(day);

        assertEquals(anna, number("SELECT ID_GIRL FROM CALENDAR"));
        // Saving the day also makes its girl the selected one, in preferences and in the header.
        assertEquals(anna, activity.sp.getInt("select", 0));
        assertEquals("Anna", text(activity, R.id.name));
    }

    @Test
    public void deleteADay() {
        activity = start();
        addGirl(activity, "Anna", "");
        showMonth(activity, 2026, 2);

        tapDay(grid(), 10);
        // Delete is disabled for a day with no row. Once the day is saved it is enabled, and
        // pressing it removes the row and the cell's icon.
        assertFalse(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
        tap(row(dialog(), 0).findViewById(R.id.more));
        ok();
        assertEquals(1, number("SELECT count(*) FROM CALENDAR"));

        tapDay(grid(), 10);
        assertTrue(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, number("SELECT count(*) FROM CALENDAR"));
        assertNull(((ImageView) cell(grid(), 10).findViewById(R.id.icon)).getDrawable());
    }

    private int colour(int day) {
        // Throws if the cell's background is not a ColorDrawable.
        return ((ColorDrawable) cell(grid(), day).getBackground()).getColor();
    }

    private int colour(String name) {
        // Looks up a colour resource by its name, so tests can compare against "period", "ovul"
        // and the rest.
        return ContextCompat.getColor(activity, activity.getResources().getIdentifier(name, "color", activity.getPackageName()));
    }

    @Test
    public void markPeriodDaysAndPredict() {
        activity = start();
        addGirl(activity, "Anna", "");
        showMonth(activity, 2026, 2);

        tap(activity.calendar.fab);
        Dialog marks = dialog();
        GridView days = (GridView) marks.findViewById(R.id.gridview);
        for (int day = 1; day <= 5; day++) {
            // Tapping days 1 to 5 and then 5 again leaves four MENSTR rows, because a second tap
            // clears a marked day.
            tapDay(days, day);
        }
        tapDay(days, 5);
        assertEquals(4, number("SELECT count(*) FROM MENSTR"));
        assertEquals(colour("period"), ((ColorDrawable) cell(days, 4).getBackground()).getColor());
        ok();

        // A period from 1 March with a 28-day cycle: the next from 29 March, ovulation on the
        // 14th, fertile days on the 10th to the 13th and the 15th.
        assertEquals(colour("period"), colour(2));
        assertEquals(colour("p_period"), colour(29));
        assertEquals(colour("p_period"), colour(31));
        assertEquals(colour("ovul"), colour(14));
        assertEquals(colour("fert"), colour(10));
        assertEquals(colour("fert"), colour(15));
        // Day 16 falls after the fertile window, so it has no colour.
        assertEquals(Color.TRANSPARENT, colour(16));

        tap(activity.calendar.fab);
        marks = dialog();
        tap(marks, R.id.sett);
        Dialog settings = dialog();
        tap(settings, R.id.cycl);
        // Entry 10 of the cycle list reads "30 days".
        choose(10);
        assertEquals("30 days", text(settings, R.id.cycl));
        ok(settings);
        ok(marks);

        // With a 30-day cycle the next period starts on 31 March, so 29 March loses its mark.
        // Ovulation stays 15 days before the start: 29−15=14 before and 31−15=16 now.
        assertEquals(Color.TRANSPARENT, colour(29));
        assertEquals(colour("p_period"), colour(31));
        assertEquals(colour("ovul"), colour(16));

        // The period dialog's own month arrows must also step from 31 January to February.
        activity.calendar.month.set(2027, Calendar.JANUARY, 31);
        tap(activity.calendar.fab);
        tap(dialog(), R.id.next);
        assertEquals("February 2027", text(dialog(), R.id.date));
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void logADayWhereDigitsAreArabic() {
        activity = start();
        addGirl(activity, "Anna", "");
        showMonth(activity, 2026, 2);
        tapDay(grid(), 10);
        tap(row(dialog(), 0).findViewById(R.id.more));
        ok();
        // DAT is still stored with ASCII digits, and the grid still finds the day's icon.
        assertEquals("2026-03-10", string("SELECT DAT FROM CALENDAR"));
        assertNotNull(((ImageView) cell(grid(), 10).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void addEditAndDeleteSexTypesWithPremium() {
        premium();
        activity = start();
        int anna = addGirl(activity, "Anna", "");
        // No showMonth here, so the grid shows the current month.
        tapDay(grid(), 10);
        Dialog day = dialog();

        tap(day, R.id.add_new);
        type(R.id.name, "Oral");
        choose((GridView) dialog().findViewById(R.id.grid1), 3);
        ok();
        // The new type gets SPR id 2, and its icon is the grid index chosen, 3.
        assertEquals("Oral|3", string("SELECT NAME||'|'||ID_ICON FROM SPR WHERE id=2"));
        assertEquals("Oral", text(row(day, 1), R.id.title));

        tap(row(day, 1).findViewById(R.id.title));
        assertEquals("Oral", text(dialog(), R.id.name));
        type(R.id.name, "Kiss");
        ok();
        assertEquals("Kiss", string("SELECT NAME FROM SPR WHERE id=2"));
        assertEquals("Kiss", text(row(day, 1), R.id.title));

        tap(row(day, 0).findViewById(R.id.icon));
        // The first type, row 0, offers no delete button.
        assertEquals(View.GONE, ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        button(dialog(), DialogInterface.BUTTON_NEGATIVE);

        ContentValues hug = new ContentValues();
        // Id 21 begins with the digits of id 2, so a plain text match on "id":2 would also hit it.
        hug.put("id", 21);
        hug.put("NAME", "Hug");
        hug.put("ID_ICON", 1);
        db().insert("SPR", null, hug);
        // A logged day refers to both types 2 and 21.
        logDay("2026-01-05", anna, "[{\"id\":2,\"count\":1},{\"id\":21,\"count\":1}]", 0, 2, 2, 2, "[0]");
        tap(row(day, 1).findViewById(R.id.title));
        button(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, number("SELECT count(*) FROM SPR"));
        assertEquals(2, ((RecyclerView) day.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // Deleting type 2 rewrites its entry to id 0 and leaves id 21 as it was.
        assertEquals("[{\"id\":0,\"count\":1},{\"id\":21,\"count\":1}]", string("SELECT VID FROM CALENDAR"));
    }

    @Test
    public void notificationSettingsWithPremium() {
        premium();
        activity = start();
        // Nobody chosen yet: no girl's period to mark or to be told of.
        assertEquals(View.GONE, activity.calendar.fab.getVisibility());
        addGirl(activity, "Anna", "");
        tap(activity.calendar.fab);
        Dialog marks = dialog();

        tap(marks, R.id.notif);
        Dialog settings = dialog();
        // The period options stay hidden until the first switch is turned on.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_p).getVisibility());
        tap(settings, R.id.sw1);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_p).getVisibility());
        tap(settings, R.id.p_d);
        // Entry 2 is 3 days, and the message text changes to match.
        choose(2);
        assertEquals("Anna's period starts in 3 days", text(settings, R.id.p_not));
        tap(settings, R.id.p_t);
        ((TimePickerDialog) dialog()).updateTime(8, 30);
        ok();
        type(settings, R.id.f_not, "soon");
        ok(settings);
        // The period alert is on with 3 days at 8:30, and the fertility alert stays off with its
        // note saved.
        assertEquals("1|3|8|30|Anna's period starts in 3 days|0|soon", string(
                "SELECT NOTIFI_PERIOD||'|'||NOTIFI_PERIOD_D||'|'||H_P||'|'||MIN_P||'|'||P_NOTE||'|'||NOTIFI_FERT||'|'||F_NOTE FROM GIRLS"));

        // Reopening the dialog loads every saved value back into its views.
        tap(marks, R.id.notif);
        settings = dialog();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sw1)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.sw2)).isChecked());
        assertEquals("3", text(settings, R.id.p_d));
        assertEquals("Anna's period starts in 3 days", text(settings, R.id.p_not));
        assertEquals("soon", text(settings, R.id.f_not));
    }

    @Test
    public void addingATypeOpensThePremiumScreenWithoutPremium() {
        activity = start();
        addGirl(activity, "Anna", "");
        tapDay(grid(), 10);
        tap(dialog(), R.id.add_new);
        // Without premium the add button opens Premium2, and SPR keeps its one seeded type.
        assertEquals(Premium2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, number("SELECT count(*) FROM SPR"));
    }

    @Test
    public void tappingADayWithNoGirlAsksForOne() {
        activity = start();
        tapDay(grid(), 10);
        assertEquals("Please add a girl first", ShadowToast.getTextOfLatestToast());
        // No day dialog stays open, and no row is written.
        assertFalse(dialog().isShowing());
        assertEquals(0, number("SELECT count(*) FROM CALENDAR"));
    }
}
