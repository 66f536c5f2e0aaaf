/*
 * Shows a month of recorded days for the selected girl, derives p_menstr, ovul and fert days from
 * her MENSTR rows, and edits the CALENDAR, MENSTR, SPR and GIRLS tables through dialogs.
 * onCreateView opens the database, reads the girl with reload and fills the list fields with
 * fill_data_calendar for CalendarAdapter. Later edits and month changes clear and refill those
 * same lists, then call notifyDataSetChanged. A tapped day runs dialog_sex, which sets gr with
 * load and reads the day's row with load_data. The floating button opens a second grid that
 * toggles MENSTR days. One shared month Calendar and the "select" preference tie every view
 * together.
 */
package com.fenbetec.menscalendar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class SCalendar extends Fragment {

    /**
     * Main grid adapter, built once in onCreateView. After each fill_data_calendar it is refreshed
     * through refreshDays and notifyDataSetChanged.
     */
    private CalendarAdapter adapter;
    /**
     * Adapter of the floating button's grid. It is rebuilt over days_menstr each time that dialog
     * opens, so it is null until the button is first pressed.
     */
    private CalendarDialogAdapter adapter_dialog;
    /**
     * Month headers of the main grid and of the dialog grid. They are written by refreshCalendar
     * and refreshDialogCalendar.
     */
    private TextView title;
    private TextView title_dialog;
    /**
     * These header views live inside the day dialog. dialog_sex binds them before load calls
     * refresh_ui, which writes into them.
     */
    private CircleImageView image;
    private TextView name, descr;
    /**
     * Root view of the picker built by list_girl; it holds the RecyclerView of girls.
     */
    private View layout_list;


    /**
     * The same formatter both writes and parses DAT as yyyy-MM-dd. That is the text SQLite's
     * date() returns, so date(DAT)=? and BETWEEN compare equal strings; Locale.US keeps its digits
     * ASCII in every locale. setCalendar is called before each use, and parse runs with whatever
     * calendar was set last.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Picker dialog shown by list_girl. It is kept so that load can dismiss it when GIRLS turns
     * out to be empty.
     */
    public AlertDialog ad_list;

    /**
     * Holds "select", the id of the chosen girl with 0 for none, "size", the cached grid height,
     * and the boolean "one" that hides the baby button in the day dialog.
     */
    public SharedPreferences sp;

    /**
     * Period and cycle lengths used by the settings dialog. Both are overwritten from rec whenever
     * rec is loaded. The pickers map list item i to per = i+1 and cyc = i+20.
     */
    int per = 4;
    int cyc = 28;
    /**
     * Day choices of the two notification pickers, where item i stores i+1. They are written to
     * NOTIFI_PERIOD_D and NOTIFI_FERT_D when the notification dialog's OK is pressed.
     */
    int day1 = 1;
    int day2 = 1;

    String n = "";
    String t = "";
    String d = "";
    /**
     * Texts built from R.string.notifi1 and notifi2 when a notification day is picked. They are
     * copied into the matching note field.
     */
    String not1 = "";
    String not2 = "";
    /**
     * Taken from the PREM table in onResume. While it is 0, the notification button and add_new
     * open Premium2 instead of their dialogs.
     */
    private int pro=0;
    public int height;
    /**
     * Writable database opened in onCreateView. Every query in this class depends on onCreateView
     * having run first.
     */
    private SQLiteDatabase db;
    private DB dbs;

    /**
     * One ItemCalendar per day of the shown month whose CALENDAR row has a positive count or CANC
     * 1. fill_data_calendar clears and refills it.
     */
    ArrayList<ItemCalendar> items = new ArrayList<>();
    /**
     * Shared by the main grid and the dialog grid. Moving months inside the floating button's
     * dialog moves this same object, so closing that dialog redraws the main grid at the month the
     * dialog ended on. Every navigation sets day 1.
     */
    public Calendar month;
    public GridView gridview;
    /**
     * Shown only while a girl is selected. dialog_sex shows it after a save.
     */
    public FloatingActionButton fab;
    /**
     * Twenty-six drawables listed by index. arr_mesto values and the CustomList checks index this
     * array and mesto_names with the same value, so the two stay in matching order.
     */
    Integer[] imageId = {
            R.drawable.i0,
            R.drawable.i21,
            R.drawable.i23,
            R.drawable.i1,
            R.drawable.i2,
            R.drawable.i3,
            R.drawable.i4,
            R.drawable.i5,
            R.drawable.i6,
            R.drawable.i7,
            R.drawable.i8,
            R.drawable.i9,
            R.drawable.i10,
            R.drawable.i11,
            R.drawable.i12,
            R.drawable.i13,
            R.drawable.i14,
            R.drawable.i15,
            R.drawable.i16,
            R.drawable.i17,
            R.drawable.i18,
            R.drawable.i19,
            R.drawable.i22,
            R.drawable.i24,
            R.drawable.i25,
            R.drawable.i26
    };


    /**
     * Builds a picker of every GIRLS row for the day dialog's baby button. itemsgirl is cleared
     * first, so reopening the picker never duplicates entries. The shown dialog is kept in ad_list
     * so that load can close it.
     */
    void list_girl() {
        itemsgirl.clear();
        AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_list = inflater.inflate(R.layout.dialog_list_girl, null);

        builderInner.setTitle(getString(R.string.select_girl));
        builderInner.setView(layout_list);

        RecyclerView rw = (RecyclerView) layout_list.findViewById(R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        rw.setLayoutManager(llm);
        Cursor c = db.query("GIRLS", null, null, null, null, null, null);


        // The cursor is walked from its last row to its first, so the list shows the query order
        // reversed. An empty table skips the loop and shows an empty list.
        if (c.moveToLast()) {

            do {

                // Column 0 is read as the row id and the other columns by name. The same
                // 17-argument constructor appears in reload and in load, so a new GIRLS column has
                // to be added in all three places.
                itemsgirl.add(new GirlRecord(c.getInt(0), c.getString(c.getColumnIndex("NAME")), c.getString(c.getColumnIndex("DESCR")), c.getString(c.getColumnIndex("TEL")),
                        c.getBlob(c.getColumnIndex("IMAGE")),c.getInt(c.getColumnIndex("CYCLE")),c.getInt(c.getColumnIndex("PERIOD")),c.getInt(c.getColumnIndex("NOTIFI_PERIOD")),c.getInt(c.getColumnIndex("NOTIFI_FERT")),c.getInt(c.getColumnIndex("H_P")),c.getInt(c.getColumnIndex("MIN_P")),c.getInt(c.getColumnIndex("H_F")),c.getInt(c.getColumnIndex("MIN_F")),c.getString(c.getColumnIndex("F_NOTE")),c.getString(c.getColumnIndex("P_NOTE")),c.getInt(c.getColumnIndex("NOTIFI_PERIOD_D")),c.getInt(c.getColumnIndex("NOTIFI_FERT_D"))));
            } while (c.moveToPrevious());
        }
        c.close();

        adapter_list = new GirlListAdapter(getActivity(), itemsgirl);
        rw.setAdapter(adapter_list);
        rw.setHasFixedSize(true);

        builderInner.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        // show builds and displays the dialog in one call. Keeping its return value is what lets
        // load dismiss it.
        ad_list = builderInner.show();


    }

    /**
     * Registers for options menu callbacks. The view itself is built later in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

     /**
      * Sets rec to the GIRLS row whose id equals "select". With select 0 or less, rec becomes
      * null, calc then adds nothing, and the settings dialogs keep their field values. If no row
      * has that id, rec keeps its previous value.
      */
     void reload() {
        if (sp.getInt("select", 0) > 0) {
            Cursor c = db.query("GIRLS", null, "id=" + this.sp.getInt("select", 0), null, null, null, null);

            if (c.moveToLast()) {

               rec = new GirlRecord(c.getInt(0), c.getString(c.getColumnIndex("NAME")), c.getString(c.getColumnIndex("DESCR")), c.getString(c.getColumnIndex("TEL")),
                        c.getBlob(c.getColumnIndex("IMAGE")),c.getInt(c.getColumnIndex("CYCLE")),c.getInt(c.getColumnIndex("PERIOD")),c.getInt(c.getColumnIndex("NOTIFI_PERIOD")),c.getInt(c.getColumnIndex("NOTIFI_FERT")),c.getInt(c.getColumnIndex("H_P")),c.getInt(c.getColumnIndex("MIN_P")),c.getInt(c.getColumnIndex("H_F")),c.getInt(c.getColumnIndex("MIN_F")),c.getString(c.getColumnIndex("F_NOTE")),c.getString(c.getColumnIndex("P_NOTE")),c.getInt(c.getColumnIndex("NOTIFI_PERIOD_D")),c.getInt(c.getColumnIndex("NOTIFI_FERT_D")));


            }
            c.close();

        } else {
            rec=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so that a purchase made in Premium2 opens the extras.
        Cursor cursor = db.query("PREM", null, null, null, null, null, null);
        // An empty PREM table leaves pro unchanged. Otherwise column 1 of the first row becomes
        // the flag.
        if (cursor.moveToFirst()){
            pro=cursor.getInt(1);

        }
        cursor.close();
    }

    /**
     * Builds the main view in a fixed order. The database must be open and time_format set before
     * reload and fill_data_calendar run. The adapter must also exist before the size branch calls
     * notifyDataSetChanged and before refreshCalendar runs at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.calendar, container, false);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Weekday headers are relabelled Monday to Sunday only when the default locale's week
        // starts on Monday. Otherwise the layout's own labels stay.
        if (Calendar.getInstance().getFirstDayOfWeek() == Calendar.MONDAY) {
            ((TextView) v.findViewById(R.id.w1)).setText(getResources().getString(R.string.mon));
            ((TextView) v.findViewById(R.id.w2)).setText(getResources().getString(R.string.tue));
            ((TextView) v.findViewById(R.id.w3)).setText(getResources().getString(R.string.wed));
            ((TextView) v.findViewById(R.id.w4)).setText(getResources().getString(R.string.thu));
            ((TextView) v.findViewById(R.id.w5)).setText(getResources().getString(R.string.fri));
            ((TextView) v.findViewById(R.id.w6)).setText(getResources().getString(R.string.sat));
            ((TextView) v.findViewById(R.id.w7)).setText(getResources().getString(R.string.sun));
        }


        dbs = new DB(getActivity());

        db = dbs.getWritableDatabase();


        month = Calendar.getInstance();
        // time_format is read by the notification dialog and by both time callbacks. It uses
        // "kk:mm" under the 24-hour setting and otherwise hours with an AM/PM marker.
        if (DateFormat.is24HourFormat(this.getActivity())) {
            time_format = "kk:mm";
        } else {
            time_format = "hh:mm a";
        }

        reload();

        fill_data_calendar(month);

        mesto_names=getResources().getStringArray(R.array.mesto);

        gridview = (GridView) v.findViewById(R.id.gridview);
        // Today's year, month and day, passed once to the adapters. Later month changes alter
        // month but not these three values.
        int ty = month.get(Calendar.YEAR);
        int tm = month.get(Calendar.MONTH);
        int td = month.get(Calendar.DATE);

        // The list fields are passed once and never reassigned. fill_data_calendar and load_data
        // change their contents in place and then call notifyDataSetChanged.
        adapter = new CalendarAdapter(this.getActivity(), month, ty, tm, td, items, days_menstr, ovul, p_menstr, fert, ihm);
        gridview.setAdapter(adapter);




        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each cell carries its day number as a string tag. Cells tagged with an empty
                // string are ignored, so parseInt only ever sees a day number.
                if (!view.getTag().toString().equals("")) {
                    int d = Integer.parseInt(view.getTag().toString());

                    sel = Calendar.getInstance();

                    // Builds the tapped date in the shown month. The time of day stays that of
                    // now, and only the date part reaches the database through dateFormat.
                    sel.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d);

                    dialog_sex(sel);

                }
            }
        });

        gridview.setVerticalScrollBarEnabled(false);
        // The grid height is measured once after the first layout and cached under "size", and
        // later launches read it back. The listener removes itself, so it runs only once.
        if (sp.getInt("size", 0) == 0) {
            ViewTreeObserver observer = gridview.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {


                    // The measured height goes into the static MainActivity.height and into
                    // preferences, and the grid is then redrawn.
                    MainActivity.height=gridview.getHeight();
                    sp.edit().putInt("size", gridview.getHeight()).commit();
                    adapter.notifyDataSetChanged();

                    gridview.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });
        } else {
            MainActivity.height=sp.getInt("size", 0);
            adapter.notifyDataSetChanged();
        }






   fab = (FloatingActionButton) v.findViewById(R.id.fab);
        // Hidden while nobody is chosen ("select" 0 or not yet stored), as rec is null then.
        if (sp.getInt("select",0)==0){
            fab.hide();
        }else {
            fab.show();
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Builds the dialog grid and its buttons each time the button is pressed. Because
                // it reuses month, it opens on whatever month the main grid shows.
                AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout_cal = inflater.inflate(R.layout.dialog_calendar, null);



                if (Calendar.getInstance().getFirstDayOfWeek() == Calendar.MONDAY) {
                    ((TextView) layout_cal.findViewById(R.id.w1)).setText(getResources().getString(R.string.mon));
                    ((TextView) layout_cal.findViewById(R.id.w2)).setText(getResources().getString(R.string.tue));
                    ((TextView) layout_cal.findViewById(R.id.w3)).setText(getResources().getString(R.string.wed));
                    ((TextView) layout_cal.findViewById(R.id.w4)).setText(getResources().getString(R.string.thu));
                    ((TextView) layout_cal.findViewById(R.id.w5)).setText(getResources().getString(R.string.fri));
                    ((TextView) layout_cal.findViewById(R.id.w6)).setText(getResources().getString(R.string.sat));
                    ((TextView) layout_cal.findViewById(R.id.w7)).setText(getResources().getString(R.string.sun));
                }

                GridView gridview = (GridView) layout_cal.findViewById(R.id.gridview);

              // Settings edit CYCLE and PERIOD of the selected girl. When rec is loaded, the
              // pickers start from its values.
              layout_cal.findViewById(R.id.sett).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                      final View layout = inflater.inflate(R.layout.dialog_sett_menstr, null);
                      final TextView cycl=(TextView) layout.findViewById(R.id.cycl);
                      final TextView period=(TextView) layout.findViewById(R.id.period);

                      if (rec!=null){
                          per=rec.period;
                          cyc=rec.cycl;
                      }
                      period.setText(""+per);
                      cycl.setText(""+cyc);
                      period.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {

                              String[] items = getResources().getStringArray(R.array.period);
                              // The checked item is per-1, and choosing item i stores per = i+1.
                              // With the default per of 4, the list opens on item 3.
                              new AlertDialog.Builder(getActivity())
                                      .setSingleChoiceItems(items, per-1, new DialogInterface.OnClickListener() {

                                          @Override
                                          public void onClick(DialogInterface dialogInterface, int i) {
                                              dialogInterface.dismiss();
                                              per=i+1;
                                              period.setText(items[i]);
                                          }
                                      }).show();


                          }
                      });

                      cycl.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {

                              String[] items = getResources().getStringArray(R.array.cicl);
                              // The offset here is 20: choosing item i stores cyc = i+20, and the
                              // list opens on item cyc-20. With the default cyc of 28, the list
                              // opens on item 8.
                              new AlertDialog.Builder(getActivity())
                                      .setSingleChoiceItems(items, cyc-20, new DialogInterface.OnClickListener() {

                                          @Override
                                          public void onClick(DialogInterface dialogInterface, int i) {
                                              dialogInterface.dismiss();
                                              cyc=i+20;
                                              cycl.setText(items[i]);
                                          }
                                      }).show();


                          }
                      });
                      builder.setView(layout);

                      builder.setTitle(getString(R.string.action_settings));
                      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {
                              ContentValues cv = new ContentValues();

                              cv.put("CYCLE", cyc);
                              cv.put("PERIOD", per);
                              // Updates the row named by "select", then reload refreshes rec. calc
                              // uses the new lengths the next time fill_data_calendar runs, which
                              // happens when the dialog grid closes.
                              db.update("GIRLS", cv, "id=" + sp.getInt("select", 0), null);

                              reload();
                          }
                      });
                      builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                          @Override
                          public void onClick(DialogInterface dialog, int which) {

                          }
                      });
                      builder.create().show();
                  }
              });
                // Notification settings for the selected girl. When pro is 0, this opens Premium2
                // instead.
                layout_cal.findViewById(R.id.notif).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (pro==0){
                            startActivity(new Intent(getActivity(),Premium2.class));
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View layout = inflater.inflate(R.layout.dialog_notifi, null);

                            final TextView p_d=(TextView) layout.findViewById(R.id.p_d);
                            // p_t and f_t are fields rather than locals because myCallBackP and
                            // myCallBackF write the chosen time into them.
                            p_t=(TextView) layout.findViewById(R.id.p_t);
                            final TextView f_d=(TextView) layout.findViewById(R.id.f_d);
                            f_t=(TextView) layout.findViewById(R.id.f_t);

                            final EditText p_not=(EditText)layout.findViewById(R.id.p_not);
                            final EditText f_not=(EditText)layout.findViewById(R.id.f_not);

                            // With rec loaded, the dialog starts from its stored values. Otherwise
                            // it starts from whatever the fields hold, which is 10:00 and day 1 at
                            // first.
                            if (rec!=null){
                                day1=rec.day1;
                                day2=rec.day2;
                                myHf=rec.hf;
                                myHp=rec.hp;
                                myMinf=rec.minf;
                                myMinp=rec.minp;
                                p_not.setText(rec.text_p);
                                f_not.setText(rec.text_f);

                                if (rec.not_p==1){
                                    (((SwitchCompat)layout.findViewById(R.id.sw1))).setChecked(true);
                                    (layout.findViewById(R.id.ll_p)).setVisibility(View.VISIBLE);
                                }else{
                                    (layout.findViewById(R.id.ll_p)).setVisibility(View.GONE);
                                    (((SwitchCompat)layout.findViewById(R.id.sw1))).setChecked(false);
                                }

                                if (rec.not_f==1){
                                    (((SwitchCompat)layout.findViewById(R.id.sw2))).setChecked(true);
                                    (layout.findViewById(R.id.ll_f)).setVisibility(View.VISIBLE);
                                }else{
                                    (((SwitchCompat)layout.findViewById(R.id.sw2))).setChecked(false);
                                    (layout.findViewById(R.id.ll_f)).setVisibility(View.GONE);
                                }
                            }




                            // Formats the stored hour and minute with time_format. The date part
                            // of cal plays no role in the text.
                            Calendar cal=Calendar.getInstance();
                            cal.set(Calendar.HOUR_OF_DAY,myHp);
                            cal.set(Calendar.MINUTE,myMinp);
                            p_t.setText(DateFormat.format(time_format, cal));

                            cal.set(Calendar.HOUR_OF_DAY, myHf);
                            cal.set(Calendar.MINUTE, myMinf);
                            f_t.setText(DateFormat.format(time_format, cal));

                            p_d.setText(""+day1);
                            f_d.setText(""+day2);
                            p_d.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    String[] items = getResources().getStringArray(R.array.days);
                                    new AlertDialog.Builder(getActivity())
                                            .setSingleChoiceItems(items, day1-1, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    day1=i+1;
                                                    p_d.setText(items[i]);
                                                    // Choosing a day replaces the note with text built
                                                    // from R.string.notifi1, the chosen day and
                                                    // rec.name. Anything typed in the note before is
                                                    // discarded.
                                                    not1=String.format(getString(R.string.notifi1),day1,rec.name);
                                                    p_not.setText(not1);
                                                }
                                            }).show();


                                }
                            });

                            f_d.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    String[] items = getResources().getStringArray(R.array.days);
                                    new AlertDialog.Builder(getActivity())
                                            .setSingleChoiceItems(items, day2-1, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    day2=i+1;
                                                    f_d.setText(items[i]);
                                                    not2=String.format(getString(R.string.notifi2),day2,rec.name);
                                                    f_not.setText(not2);


                                                }
                                            }).show();


                                }
                            });
                            // Opens a time picker at the current hour and minute. myCallBackP
                            // stores the result and updates p_t.
                            p_t.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TimePickerDialog tpd = new TimePickerDialog(getActivity(), myCallBackP, myHp, myMinp,
                                            DateFormat.is24HourFormat(getActivity()));
                                    tpd.show();
                                }
                            });
                            f_t.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TimePickerDialog tpd = new TimePickerDialog(getActivity(), myCallBackF, myHf, myMinf,
                                            DateFormat.is24HourFormat(getActivity()));
                                    tpd.show();
                                }
                            });
                            ((SwitchCompat)layout.findViewById(R.id.sw1)).setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    // The switch only shows or hides its group of views. The
                                    // stored flag changes only when OK is pressed.
                                    if (b){

                                        (layout.findViewById(R.id.ll_p)).setVisibility(View.VISIBLE);
                                    }else{
                                        (layout.findViewById(R.id.ll_p)).setVisibility(View.GONE);
                                    }
                                }
                            });
                            ((SwitchCompat)layout.findViewById(R.id.sw2)).setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    if (b){
                                        (layout.findViewById(R.id.ll_f)).setVisibility(View.VISIBLE);
                                    }else{
                                        (layout.findViewById(R.id.ll_f)).setVisibility(View.GONE);
                                    }
                                }
                            });
                            builder.setView(layout);

                            builder.setTitle(getString(R.string.notification));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Log.e("ssss","sssss"+(((SwitchCompat) (layout.findViewById(R.id.sw1))).isChecked()?1:0));
                                    ContentValues cv = new ContentValues();

                                    // Each switch is stored as 1 or 0, read from the view at OK
                                    // time. Day, hour, minute and note are saved even when the
                                    // switch is off.
                                    cv.put("NOTIFI_PERIOD", (((SwitchCompat)layout.findViewById(R.id.sw1))).isChecked()?1:0);
                                    cv.put("NOTIFI_PERIOD_D", day1);
                                    cv.put("H_P", myHp);
                                    cv.put("MIN_P", myMinp);
                                    cv.put("P_NOTE", p_not.getText().toString());
                                    cv.put("NOTIFI_FERT", (((SwitchCompat)layout.findViewById(R.id.sw2))).isChecked()?1:0);
                                    cv.put("NOTIFI_FERT_D", day2);
                                    cv.put("H_F", myHf);
                                    cv.put("MIN_F", myMinf);
                                    cv.put("F_NOTE", f_not.getText().toString());
                                    // Updates the selected girl's row and reloads rec, so
                                    // reopening this dialog shows the saved values.
                                    db.update("GIRLS", cv, "id=" + sp.getInt("select", 0), null);

                                    reload();

                                }
                            });
                            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        }
                    }
                });
                // Fills days_menstr before the adapter is built over it.
                fill_data_dialog_calendar(month);

                adapter_dialog = new CalendarDialogAdapter(getActivity(), month, ty, tm, td, days_menstr);
                gridview.setAdapter(adapter_dialog);

                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        if (!view.getTag().toString().equals("")) {
                            int d = Integer.parseInt(view.getTag().toString());


                            Calendar cl = Calendar.getInstance();
                            cl.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), d);

                            // Formats the tapped day as yyyy-MM-dd, and the query, delete and
                            // insert all use that same string. A tap therefore toggles the day: an
                            // existing MENSTR row for that date and girl is deleted, otherwise one
                            // is inserted.
                            dateFormat.setCalendar(cl);
                            String datetime = dateFormat.format(cl.getTime());
                            Cursor cursor = db.query("MENSTR", null, "date(DAT)=? AND ID_GIRL=?", new String[]{datetime, "" + sp.getInt("select", 0)}, null, null, null, null);
                            if (cursor.moveToFirst()) {
                                db.delete("MENSTR", "date(DAT)=? AND ID_GIRL=?", new String[]{datetime, "" + sp.getInt("select", 0)});


                            } else {

                                ContentValues cv = new ContentValues();

                                cv.put("DAT", datetime);
                                cv.put("ID_GIRL", sp.getInt("select", 0));

                                db.insert("MENSTR", null, cv);


                            }
                            cursor.close();
                            // Redraws the header first, then refills days_menstr, so the toggled
                            // day appears or disappears after the notify.
                            refreshDialogCalendar();

                            fill_data_dialog_calendar(month);
                            adapter_dialog.notifyDataSetChanged();
                        }
                    }
                });


                title_dialog = (TextView) layout_cal.findViewById(R.id.date);
                title_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ImageView previous = (ImageView) layout_cal.findViewById(R.id.back);

                previous.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // January wraps back to December of the previous year. Every step lands on
                        // day 1, so a shorter month is never skipped.
                        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
                            month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
                        } else {
                            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) - 1, 1);
                        }
                        refreshDialogCalendar();
                        fill_data_dialog_calendar(month);
                        adapter_dialog.notifyDataSetChanged();
                    }
                });

                ImageView next = (ImageView) layout_cal.findViewById(R.id.next);

                next.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // December wraps to January of the next year, again landing on day 1.
                        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
                            month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
                        } else {
                            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
                        }
                        refreshDialogCalendar();
                        fill_data_dialog_calendar(month);
                        adapter_dialog.notifyDataSetChanged();


                    }
                });

                refreshDialogCalendar();
                builderInner.setView(layout_cal);
                // Closing the dialog redraws the main grid. This is needed because MENSTR edits
                // change the derived days and month may have moved.
                builderInner.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        refreshCalendar();
                       fill_data_calendar(month);
                        adapter.notifyDataSetChanged();
                    }
                });

                // Cancelling the dialog runs the same redraw as Close, so edits show however the
                // dialog ends.
                builderInner.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        refreshCalendar();
                        fill_data_calendar(month);
                        adapter.notifyDataSetChanged();
                    }
                });


                builderInner.create().show();
            }
        });






        // Tapping the header opens a date picker on day 1 of the shown month. myCallBack then
        // moves month to the picked month.
        title = (TextView) v.findViewById(R.id.date);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog tpd = new DatePickerDialog(getActivity(), myCallBack, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
                tpd.show();
            }
        });

        ImageView previous = (ImageView) v.findViewById(R.id.back);

        // Steps month back one, with the same year wrap and day 1 as the dialog grid. The header
        // is redrawn first, and the refilled lists appear on the later notify.
        previous.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
                } else {
                    month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) - 1, 1);
                }
               refreshCalendar();
                fill_data_calendar(month);
                adapter.notifyDataSetChanged();
            }
        });

        ImageView next = (ImageView) v.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
                    month.set((month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
                } else {
                    month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 1);
                }
               refreshCalendar();
               fill_data_calendar(month);
                adapter.notifyDataSetChanged();

            }
        });

        // Sets the header text for the first display.
        refreshCalendar();

        return v;
    }

    /**
     * Rebuilds the adapter's days and sets the header. For the ru_RU locale, the header uses the
     * twelve-entry array indexed by Calendar.MONTH (0 for January) plus the four-digit year. Other
     * locales use DateFormat's "MMMM yyyy".
     */
    public void refreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        Configuration sysConfig = getResources().getConfiguration();
        Locale curLocale = sysConfig.locale;


        if (curLocale.toString().equals("ru_RU")) {

            String[] arrm = {"Январь",
                    "Февраль",
                    "Март",
                    "Апрель",
                    "Май",
                    "Июнь",
                    "Июль",
                    "Август",
                    "Сентябрь",
                    "Октябрь",
                    "Ноябрь",
                    "Декабрь"};

            title.setText(arrm[month.get(Calendar.MONTH)] + " " + DateFormat.format("yyyy", month));
        } else {
            title.setText(DateFormat.format("MMMM yyyy", month));
        }


    }

    /**
     * Same header logic as refreshCalendar, applied to the dialog adapter and title_dialog. It
     * works only after the floating button's dialog has been built, because both are set there.
     */
    public void refreshDialogCalendar() {
        adapter_dialog.refreshDays();
        adapter_dialog.notifyDataSetChanged();
        Configuration sysConfig = getResources().getConfiguration();
        Locale curLocale = sysConfig.locale;


        if (curLocale.toString().equals("ru_RU")) {

            String[] arrm = {"Январь",
                    "Февраль",
                    "Март",
                    "Апрель",
                    "Май",
                    "Июнь",
                    "Июль",
                    "Август",
                    "Сентябрь",
                    "Октябрь",
                    "Ноябрь",
                    "Декабрь"};

            title_dialog.setText(arrm[month.get(Calendar.MONTH)] + " " + DateFormat.format("yyyy", month));
        } else {
            title_dialog.setText(DateFormat.format("MMMM yyyy", month));
        }


    }

    /**
     * Time labels of the notification dialog, updated by the two time callbacks.
     */
    private TextView p_t, f_t;
    View layout;
    GirlRecord gr;

    /**
     * Notification hours and minutes. They default to 10:00 until a loaded rec overrides them.
     */
    private int myHp = 10;
    private int myMinp = 0;
    private int myHf = 10;
    private int myMinf = 0;


    /**
     * Reads the CALENDAR row for date c and this girl into the day fields, or sets defaults when
     * there is none. It then rebuilds items_sex from every SPR row and redraws with
     * refresh_dialog. It needs layout and d_sex from dialog_sex, because refresh_dialog writes
     * into them.
     */
    public void load_data(Calendar c, int girl) {
        this.arr_mesto.clear();
        dateFormat.setCalendar(c);
        String datetime = dateFormat.format(c.getTime());

        Cursor cursor = db.query("CALENDAR", null, "date(DAT)=? AND ID_GIRL=?", new String[]{datetime, "" + girl}, null, null, null);
        if (cursor.moveToFirst()) {

            // A saved row sets id. When no row exists, id is 0, so dialog_sex inserts instead of
            // updating and Delete stays disabled.
            id = cursor.getInt(0);

            rate = cursor.getInt(cursor.getColumnIndex("RATE"));
            protect = cursor.getInt(cursor.getColumnIndex("PROTECT"));
            vid = cursor.getString(cursor.getColumnIndex("VID"));
            org_2 = cursor.getInt(cursor.getColumnIndex("ORG"));
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            // NMESTO holds a JSON list of indexes into imageId and mesto_names. Every value must
            // stay below both array lengths, or the list drawing in refresh_dialog fails.
            this.arr_mesto = gson.fromJson(cursor.getString(cursor.getColumnIndex("NMESTO")), type);
            note = cursor.getString(cursor.getColumnIndex("NOTE"));
            canc = cursor.getInt(cursor.getColumnIndex("CANC"));

        } else {
            vid = "";
            // Defaults for a new day: rate, protect and org_2 of 2, canc 0, and arr_mesto holding
            // only 0.
            rate = 2;
            protect = 2;
            org_2 = 2;
            vag = 0;
            anal = 0;
            oral = 0;
            hand = 0;
            canc = 0;
            this.arr_mesto.add(0);
            id = 0;
            canc = 0;
            note = "";
        }
        cursor.close();


        // items_sex gets one entry per SPR row, in SPR order. Each entry takes the stored count
        // when VID has that id, and 0 otherwise. Example: a VID with id 3 count 2, read against
        // SPR ids 1, 2 and 3, gives counts 0, 0 and 2. Stored ids missing from SPR are dropped.
        items_sex.clear();
        ArrayList<SexRecord> sexRecords = null;
        Type type = new TypeToken<ArrayList<SexRecord>>() {
        }.getType();
        if (!vid.equals("")) {
            Gson gson = new Gson();
            sexRecords = gson.fromJson(vid, type);
        }

        Cursor cursor2 = db.query("SPR", null, null, null, null, null, null);
        if (cursor2.moveToFirst()) {
            do {
                // ihm maps SPR column 0 to column 3. This method adds to it without clearing.
                ihm.put(cursor2.getInt(0), cursor2.getInt(3));
                boolean fl = false;

                if (sexRecords != null) {
                    for (int j = 0; j < sexRecords.size(); j++) {


                        if (sexRecords.get(j).id == cursor2.getInt(0)) {
                            items_sex.add(new SexRecord(cursor2.getInt(0), cursor2.getInt(3), sexRecords.get(j).count, cursor2.getString(1)));
                            fl = true;
                        }
                    }
                }
                if (!fl) {
                    items_sex.add(new SexRecord(cursor2.getInt(0), cursor2.getInt(3), 0, cursor2.getString(1)));
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        // The redraw comes after items_sex is full, so refresh_dialog's notify shows the new
        // counts.
        refresh_dialog();

    }

    /**
     * Writes the day fields into layout and rebinds every control. Values 1 and 2 of protect and
     * rate map to items 0 and 1 of their choice lists, and choosing item i stores i+1.
     */
    void refresh_dialog() {

        ((LinearLayout) layout.findViewById(R.id.list)).removeAllViews();
        // Only protect 1 shows the red unprotect state. Any other value, including the default 2,
        // shows protect.
        if (protect == 1) {
            ((TextView) layout.findViewById(R.id.p4)).setText(getString(R.string.unprotect));
            ((ImageView) layout.findViewById(R.id.p3)).setImageResource(R.drawable.unprot);
            ((ImageView) layout.findViewById(R.id.p3)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.red300));
        } else {
            ((TextView) layout.findViewById(R.id.p4)).setText(getString(R.string.protect));
            ((ImageView) layout.findViewById(R.id.p3)).setImageResource(R.drawable.prot);
            ((ImageView) layout.findViewById(R.id.p3)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.green300));
        }

        layout.findViewById(R.id.p2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] ar_prot = {getString(R.string.unprotect), getString(R.string.protect)};

                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(ar_prot, protect - 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                protect = i + 1;
                                ((TextView) layout.findViewById(R.id.p4)).setText(ar_prot[i]);
                                if (i == 0) {
                                    ((ImageView) layout.findViewById(R.id.p3)).setImageResource(R.drawable.unprot);
                                    ((ImageView) layout.findViewById(R.id.p3)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.red300));
                                } else {
                                    ((ImageView) layout.findViewById(R.id.p3)).setImageResource(R.drawable.prot);
                                    ((ImageView) layout.findViewById(R.id.p3)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.green300));
                                }
                            }
                        }).show();


            }
        });


        if (rate == 1) {
            ((TextView) layout.findViewById(R.id.r4)).setText(getString(R.string.dislike));
            ((ImageView) layout.findViewById(R.id.r3)).setImageResource(R.drawable.dislike);
        } else {
            ((TextView) layout.findViewById(R.id.r4)).setText(getString(R.string.like));
            ((ImageView) layout.findViewById(R.id.r3)).setImageResource(R.drawable.like);
        }

        layout.findViewById(R.id.r2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] ar_rate = {getString(R.string.dislike), getString(R.string.like)};

                new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(ar_rate, rate - 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                rate = i + 1;
                                ((TextView) layout.findViewById(R.id.r4)).setText(ar_rate[i]);
                                if (i == 0) {
                                    ((ImageView) layout.findViewById(R.id.r3)).setImageResource(R.drawable.dislike);
                                } else {
                                    ((ImageView) layout.findViewById(R.id.r3)).setImageResource(R.drawable.like);
                                }
                            }
                        }).show();


            }
        });


        ((TextView) layout.findViewById(R.id.count_org)).setText("" + (org_2 - 1));

        // org_2 is kept one above the shown count. The default 2 shows 1, and minus stops at org_2
        // 1, which shows 0.
        layout.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                org_2++;
                ((TextView) layout.findViewById(R.id.count_org)).setText("" + (org_2 - 1));

            }
        });
        layout.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (org_2 > 1) {
                    org_2--;

                    ((TextView) layout.findViewById(R.id.count_org)).setText("" + (org_2 - 1));
                }
            }
        });

        // CANC 1 hides the type list, add_new, and the p, r, o and mesto rows. dialog_sex still
        // saves such a day even when no count is set.
        if (canc == 1) {
            (layout.findViewById(R.id.recycler)).setVisibility(View.GONE);
            (layout.findViewById(R.id.add_new)).setVisibility(View.GONE);
            (layout.findViewById(R.id.view2)).setVisibility(View.GONE);
            (layout.findViewById(R.id.vidsex)).setVisibility(View.GONE);
            (layout.findViewById(R.id.v1)).setVisibility(View.GONE);
            (layout.findViewById(R.id.v2)).setVisibility(View.GONE);
            (layout.findViewById(R.id.v3)).setVisibility(View.GONE);
            (layout.findViewById(R.id.v4)).setVisibility(View.GONE);
            (layout.findViewById(R.id.mesto)).setVisibility(View.GONE);

            (layout.findViewById(R.id.p2)).setVisibility(View.GONE);
            (layout.findViewById(R.id.r2)).setVisibility(View.GONE);
            (layout.findViewById(R.id.o2)).setVisibility(View.GONE);



            (layout.findViewById(R.id.p1)).setVisibility(View.GONE);
            (layout.findViewById(R.id.o1)).setVisibility(View.GONE);
            (layout.findViewById(R.id.r1)).setVisibility(View.GONE);
        } else {
            (layout.findViewById(R.id.recycler)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.add_new)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.view2)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.vidsex)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.v1)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.v2)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.v3)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.v4)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.mesto)).setVisibility(View.VISIBLE);

            (layout.findViewById(R.id.p2)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.r2)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.o2)).setVisibility(View.VISIBLE);

            // Resets the reject button's background for an open day that is not cancelled.
            layout.findViewById(R.id.reject).setBackgroundResource(R.drawable.noselect);

            (layout.findViewById(R.id.p1)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.o1)).setVisibility(View.VISIBLE);
            (layout.findViewById(R.id.r1)).setVisibility(View.VISIBLE);
        }

        // Toggles canc between 0 and 1 together with the visibility and the reject background. The
        // value reaches the database only when the day dialog's OK saves.
        layout.findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canc == 0) {
                    canc = 1;
                    (layout.findViewById(R.id.recycler)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.add_new)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.view2)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.vidsex)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.v1)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.v2)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.v3)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.v4)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.mesto)).setVisibility(View.GONE);

                    (layout.findViewById(R.id.p2)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.r2)).setVisibility(View.GONE);

                    (layout.findViewById(R.id.p1)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.r1)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.o2)).setVisibility(View.GONE);
                    (layout.findViewById(R.id.o1)).setVisibility(View.GONE);
                    layout.findViewById(R.id.reject).setBackgroundResource(R.drawable.select2);
                } else {
                    canc = 0;
                    (layout.findViewById(R.id.recycler)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.add_new)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.view2)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.vidsex)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.v1)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.v2)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.v3)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.v4)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.mesto)).setVisibility(View.VISIBLE);

                    (layout.findViewById(R.id.p2)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.r2)).setVisibility(View.VISIBLE);

                    (layout.findViewById(R.id.p1)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.r1)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.o2)).setVisibility(View.VISIBLE);
                    (layout.findViewById(R.id.o1)).setVisibility(View.VISIBLE);

                    layout.findViewById(R.id.reject).setBackgroundResource(R.drawable.noselect);


                }


            }
        });

        LayoutInflater li = LayoutInflater.from(getActivity());

        // Draws arr_mesto in stored order. Each value picks an icon from imageId and a label from
        // mesto_names.
        for (int k = 0; k < arr_mesto.size(); k++) {
            View ll = li.inflate(R.layout.item_mesto, null);

            ((ImageView) ll.findViewById(R.id.img_list)).setImageResource(imageId[arr_mesto.get(k)]);
            ((TextView) ll.findViewById(R.id.text_list)).setText(mesto_names[arr_mesto.get(k)]);

            ((LinearLayout) layout.findViewById(R.id.list)).addView(ll);
        }

        ((EditText) layout.findViewById(R.id.note)).setText(note);
        // The neutral button is Delete. getButton returns a button only once the dialog has been
        // shown, which is why dialog_sex shows d_sex before it calls load_data. Delete is disabled
        // while the day has no saved CALENDAR row (id 0).
        Button button = d_sex.getButton(DialogInterface.BUTTON_NEUTRAL);

        if (id == 0) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }

        // Shows the counts that load_data just put into items_sex.
        adapter_sex.notifyDataSetChanged();


    }


    int id = 0;
    String note = "";
    int canc = 0;
    int rate = 2;
    int protect = 2;
    int org_2 = 2;
    int vag = 0;
    int anal = 0;
    int oral = 0;
    int hand = 0;

    ArrayList<SexRecord> items_sex = new ArrayList<SexRecord>();

    /**
     * Opens the editor for one SPR entry (NAME and ID_ICON), or Premium2 while pro is 0. id_sex 0
     * creates a row and any other value edits that row. After OK or Delete, load_data re-reads the
     * day for gr, which dialog_sex sets through load before this can be reached.
     */
    public void add_new(final Context ctx, final int id_sex, final String name, int id_img, final Calendar c) {
        if (pro!=0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.add_dialog, null);


            if (id_sex != 0) {
                ((EditText) layout.findViewById(R.id.name)).setText(name);
                // For a new entry select_img is not reset, so the icon grid starts on the last
                // choice, which is 1 before any choice. Icons come from Constants.imageId, not
                // from this class's imageId.
                select_img = id_img;
                ((ImageView) layout.findViewById(R.id.icon)).setImageResource(Constants.imageId[select_img]);
            }

            final ImageAdapter img_adapter = new ImageAdapter(getActivity(), select_img);
            ((GridView) layout.findViewById(R.id.grid1)).setAdapter(img_adapter);


            ((GridView) layout.findViewById(R.id.grid1)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override

                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    select_img = position;
                    img_adapter.select(select_img);
                    img_adapter.notifyDataSetChanged();
                    ((ImageView) layout.findViewById(R.id.icon)).setImageResource(Constants.imageId[position]);
                }
            });


            builder.setView(layout);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ContentValues cv = new ContentValues();

                    cv.put("NAME", ((EditText) layout.findViewById(R.id.name)).getText().toString());
                    cv.put("ID_ICON", select_img);

                    if (id_sex == 0) {
                        db.insert("SPR", null, cv);
                    } else {
                        db.update("SPR", cv, "id=" + id_sex, null);
                    }

                    load_data(c, gr.id);
                    adapter_sex.notifyDataSetChanged();

                }

            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Delete is offered only for existing entries other than id 1, so SPR row 1 always
            // remains.
            if (id_sex != 0 && id_sex != 1) {
                builder.setNeutralButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.delete("SPR", "id=" + id_sex, null);

                        // Rewrites every stored "id":N, reference for the deleted type to "id":0,
                        // inside the VID JSON; the comma keeps "id":21 whole when 2 goes.
                        // fill_data_calendar ignores entries with id 0, so days that only held
                        // the deleted type no longer count.
                        db.execSQL("UPDATE CALENDAR SET VID = replace( VID, '\"id\":" + id_sex + ",', '\"id\":" + 0 + ",');");
                        // Re-reading the day drops the deleted type from items_sex.
                        load_data(c, gr.id);
                        adapter_sex.notifyDataSetChanged();
                    }
                });
            }
            builder.create().show();
        }else{
            startActivity(new Intent(getActivity(),Premium2.class));
        }
    }

    /**
     * Icon index chosen in add_new and stored as ID_ICON.
     */
    int select_img = 1;
    /**
     * Day dialog built by dialog_sex. refresh_dialog enables or disables its Delete button.
     */
    AlertDialog d_sex;

    /**
     * Adapter over items_sex. Its getItems supplies the entries that dialog_sex filters into arr2.
     */
    private SexAdapter adapter_sex;
    private GirlListAdapter adapter_list;
    /**
     * Entries with a count above zero, serialized into VID on save.
     */
    ArrayList<SexRecord> arr2 = new ArrayList<SexRecord>();
    /**
     * Indexes for the open day, saved as NMESTO JSON. The save adds 0 when it is empty, so it is
     * never stored empty.
     */
    ArrayList<Integer> arr_mesto = new ArrayList<Integer>();
    /**
     * All GIRLS rows, filled by load in query order.
     */
    ArrayList<GirlRecord> arr = new ArrayList<GirlRecord>();


    /**
     * Raw VID JSON of the open day, or "" when no row exists.
     */
    String vid;
    ArrayList<GirlRecord> itemsgirl = new ArrayList<GirlRecord>();
    /**
     * Girl loaded by reload from "select". calc and the settings and notification dialogs read its
     * lengths and stored values.
     */
    private GirlRecord rec;
    /**
     * Labels from R.array.mesto, indexed together with imageId.
     */
    String[] mesto_names;
    /**
     * SPR column 0 mapped to column 3. fill_data_calendar clears and refills it, and load_data
     * adds to it.
     */
    Map<Integer, Integer> ihm = new HashMap<Integer, Integer>();

    /**
     * Builds the editor for one day c. layout and the header views are bound before d_sex is
     * shown; load then picks gr and fills the header, and load_data fills the fields last. OK
     * saves the day for gr, Cancel only redraws, and Delete removes the CALENDAR row with the
     * current id.
     */
    void dialog_sex(final Calendar c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.dialog_sex, null);

        RecyclerView rw = (RecyclerView) layout.findViewById(R.id.recycler);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rw.setLayoutManager(llm);


        adapter_sex = new SexAdapter(getActivity(), items_sex, c);
        rw.setAdapter(adapter_sex);
        rw.setHasFixedSize(true);

        layout.findViewById(R.id.add_new).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                add_new(getActivity(), 0, "", 0, c);

            }
        });


        // The "one" preference hides the baby button and the view next to it.
        if (sp.getBoolean("one", false)){
            (layout.findViewById(R.id.baby)).setVisibility(View.GONE);
            (layout.findViewById(R.id.view)).setVisibility(View.GONE);
        }

        (layout.findViewById(R.id.baby)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                list_girl();

            }
        });
        name = (TextView) layout.findViewById(R.id.name);
        descr = (TextView) layout.findViewById(R.id.descr);
        image = (CircleImageView) layout.findViewById(R.id.image);

        (layout.findViewById(R.id.list)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());

                // chek has one slot per imageId entry and starts with the current arr_mesto set.
                // CustomList shows it with mesto_names and returns the edited checks through
                // getArray.
                final Boolean[] chek = new Boolean[imageId.length];

                for (int i = 0; i < imageId.length; i++) {
                    chek[i] = false;
                }

                for (int i = 0; i < arr_mesto.size(); i++) {
                    chek[arr_mesto.get(i)] = true;
                }

                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout2 = inflater.inflate(R.layout.select_position, null);

                final CustomList adapter = new CustomList(getActivity(), mesto_names, imageId, chek);
                ListView list = (ListView) layout2.findViewById(R.id.list);
                list.setAdapter(adapter);

                builder2.setView(layout2);
                builder2.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                        // OK replaces arr_mesto with the checked indexes in ascending order. An
                        // empty choice leaves it empty until the save adds 0.
                        arr_mesto.clear();
                        Boolean[] ch2 = adapter.getArray();
                        for (int i = 0; i < ch2.length; i++) {
                            if (ch2[i]) {
                                arr_mesto.add(i);
                            }
                        }


                        ((LinearLayout) layout.findViewById(R.id.list)).removeAllViews();
                        LayoutInflater li = LayoutInflater.from(getActivity());

                        for (int k = 0; k < arr_mesto.size(); k++) {
                            View ll = li.inflate(R.layout.item_mesto, null);

                            ((ImageView) ll.findViewById(R.id.img_list)).setImageResource(imageId[arr_mesto.get(k)]);
                            ((TextView) ll.findViewById(R.id.text_list)).setText(mesto_names[arr_mesto.get(k)]);

                            ((LinearLayout) layout.findViewById(R.id.list)).addView(ll);
                        }

                    }
                });
                AlertDialog ad = builder2.create();
                ad.show();
            }
        });
        builder.setView(layout);

        builder.setTitle(DateFormat.format("d MMMM yyyy", c));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Only entries with a count above zero go into arr2. With none and canc not 1,
                // nothing is saved: a toast shows and the grid is redrawn.
                arr2.clear();
                ArrayList<SexRecord> arr = adapter_sex.getItems();
                for (int p = 0; p < arr.size(); p++) {
                    if (arr.get(p).count > 0) {
                        arr2.add(arr.get(p));

                    }
                }
                boolean fl = false;

                for (int j = 0; j < arr2.size(); j++) {
                    if (arr2.get(j).count > 0) {
                        fl = true;
                    }
                }
                if (!fl && canc!=1) {
                    Toast.makeText(getActivity(), getString(R.string.select_sex), Toast.LENGTH_LONG).show();

                    fill_data_calendar(month);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                } else {
                    if (gr != null) {

                        Gson gson = new Gson();
                        // An empty arr_mesto is saved as [0], the same as a new day's default.
                        if (arr_mesto.size() == 0) {
                            arr_mesto.add(0);
                        }
                        // Saving a day also makes gr the selected girl. "select", the fab and
                        // MainActivity.refresh_ui all follow that choice.
                        sp.edit().putInt("select", gr.id).commit();
                        fab.show();
                        ((MainActivity) getActivity()).refresh_ui(gr);


                        // dateFormat writes DAT as yyyy-MM-dd, the form that load_data and
                        // fill_data_calendar match with date(DAT).
                        dateFormat.setCalendar(c);
                        String start = dateFormat.format(c.getTime());


                        ContentValues cv = new ContentValues();
                        cv.put("DAT", start);
                        cv.put("ID_GIRL", gr.id);
                        cv.put("VID", gson.toJson(arr2));
                        cv.put("CANC", canc);
                        cv.put("RATE", rate);
                        cv.put("PROTECT", protect);
                        cv.put("ORG", org_2);
                        cv.put("NMESTO", gson.toJson(arr_mesto));
                        cv.put("NOTE", ((EditText) layout.findViewById(R.id.note)).getText().toString());
                        // id from load_data decides between insert and update. That keeps one row
                        // per date and girl as long as saves go through here.
                        if (id == 0) {
                            db.insert("CALENDAR", null, cv);

                        } else {
                            db.update("CALENDAR", cv, "id=" + id, null);

                        }



                        fill_data_calendar(month);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }else {
                       // With no girl loaded, OK closes the activity.
                       getActivity().finish();
                    }
                }

            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();



                fill_data_calendar(month);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // Delete uses the id from load_data, and refresh_dialog disables it while id is 0.
        builder.setNeutralButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.delete("CALENDAR", "id=" + id, null);

                fill_data_calendar(month);
                adapter.notifyDataSetChanged();
            }
        });

        d_sex = builder.create();
        d_sex.show();

        // Sets gr to the selected girl, or the last GIRLS row, and fills the header views bound
        // above. This has to happen before load_data, which reads gr.id.
        load();

        // Fills the fields and items_sex from the stored row for this date and girl, then redraws
        // the dialog. With no girl stored, there is nothing to fill.
        if (gr == null) { d_sex.dismiss(); return; }
        load_data(c, gr.id);

    }

    /**
     * Sets gr to the GIRLS row whose id equals "select" and shows it with refresh_ui. When no row
     * matches, the last row the cursor returned is used instead.
     */
    void load() {
        arr.clear();

        boolean sel = false;
        Cursor c = db.query("GIRLS", null, null, null, null, null, null);

        if (c.moveToFirst()) {
            do {
                GirlRecord grec = new GirlRecord(c.getInt(0), c.getString(c.getColumnIndex("NAME")), c.getString(c.getColumnIndex("DESCR")), c.getString(c.getColumnIndex("TEL")),
                        c.getBlob(c.getColumnIndex("IMAGE")),c.getInt(c.getColumnIndex("CYCLE")),c.getInt(c.getColumnIndex("PERIOD")),c.getInt(c.getColumnIndex("NOTIFI_PERIOD")),c.getInt(c.getColumnIndex("NOTIFI_FERT")),c.getInt(c.getColumnIndex("H_P")),c.getInt(c.getColumnIndex("MIN_P")),c.getInt(c.getColumnIndex("H_F")),c.getInt(c.getColumnIndex("MIN_F")),c.getString(c.getColumnIndex("F_NOTE")),c.getString(c.getColumnIndex("P_NOTE")),c.getInt(c.getColumnIndex("NOTIFI_PERIOD_D")),c.getInt(c.getColumnIndex("NOTIFI_FERT_D")));
                arr.add(grec);
                // Column 0 is compared with "select". On a match, refresh_ui fills the dialog
                // header.
                if (c.getInt(0) == sp.getInt("select", 0)) {
                    sel = true;
                    refresh_ui(grec);
                    gr = grec;
                }


            } while (c.moveToNext());


            if (!sel) {

                refresh_ui(arr.get(arr.size() - 1));
                gr = arr.get(arr.size() - 1);
            }


        } else {

            // With no girls stored, the picker dialog, if open, is closed and gr keeps its
            // previous value.
            if (ad_list != null) ad_list.dismiss();

            Toast.makeText(this.getActivity(), getString(R.string.please_add_girl), Toast.LENGTH_LONG).show();
        }
        c.close();

    }

    /**
     * Day lists for the shown month: ovul, fert and p_menstr are derived, and days_menstr holds
     * recorded MENSTR days. Only fill_data_calendar clears ovul and fert, while
     * fill_data_dialog_calendar clears just days_menstr before adding to all three.
     */
    ArrayList<CalendarDays> ovul = new ArrayList<CalendarDays>();
    ArrayList<CalendarDays> fert = new ArrayList<CalendarDays>();
    ArrayList<CalendarDays> days_menstr = new ArrayList<CalendarDays>();
    ArrayList<CalendarDays> p_menstr = new ArrayList<CalendarDays>();
    /**
     * Date last tapped in the main grid.
     */
    public Calendar sel;

    /**
     * Rebuilds every day list for mo's month. It fills items from CALENDAR, then days_menstr and
     * past ovul and fert through fill_data_dialog_calendar. Next come p_menstr, ovul and fert from
     * the latest MENSTR run through calc, and finally ihm from SPR. Callers follow it with
     * notifyDataSetChanged.
     */
    void fill_data_calendar(Calendar mo) {
        ovul.clear();
        ihm.clear();
        fert.clear();
        p_menstr.clear();

        int month = mo.get(Calendar.MONTH);
        int year = mo.get(Calendar.YEAR);

        items.clear();

        // Works on a clone, so mo, usually the shared month field, keeps its day.
        Calendar mon = (Calendar) mo.clone();
        mon.set(Calendar.DATE, 1);
        dateFormat.setCalendar(mon);
        String start = dateFormat.format(mon.getTime());

        // The range ends on the month's last day; for a 28-day February it runs from the 1st to
        // the 28th.
        mon.set(Calendar.DATE, mon.getActualMaximum(Calendar.DAY_OF_MONTH));
        dateFormat.setCalendar(mon);
        String end = dateFormat.format(mon.getTime());


        mon.set(Calendar.DATE, 1);

        String sele = "date(DAT) BETWEEN  date(?) AND date(?) ";
        // With no girl selected, only the date range filters the rows, so rows of every girl are
        // counted.
        if (sp.getInt("select", 0) != 0) {
            sele = "date(DAT) BETWEEN  date(?) AND date(?) " + "AND ID_GIRL=" + sp.getInt("select", 0);
        }

        Cursor cursor = db.query("CALENDAR", null, sele, new String[]{start, end}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                Calendar cal = Calendar.getInstance();

                try {
                    // A DAT that fails to parse leaves cal on the current date, and the row is
                    // still processed.
                    cal.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("DAT"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                boolean fl = false;

                Type type = new TypeToken<ArrayList<SexRecord>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<SexRecord> sexRecords = gson.fromJson(cursor.getString(cursor.getColumnIndex("VID")), type);
                // A day counts when any entry with a non-zero id has a positive count. Entries
                // with id 0, left by deletes in add_new, are ignored, and CANC 1 marks the day
                // regardless.
                for (int j = 0; j < sexRecords.size(); j++) {
                    if (sexRecords.get(j).id != 0) {
                        if (sexRecords.get(j).count > 0) {
                            fl = true;
                        }
                    }
                }


                if (cursor.getInt(cursor.getColumnIndex("CANC")) == 1) {
                    fl = true;
                }

                if (fl) {
                    items.add(new ItemCalendar(cal.get(Calendar.DATE), cursor.getString(cursor.getColumnIndex("VID")), cursor.getInt(cursor.getColumnIndex("CANC")), cursor.getInt(cursor.getColumnIndex("RATE")), cursor.getInt(cursor.getColumnIndex("PROTECT")), cursor.getInt(cursor.getColumnIndex("ORG")), cursor.getString(cursor.getColumnIndex("NMESTO")), cursor.getString(cursor.getColumnIndex("NOTE"))));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Runs before the forecast step, so its ovul and fert additions join calc's in the lists
        // cleared above.
        fill_data_dialog_calendar(mo);

        Calendar prev = null;
        int daysBetween = 0;
        int i;
        // Walks the girl's MENSTR rows from the latest date back, stopping at the first gap over
        // one day. prev thus ends on the first day of the latest run of consecutive days. Example:
        // rows on days 3, 4 and 5 plus one 26 days before day 3 are visited as 5, 4, 3; the walk
        // then stops with prev on day 3.
        cursor = db.query("MENSTR", null, "ID_GIRL=" + sp.getInt("select", 0), null, null, null, "date(DAT)");
        if (cursor.moveToLast()) {
            int k = 0;
            do {
                k++;


                Calendar cal = Calendar.getInstance();

                try {
                    cal.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("DAT"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }



                if (k > 1) {
                    // daysBetween counts from the earlier cal to the later prev, so it is positive
                    // while walking back.
                    daysBetween = Days.daysBetween(new DateTime(cal), new DateTime(prev)).getDays();
                }

                if (daysBetween > 1) {
                    break;
                }

                prev = cal;


            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // Each call to calc moves prev by exactly rec.cycl, so twenty calls chain twenty cycles
        // forward. With cycl 28 that reaches 560 days past the run's first day. Only days inside
        // the shown month are kept.
        if (prev != null) {
            for (i = 0; i < 20; i++) {
                calc(prev, year, month);
            }
        }

        Cursor cursor2 = db.query("SPR", null, null, null, null, null, null);
        if (cursor2.moveToFirst()) {
            do {
                // ihm was cleared at the top and is refilled here from SPR.
                ihm.put(cursor2.getInt(0), cursor2.getInt(3));
            } while (cursor2.moveToNext());
        }
        cursor2.close();

    }

    /**
     * Advances prev to the next start S = prev + rec.cycl. It marks S through S+period-1 as
     * p_menstr, S-15 as ovul, and S-19 to S-16 plus S-14 as fert, each only inside the given month
     * and year; prev ends on S. Example: a start on day 3 with cycl 28 and period 4 gives S on day
     * 31, p_menstr from 31, ovul on 16, fert on 12–15 and 17.
     */
    void calc(Calendar prev, int year, int month) {
        try {
            // rec.cycl throws when rec is null. The empty catch then leaves the lists and prev
            // unchanged.
            prev.add(Calendar.DATE, rec.cycl);

            for (int j = 0; j < rec.period; j++) {

                if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                    p_menstr.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                }
                prev.add(Calendar.DATE, 1);
            }

            // After the loop prev is S+period, so stepping back period+15 lands on S-15.
            prev.add(Calendar.DATE, -1 - rec.period - 14);

            if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                ovul.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
            }

            prev.add(Calendar.DATE, 1);

            if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
            }

            // Goes from S-14 back five to S-19, then forward one at a time to S-16. S-15 is
            // already ovul, so it is not added again.
            prev.add(Calendar.DATE, -5);

            if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
            }

            prev.add(Calendar.DATE, 1);

            if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
            }


            prev.add(Calendar.DATE, 1);

            if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
            }

            prev.add(Calendar.DATE, 1);

            if (prev.get(Calendar.MONTH) == month && prev.get(Calendar.YEAR) == year) {
                fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
            }


            // From S-16, adding 16 returns to S, so the next call starts from this cycle's start.
            prev.add(Calendar.DATE, 16);
        } catch (Exception ex) {

        }

    }

    /**
     * Fills days_menstr with the girl's MENSTR days from six months before mo's month to six
     * months after. It also marks ovul and fert days of mo's month before each recorded gap longer
     * than 14 days. It clears only days_menstr.
     */
    void fill_data_dialog_calendar(Calendar mo) {
        int y = mo.get(Calendar.YEAR);
        int m = mo.get(Calendar.MONTH);
        int d = mo.get(Calendar.DATE);

        days_menstr.clear();

        Calendar mon = (Calendar) mo.clone();
        mon.set(Calendar.DATE, 1);
        // Example: for mo in March, start is the 1st of the previous September and end is the 30th
        // of the following September.
        mon.add(Calendar.MONTH, -6);
        dateFormat.setCalendar(mon);
        String start = dateFormat.format(mon.getTime());
        mon.set(Calendar.DATE, mon.getActualMaximum(Calendar.DAY_OF_MONTH));
        mon.add(Calendar.MONTH, 12);
        dateFormat.setCalendar(mon);
        String end = dateFormat.format(mon.getTime());
        mon.set(y, m, d);

        Log.e(start, end);


        Calendar prev = null;
        int daysBetween = 0;

        Cursor cursor = db.query("MENSTR", null, "date(DAT) BETWEEN  date(?) AND date(?) AND ID_GIRL=" + sp.getInt("select", 0), new String[]{start, end}, null, null, "date(DAT)");
        if (cursor.moveToLast()) {
            int k = 0;
            do {
                // Rows are visited newest first, so prev holds the later date just visited.
                Calendar cal = Calendar.getInstance();

                try {
                    cal.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("DAT"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                days_menstr.add(new CalendarDays(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));
                k++;


                if (k > 1) {
                    daysBetween = Days.daysBetween(new DateTime(cal), new DateTime(prev)).getDays();
                }
                // A gap over 14 days means prev begins a later run, and it gets calc's offsets:
                // ovul at prev-15, fert at prev-19 to prev-16 and at prev-14. Example: runs on
                // days 1–3 with a row 28 days before day 1 mark ovul 15 days before day 1. The
                // earliest run in the range never gets marks, because no earlier row follows it.
                if (daysBetween > 14) {
                    prev.add(Calendar.DATE, -15);

                    if (prev.get(Calendar.MONTH) == m && prev.get(Calendar.YEAR) == y) {
                        ovul.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                    }

                    prev.add(Calendar.DATE, 1);

                    if (prev.get(Calendar.MONTH) == m && prev.get(Calendar.YEAR) == y) {
                        fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                    }

                    prev.add(Calendar.DATE, -5);

                    if (prev.get(Calendar.MONTH) == m && prev.get(Calendar.YEAR) == y) {
                        fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                    }

                    prev.add(Calendar.DATE, 1);

                    if (prev.get(Calendar.MONTH) == m && prev.get(Calendar.YEAR) == y) {
                        fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                    }


                    prev.add(Calendar.DATE, 1);

                    if (prev.get(Calendar.MONTH) == m && prev.get(Calendar.YEAR) == y) {
                        fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                    }

                    prev.add(Calendar.DATE, 1);

                    if (prev.get(Calendar.MONTH) == m && prev.get(Calendar.YEAR) == y) {
                        fert.add(new CalendarDays(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH), prev.get(Calendar.DATE)));
                    }


                    // Adding 16 returns prev to the run start, just before prev is replaced by
                    // cal.
                    prev.add(Calendar.DATE, 16);
                }

                prev = cal;


            } while (cursor.moveToPrevious());
        }

        cursor.close();

    }


    /**
     * Stores the chosen time in myHp and myMinp and shows it in p_t. It is saved to H_P and MIN_P
     * only by the notification dialog's OK.
     */
    TimePickerDialog.OnTimeSetListener myCallBackP = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            myHp = hourOfDay;
            myMinp = minute;
            Calendar cl = Calendar.getInstance();
            cl.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cl.set(Calendar.MINUTE, minute);
            p_t.setText(DateFormat.format(time_format, cl));


        }
    };

    /**
     * Stores the chosen time in myHf and myMinf and shows it in f_t. It is saved to H_F and MIN_F
     * only by the notification dialog's OK.
     */
    TimePickerDialog.OnTimeSetListener myCallBackF = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            myHf = hourOfDay;
            myMinf = minute;
            Calendar cl = Calendar.getInstance();
            cl.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cl.set(Calendar.MINUTE, minute);
            f_t.setText(DateFormat.format(time_format, cl));


        }
    };

    /**
     * Sets month to day 1 of the picked month, ignoring the picked day, then redraws the main
     * grid.
     */
    DatePickerDialog.OnDateSetListener myCallBack = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            month.set(year, monthOfYear, 1);


            refreshCalendar();

            fill_data_calendar(month);
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * Set in onCreateView from the device's 24-hour setting.
     */
    private String time_format;

    /**
     * Writes a girl into the day dialog's header views bound in dialog_sex; the parameter hides
     * the rec field. A blank description shows R.string.no_descr. A stored IMAGE blob is decoded
     * to a bitmap; without one, id 0 shows ic_main and other ids show R.drawable.photo.
     */
    public void refresh_ui(GirlRecord rec) {
        name.setText(rec.name);

        if (rec.descr.trim().length() > 0) {
            descr.setText(rec.descr);

        } else {

            descr.setText(getString(R.string.no_descr));
        }

        if (rec.image != null) {

            Bitmap b1 = BitmapFactory.decodeByteArray(rec.image, 0, rec.image.length);

            image.setImageBitmap(b1);


        } else {
            if (rec.id==0){
                image.setImageResource(R.drawable.ic_main);
            }else{
                image.setImageResource(R.drawable.photo);
            }

        }


    }

}
