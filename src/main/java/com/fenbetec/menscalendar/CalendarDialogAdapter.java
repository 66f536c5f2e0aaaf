package com.fenbetec.menscalendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The period-marking grid of dialog_calendar: the month grid with only the marked period days.
 */
public class CalendarDialogAdapter extends CalendarAdapter {

    public CalendarDialogAdapter(Context context, Calendar month, int ty, int tm, int td, ArrayList<CalendarDays> days_menstr) {
        super(context, month, ty, tm, td, new ArrayList<ItemCalendar>(), days_menstr, new ArrayList<CalendarDays>(),
                new ArrayList<CalendarDays>(), new ArrayList<CalendarDays>(), new HashMap<Integer, Integer>());
        share_height = false;
    }
}
