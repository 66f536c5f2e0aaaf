package com.fenbetec.menscalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * The month grid. refreshDays lays out the month that month holds, weeks starting on its first day
 * of the week. Each cell's tag is its day as a string, and "" outside the month. The lists are
 * read at bind time, so the caller refills them and notifies.
 */
public class CalendarAdapter extends BaseAdapter {

    private final Context context;
    private final Calendar month;
    private final int ty, tm, td;
    private final ArrayList<ItemCalendar> items;
    private final ArrayList<CalendarDays> days_menstr, ovul, p_menstr, fert;
    private final Map<Integer, Integer> ihm;
    private final ArrayList<String> days = new ArrayList<>();
    private final Gson gson = new Gson();

    // The main grid's rows share MainActivity.height; the period dialog's keep the layout's.
    boolean share_height = true;

    public CalendarAdapter(Context context, Calendar month, int ty, int tm, int td, ArrayList<ItemCalendar> items,
                           ArrayList<CalendarDays> days_menstr, ArrayList<CalendarDays> ovul,
                           ArrayList<CalendarDays> p_menstr, ArrayList<CalendarDays> fert, Map<Integer, Integer> ihm) {
        this.context = context;
        this.month = month;
        this.ty = ty;
        this.tm = tm;
        this.td = td;
        this.items = items;
        this.days_menstr = days_menstr;
        this.ovul = ovul;
        this.p_menstr = p_menstr;
        this.fert = fert;
        this.ihm = ihm;
        refreshDays();
    }

    public void refreshDays() {
        days.clear();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DATE, 1);
        for (int i = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7; i > 0; i--) {
            days.add("");
        }
        for (int d = 1; d <= first.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add("" + d);
        }
        while (days.size() % 7 != 0) {
            days.add("");
        }
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
        }
        if (share_height && MainActivity.height > 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    MainActivity.height / (days.size() / 7)));
        }
        String day = days.get(position);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

        convertView.setTag(day);
        date.setText(day);
        date.setTextColor(Color.BLACK);
        date.setTypeface(null, Typeface.NORMAL);
        icon.setImageDrawable(null);
        convertView.setBackgroundColor(Color.TRANSPARENT);
        if (day.equals("")) {
            return convertView;
        }

        int d = Integer.parseInt(day);
        int y = month.get(Calendar.YEAR);
        int m = month.get(Calendar.MONTH);
        if (y == ty && m == tm && d == td) {
            date.setTextColor(ContextCompat.getColor(context, R.color.today));
            date.setTypeface(null, Typeface.BOLD);
        }

        // A marked period outranks a predicted one, which outranks ovulation and fertile days.
        if (has(days_menstr, y, m, d)) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.period));
        } else if (has(p_menstr, y, m, d)) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.p_period));
        } else if (has(ovul, y, m, d)) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.ovul));
        } else if (has(fert, y, m, d)) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.fert));
        }

        // A rejected day shows the reject mark; a logged one, the icon of its first known type.
        for (ItemCalendar item : items) {
            if (item.day == d) {
                if (item.cancel == 1) {
                    icon.setImageResource(R.drawable.select2);
                } else {
                    ArrayList<SexRecord> sex = gson.fromJson(item.vid, new TypeToken<ArrayList<SexRecord>>() {}.getType());
                    for (SexRecord rec : sex) {
                        if (rec.count > 0 && ihm.containsKey(rec.id)) {
                            icon.setImageResource(Constants.imageId[ihm.get(rec.id)]);
                            break;
                        }
                    }
                }
            }
        }
        return convertView;
    }

    private static boolean has(ArrayList<CalendarDays> list, int y, int m, int d) {
        for (CalendarDays day : list) {
            if (day.year == y && day.month == m && day.day == d) {
                return true;
            }
        }
        return false;
    }
}
