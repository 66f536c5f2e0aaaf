/*
 * Checks the statistics page against days written straight into the database. logLastYear builds
 * the fixture; tab turns the pager and stores the statistics fragment's view in page; showYear
 * opens that page's year picker and picks a row. Every assertion then reads texts, chart data or
 * visibilities from page, so tab must run before page is used. Years are counted back from the
 * current one, so the fixtures need no fixed date.
 */
package com.fenbetec.menscalendar;

import android.content.ContentValues;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static com.fenbetec.menscalendar.Ui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticaTest {

    /**
     * Taken from the clock once per test instance. Expected titles and logged dates are all
     * relative to it.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    private MainActivity activity;
    private View page;
    private int anna;

    /** Last year: two girls, two types, one rejected day. */
    private void logLastYear() {
        activity = start();
        anna = addGirl(activity, "Anna", "");
        int bella = addGirl(activity, "Bella", "");
        ContentValues oral = new ContentValues();
        oral.put("NAME", "Oral");
        // The VID lists below name types by id 1 and 2, and the bar stacks expect Vaginal and then
        // this Oral row.
        oral.put("ID_ICON", 2);
        db().insert("SPR", null, oral);
        String y = (year - 1) + "-";
        // Per day the VID counts give 2+1, 1, none and 3 times, so 7 in all. Anna has three days,
        // one rejected (CANC 1); Bella has one.
        logDay(y + "01-01", anna, "[{\"id\":1,\"count\":2},{\"id\":2,\"count\":1}]", 0, 2, 2, 3, "[3]");
        logDay(y + "01-15", bella, "[{\"id\":1,\"count\":1}]", 0, 1, 1, 1, "[5,3]");
        logDay(y + "02-01", anna, "[]", 1, 2, 2, 2, "[0]");
        logDay(y + "03-01", anna, "[{\"id\":2,\"count\":3}]", 0, 2, 1, 2, "[0]");
    }

    private void tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
        // If several Statistica fragments are attached, the last one listed wins. If none is, page
        // keeps its earlier value.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Statistica) {
                page = fragment.getView();
            }
        }
    }

    /** Turns to the statistics page and picks a year of its picker. */
    private void showYear(int choice) {
        // Tab 2 is the statistics page. The picker button is only found once tab has set page.
        tab(2);
        tap(page.findViewById(R.id.select));
        choose(choice);
    }

    @Test
    public void everybodysYear() {
        logLastYear();
        tap(activity.findViewById(R.id.header));
        // The test's name takes the first row of the girls dialog as everybody.
        tap(girl(0));
        showYear(1);

        assertEquals("" + (year - 1), text(page, R.id.title));
        assertEquals("Total: 7 times", text(page, R.id.total));
        // From the first counted day, 1 January, to 31 December, over three counted days.
        int days = new GregorianCalendar().isLeapYear(year - 1) ? 365 : 364;
        assertEquals("Once every " + Math.round(days / 3f) + " days on average", text(page, R.id.aver));
        // These fit the three days not rejected: two have RATE 2 (66%), one has PROTECT 2 (33%),
        // and all have ORG above 0 (100%). Rejection is 1 of 4 days (25%).
        assertEquals("Liked it 66%", text(page, R.id.like));
        assertEquals("Rejected 1 times (25%)", text(page, R.id.canc));
        assertEquals("Her orgasms 100%", text(page, R.id.org));
        assertEquals("Protected 33%", text(page, R.id.prot));
        assertEquals("Girls: 2", text(page, R.id.count_girl));
        // 0.43 is 3 divided by the 7 times.
        assertEquals("Her orgasms: 3 (0.43 a time)", text(page, R.id.count_org));

        PieChart pie = (PieChart) page.findViewById(R.id.chart1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl).getVisibility());
        assertEquals(2, pie.getData().getDataSet().getColors().size());
        float[] slices = new float[2];
        for (int i = 0; i < 2; i++) {
            slices[i] = pie.getData().getDataSet().getEntries().get(i).getY();
        }
        // The slices are the per-type totals, 3 for type 1 and 4 for type 2, times 100.
        assertArrayEquals(new float[]{300, 400}, slices, 0);

        BarChart bars = (BarChart) page.findViewById(R.id.chart2);
        BarDataSet months = (BarDataSet) bars.getData().getDataSets().get(0);
        assertEquals(12, months.getEntries().size());
        // Each month stacks type 1 then type 2. January has 2+1=3 and 1. February's only day has
        // an empty list. March has 3 of type 2.
        assertArrayEquals(new float[]{3, 1}, months.getEntries().get(0).getYVals(), 0);
        assertArrayEquals(new float[]{0, 0}, months.getEntries().get(1).getYVals(), 0);
        assertArrayEquals(new float[]{0, 3}, months.getEntries().get(2).getYVals(), 0);
        assertEquals(Arrays.asList("Vaginal", "Oral"), Arrays.asList(months.getStackLabels()));
        assertEquals("", bars.getData().getValueFormatter().getFormattedValue(0, null, 0, null));
        assertEquals("Feb", bars.getXAxis().getValueFormatter().getFormattedValue(1, null));
        assertTrue(bars.getLegend().isEnabled());

        ExpandableHeightGridView places = (ExpandableHeightGridView) page.findViewById(R.id.gridview);
        // The NMESTO lists hold three distinct places: 3, 5 and 0.
        assertEquals(3, places.getAdapter().getCount());
        choose(places, 1);
        assertEquals("Sofa", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGirlsYearRecountsWhenThePageShows() {
        logLastYear();
        showYear(1);
        // Only Bella's single time gives 1, so the page starts on her.
        assertEquals("Total: 1 times", text(page, R.id.total));

        tab(1);
        tap(activity.findViewById(R.id.header));
        tap(girl(1));
        tab(2);
        // Anna's days give 3+0+3 = 6 times. One of her three days is rejected (33%), and both
        // others have RATE 2.
        assertEquals("Total: 6 times", text(page, R.id.total));
        assertEquals("Rejected 1 times (33%)", text(page, R.id.canc));
        assertEquals("Liked it 100%", text(page, R.id.like));
        assertEquals(View.GONE, page.findViewById(R.id.ll_count).getVisibility());
    }

    @Test
    public void theYearPickerAndAnEmptyYear() {
        activity = start();
        anna = addGirl(activity, "Anna", "");
        logDay(year + "-01-01", anna, "[{\"id\":1,\"count\":1}]", 0, 2, 2, 2, "[0]");
        // Choice 0 is the current year.
        showYear(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.data).getVisibility());

        tap(page.findViewById(R.id.select));
        // Four years are listed, from the current one at row 0 back to year-3 at row 3.
        assertEquals(4, ((android.support.v7.app.AlertDialog) dialog()).getListView().getCount());
        assertEquals("" + (year - 3), ((android.support.v7.app.AlertDialog) dialog()).getListView().getItemAtPosition(3));
        choose(3);
        assertEquals("" + (year - 3), text(page, R.id.title));
        // No day falls in that year, so no_data replaces data and the pie, and the bar legend is
        // off.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl).getVisibility());
        assertFalse(((BarChart) page.findViewById(R.id.chart2)).getLegend().isEnabled());
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    public void aYearWhereDigitsAreArabic() {
        // Under an Arabic (Egypt) locale, the page must still find this year's day and show data.
        activity = start();
        anna = addGirl(activity, "Anna", "");
        logDay(year + "-01-01", anna, "[{\"id\":1,\"count\":1}]", 0, 2, 2, 2, "[0]");
        tab(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.data).getVisibility());
    }
}
