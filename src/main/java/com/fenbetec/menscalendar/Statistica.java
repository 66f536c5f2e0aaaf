/*
 * Computes and shows yearly statistics for a chosen year from the local SQLite database opened
 * through DB: a stacked monthly bar chart, a pie chart of totals per SPR kind, four percentage
 * bars, an average interval and a grid of place icons. counting(y) recomputes everything. It
 * reloads the SPR kinds into per-month and total maps, scans the year's CALENDAR rows, then calls
 * bar() and setData() to push the results into the views. onCreateView must run first, because it
 * opens db, configures both charts and the adapter, and counts the current year. The year dialog
 * and setMenuVisibility call counting again with syear, and the accumulators shared by these
 * methods are cleared at the start of each call.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

public class Statistica extends Fragment {
    /**
     * Number of the selected year's rows whose CANC column equals 1.
     */
    int canc;
    /**
     * The four percentages are computed at the end of counting and only read by bar().
     */
    private float per_like;
    private float per_canc;
    private float per_org;
    private float per_prot;
    /**
     * Stack labels for the bar chart, read from SPR column 1 in the key order of January's map.
     */
    String[] names;
    private PieChart mChart;
    private RoundCornerProgressBar progress3;
    /**
     * Column 1 of the first PREM row, or 0 when PREM is empty.
     */
    private int pro = 0;
    private SQLiteDatabase db;
    private DB dbs;
    /**
     * Number of distinct ID_GIRL values among the selected year's rows.
     */
    int girl_count;
    /**
     * Matches the "yyyy-MM-dd" form stored in DAT; it formats the query bounds and parses the
     * first counted day back.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private BarChart barchart;
    private Legend l;

    private SharedPreferences sp;

    View root;

    /**
     * Index of the checked item in the year dialog, so that reopening the dialog preselects the
     * last choice; 0 is the current year.
     */
    int ch=0;

    /**
     * year is fixed when the view is created; syear is the year currently shown and counted.
     */
    int year, syear;
    private String[] mesto_names;


    /**
     * Twelve maps, one per month index 0 to 11, each from SPR id to the summed count for that
     * month.
     */
    ArrayList<Map<Integer, Integer>> sarr = new ArrayList<>();
    /**
     * shm maps SPR id to the yearly total, and ihm maps SPR id to SPR column 3, which is used as
     * an index into Constants.imageId.
     */
    Map<Integer, Integer> shm = new HashMap<>();
    Map<Integer, Integer> ihm = new HashMap<>();

    private ImageAdapter adapter_img;


    /**
     * imgs holds distinct place indices in first-seen order; ids holds distinct girl ids.
     */
    ArrayList<Integer> imgs=new ArrayList<>();
    ArrayList<Integer> ids=new ArrayList<>();

    /**
     * Number of SPR rows; it sets the length of each bar stack and of the color array.
     */
    int size = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.statistica, container, false);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ch=0;
        dbs=new DB(getActivity());
        db=dbs.getWritableDatabase();

        // Only the first PREM row is read.
        Cursor cursor=db.query("PREM", null, null, null, null, null, null);
        if (cursor.moveToFirst()){
            pro=cursor.getInt(1);
        }
        cursor.close();

        progress3=(RoundCornerProgressBar)root.findViewById(R.id.progress_3);


        mesto_names = getResources().getStringArray(R.array.mesto);

        year= Calendar.getInstance().get(Calendar.YEAR);
        syear=year;
        ((TextView)root.findViewById(R.id.title)).setText(""+year);

        root.findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the current year and the three before it, so for a current year Y the
                // choices are Y, Y-1, Y-2, Y-3, and which indexes both arrays alike.
                final String[] ys={""+year, ""+(year-1), ""+(year-2), ""+(year-3)};
                final Integer[] y={year, year-1, year-2, year-3};
                AlertDialog.Builder select=new AlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(ys, ch, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                syear=y[which];
                                ch=which;
                                ((TextView)root.findViewById(R.id.title)).setText(""+syear);
                                counting(syear);
                            }
                        });
                select.show();

            }
        });

        mChart = (PieChart) root.findViewById(R.id.chart1);
        // Slices show each value's share of the total, so scaling every value by the same factor
        // in setData leaves the chart unchanged.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);


        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(40f);
        mChart.setTransparentCircleRadius(50f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // no rotation of the chart by touch
        mChart.setRotationEnabled(false);

        mChart.setHighlightPerTapEnabled(false);

        barchart = (BarChart) root.findViewById(R.id.chart2);
        barchart.setPinchZoom(false);
        barchart.setDescription("");
        barchart.setEnabled(false);
        barchart.setDrawBorders(true);

        barchart.setBorderColor(Color.parseColor("#dcdcdc"));

        l = barchart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setWordWrapEnabled(true);
        barchart.setDrawGridBackground(false);
        barchart.setDrawBarShadow(false);
        barchart.setDrawValueAboveBar(false);
        barchart.setHighlightFullBarEnabled(false);
        // Counts are never negative, so the left axis starts at zero.
        barchart.getAxisLeft().setAxisMinimum(0f);
        barchart.getAxisRight().setEnabled(false);

        XAxis xLabels = barchart.getXAxis();
        // The x value is the month index 0 to 11 given to each BarEntry. Day 1 is set so that a
        // short month cannot roll over into the next one, as day 31 would in February.
        xLabels.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Calendar cl=Calendar.getInstance();
                cl.set(syear, (int)value, 1);
                return DateFormat.format("MMM", cl).toString();
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);

        adapter_img = new ImageAdapter(getActivity());

        ExpandableHeightGridView gridView= (ExpandableHeightGridView) root.findViewById(R.id.gridview);
        gridView.setExpanded(true);
        gridView.setAdapter(adapter_img);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i in the grid is position i in imgs, whose value indexes mesto_names.
                Toast.makeText(getActivity(), mesto_names[imgs.get(i)], Toast.LENGTH_SHORT).show();
            }
        });

        // Fills the pie chart before the animation below is started.
        counting(syear);

        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.getLegend().setEnabled(false);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView opens the database again; until then db is null, as before the first view.
        dbs.close();
        db = null;
    }

    /**
     * Rebuilds every statistic for year y. It reads SPR for the kinds and CALENDAR for the year's
     * rows, then updates all views; db and root must already be set by onCreateView.
     */
    void counting(int y){
        ids.clear();
        shm.clear();
        ihm.clear();
        sarr.clear();
        imgs.clear();

        // SPR is queried once per month to give each month its own zeroed map. shm and ihm receive
        // the same values on every pass, and size ends as the row count of the last pass.
        for (int i=0; i<12; i++){
            size=0;
            Map<Integer, Integer> hm = new HashMap<Integer, Integer>();
            Cursor sc = db.query("SPR", null, null, null, null, null, null);
            if (sc.moveToFirst()){
                do {
                    size++;
                    hm.put(sc.getInt(0), 0);
                    shm.put(sc.getInt(0), 0);
                    ihm.put(sc.getInt(0), sc.getInt(3));
                }while (sc.moveToNext());
            }
            sc.close();
            sarr.add(hm);
        }

        girl_count=0;
        per_canc=0;
        per_like=0;
        per_org=0;
        per_prot=0;
        int total=0, like=0, tlike=0, tprot=0, torg=0, prot=0, org=0, count=0;
        canc=0;
        Calendar first_day=Calendar.getInstance();
        Calendar dat=Calendar.getInstance();
        // Encodes a day as year*10000 + month*100 + day with a 0-based month. For example, month
        // index 2 and day 15 of year Y give Y*10000+215, so plain integer order follows calendar
        // order.
        int today=dat.get(Calendar.YEAR)*10000+dat.get(Calendar.MONTH)*100+dat.get(Calendar.DAY_OF_MONTH);

        // Default end of the averaging interval is now.
        long ltoday=dat.getTimeInMillis();

        dat.set(y, Calendar.JANUARY, 1);
        dateFormat.setCalendar(dat);
        String start = dateFormat.format(dat.getTime());

        dat.set(y, Calendar.DECEMBER, 31);

        // December is month index 11, so end_d is y*10000+1131.
        int end_d=dat.get(Calendar.YEAR)*10000+dat.get(Calendar.MONTH)*100+dat.get(Calendar.DAY_OF_MONTH);

        dateFormat.setCalendar(dat);
        String end = dateFormat.format(dat.getTime());

        Gson gson = new Gson();

        // Stays true until the first counted day has been stored in first_day.
        boolean fl=true;

        // For a past year, the averaging interval ends on 31 December of that year instead of now.
        // dat still carries the current time of day, because set(y, Calendar.DECEMBER, 31) leaves
        // the time fields alone.
        if (today>end_d)
            ltoday=dat.getTimeInMillis();


        // BETWEEN includes both bounds, so the whole of 1 January and 31 December are counted.
        String sele="date(DAT) BETWEEN  date(?) AND date(?) ";

        // A nonzero "select" preference limits the rows to that ID_GIRL; 0 means all girls.
        if (sp.getInt("select", 0)!=0)
            sele="date(DAT) BETWEEN  date(?) AND date(?) AND ID_GIRL="+sp.getInt("select", 0);

        // Ordering by date makes the first row that passes the check below the earliest counted
        // day.
        Cursor cursor=db.query("CALENDAR", null, sele, new String[]{start, end}, null, null, "date(DAT)");
        if (cursor.moveToFirst()){
            do{
                // Counts each girl once, whether or not the row is cancelled.
                if(ids.indexOf(cursor.getInt(cursor.getColumnIndex("ID_GIRL")))==-1){
                    ids.add(cursor.getInt(cursor.getColumnIndex("ID_GIRL")));
                    girl_count++;
                }
                if (cursor.getInt(cursor.getColumnIndex("CANC"))!=1){

                    // Collects distinct place indices in first-seen order. imgs indexes mesto_names
                    // for the toast and Constants.imageId2 for the grid.
                    arr_mesto.clear();
                    Type type2 = new TypeToken<ArrayList<Integer>>(){}.getType();
                    // The list is replaced by the parsed NMESTO JSON array of place indices.
                    arr_mesto=gson.fromJson(cursor.getString(cursor.getColumnIndex("NMESTO")), type2);

                    for(int i=0; i<arr_mesto.size(); i++ ){
                        if (imgs.indexOf(arr_mesto.get(i))==-1){
                            imgs.add(arr_mesto.get(i));
                        }
                    }

                    String dd=cursor.getString(cursor.getColumnIndex("DAT"));

                    // Characters 5 to 7 of "yyyy-MM-dd" are the month, so "07" gives 7 and index 6
                    // in sarr.
                    int m=Integer.parseInt(dd.substring(5, 7));

                    boolean fl1=false;
                    Type type = new TypeToken<ArrayList<SexRecord>>(){}.getType();
                    ArrayList<SexRecord> sexRecords=gson.fromJson(cursor.getString(cursor.getColumnIndex("VID")), type);
                    for (int i=0; i<sexRecords.size(); i++) {
                        // Only records with a positive count and a nonzero id are counted.
                        if (sexRecords.get(i).count>0 && sexRecords.get(i).id!=0) {
                            fl1=true;
                            Map<Integer, Integer> hm = sarr.get(m - 1);
                            try {
                                // For an id that is not a key of the map, get returns null and
                                // unboxing throws. The catch then skips that id in the month map,
                                // but count below still grows.
                                hm.put(sexRecords.get(i).id, hm.get(sexRecords.get(i).id) + sexRecords.get(i).count);
                            } catch (Exception e){

                            }
                            sarr.set(m - 1, hm);

                            try {
                                shm.put(sexRecords.get(i).id, shm.get(sexRecords.get(i).id) + sexRecords.get(i).count);
                            } catch (Exception e){

                            }
                            count=count+sexRecords.get(i).count;
                        }
                    }
                    // A non-cancelled day enters total and the three denominators only if it holds
                    // at least one counted record.
                    if (fl1) {
                        if (fl) {
                            try {
                                first_day.setTime(dateFormat.parse(cursor.getString(cursor.getColumnIndex("DAT"))));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            fl = false;
                        }
                        total++;
                        torg++;
                        tlike++;
                        tprot++;
                        // An ORG value v of 2 or more adds v-1, so 3 adds 2; values 0 and 1 add
                        // nothing.
                        if (cursor.getInt(cursor.getColumnIndex("ORG")) >= 2)
                            org+=cursor.getInt(cursor.getColumnIndex("ORG"))-1;
                        if (cursor.getInt(cursor.getColumnIndex("PROTECT")) == 2)
                            prot++;
                        if (cursor.getInt(cursor.getColumnIndex("RATE")) == 2)
                            like++;
                    }
                }else {
                    // A cancelled row counts in total but not in torg, tlike or tprot.
                    canc++;
                    total++;
                }
            }while (cursor.moveToNext());
        }
        cursor.close();

        if (total>0) {
            root.findViewById(R.id.data).setVisibility(View.VISIBLE);
            root.findViewById(R.id.no_data).setVisibility(View.GONE);
        }else {
            root.findViewById(R.id.data).setVisibility(View.GONE);
            root.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
        // With like 3 and tlike 4, per_like is 75. When a denominator is 0, the float division 0/0
        // gives NaN, which the int casts in bar() turn into 0.
        per_like=((float)like/tlike)*100;
        // With canc 1 and total 5, per_canc is 20.
        per_canc=((float)canc/total)*100;
        per_org=((float)org/torg)*100;
        per_prot=((float)prot/tprot)*100;

        ((TextView) root.findViewById(R.id.total)).setText(getString(R.string.total) + ": " + count+" "+getString(R.string.times));

        bar();

        // Days from the earliest counted day to now, or to 31 December for a past year. If no day
        // was counted, first_day is still now.
        int daysBetween = Days.daysBetween(new DateTime(first_day), new DateTime(ltoday)).getDays();

        try {
            ((TextView) root.findViewById(R.id.aver)).setText(String.format(getString(R.string.average), total == canc ? 0 : Math.round(daysBetween / (float) (total - canc))));
        }catch (Exception e){
            ((TextView) root.findViewById(R.id.aver)).setText(String.format(getString(R.string.average), 0));
        }

        try {
            ((TextView) root.findViewById(R.id.count_org)).setText(String.format(getString(R.string.org_text), org, (float)Math.round((float) org / count * 100)/100));
        }catch (Exception e){
            ((TextView) root.findViewById(R.id.count_org)).setText(String.format(getString(R.string.org_text), org, 0));
        }

        // The distinct-girl line is shown only when all girls are included.
        if (sp.getInt("select", 0)==0) {
            root.findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.count_girl)).setText(getString(R.string.total_girl) + " " + girl_count);
        }else {
            root.findViewById(R.id.ll_count).setVisibility(View.GONE);
        }


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Each month becomes one stacked bar, with one segment per SPR kind.
        for(int i=0; i<12; i++) {

            // All twelve maps hold the same keys from the same SPR query, so each array fills
            // exactly size slots in the same key order.
            float [] fl_a=new float[size];

            Map<Integer, Integer> hm = sarr.get(i);

            int t=0;

            for (int val : hm.values()) {
                fl_a[t]=val;
                t++;
            }

            // Labels are read once, from January's map, and line up with the segment order of
            // every month.
            if (i==0) {
                names = new String[t];
                int m=0;
                for (int key : hm.keySet()) {
                    // One SPR lookup per key; a missing row leaves that label null.
                    Cursor cc=db.query("SPR", null, "id="+key, null, null, null, null);
                    if(cc.moveToFirst()) {
                        names[m] = cc.getString(1);
                    }
                    cc.close();
                    m++;
                }
            }

            yVals1.add(new BarEntry(i, fl_a));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColors(getColors());
        set1.setStackLabels(names);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero segments get no label.
                return value>0?""+(int)value:"";
            }
        });
        data.setValueTextColor(Color.WHITE);

        barchart.setData(data);


        barchart.setFitBars(true);
        barchart.invalidate();

        setData();

        // The legend and the pie section are shown only when there is more than one SPR kind.
        if (size>1) {
            root.findViewById(R.id.rl).setVisibility(View.VISIBLE);
            l.setEnabled(true);
        }else {
            l.setEnabled(false);
            root.findViewById(R.id.rl).setVisibility(View.GONE);
        }

        // imgs was rebuilt above, so the grid must redraw.
        adapter_img.notifyDataSetChanged();
    }



    /**
     * Gives one color per SPR kind from Constants.colorId, in order, so size must not exceed the
     * length of that array.
     */
    private int[] getColors() {

        Log.e("color", ""+size);

        int[] colors = new int[size];

        for(int i = 0; i < size; i++) {

            colors[i] = ContextCompat.getColor(getActivity(), Constants.colorId[i]);

        }

        return colors;
    }


    /**
     * Recounts each time the fragment's menu becomes visible. The db check skips this before
     * onCreateView has opened the database and after onDestroyView has cleared it.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && db!=null) {
            counting(syear);
            bar();
            barchart.invalidate();
        }
    }

    /**
     * Copies the percentages into the four bars and their texts. Casting to int truncates, so 66.7
     * shows as 66.
     */
    void bar(){
        ((RoundCornerProgressBar)root.findViewById(R.id.progress_1)).setProgress((int)per_like);
        root.findViewById(R.id.progress_1).invalidate();
        ((RoundCornerProgressBar)root.findViewById(R.id.progress_2)).setProgress((int)per_canc);
        root.findViewById(R.id.progress_2).invalidate();
        progress3.setMax(100);
        progress3.setProgress((int)per_org);
        progress3.animate();
        progress3.invalidate();
        ((RoundCornerProgressBar)root.findViewById(R.id.progress_4)).setProgress((int)per_prot);
        root.findViewById(R.id.progress_4).invalidate();
        ((TextView)root.findViewById(R.id.like)).setText(getString(R.string.like)+" "+(int)per_like+"%");
        ((TextView)root.findViewById(R.id.canc)).setText(getString(R.string.reject)+" "+canc+" "+getString(R.string.times)+" ("+(int)per_canc+"%)");
        ((TextView)root.findViewById(R.id.org)).setText(getString(R.string.woman_org)+" "+(int)per_org+"%");
        ((TextView)root.findViewById(R.id.prot)).setText(getString(R.string.protect)+" "+(int)per_prot+"%");
    }

    /**
     * Pie slices come from shm.values() and their colors from getColors(), matched by position.
     * The icons come from ihm.values(), which iterates the same keys in the same order.
     */
    private void setData() {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        for (int val : shm.values()) {
            // The labels are empty, and the legend is disabled in onCreateView.
            entries.add(new PieEntry(val*100, ""));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);





        dataSet.setColors(getColors());

        int t=0;

        // All four icon slots are hidden first, so only as many as there are SPR kinds reappear.
        root.findViewById(R.id.img1).setVisibility(View.GONE);
        root.findViewById(R.id.img2).setVisibility(View.GONE);
        root.findViewById(R.id.img3).setVisibility(View.GONE);
        root.findViewById(R.id.img4).setVisibility(View.GONE);

        // At most four kinds get an icon; later values are ignored.
        for (int val : ihm.values()) {

            if (t==0) {
                root.findViewById(R.id.img1).setVisibility(View.VISIBLE);
                ((ImageView) root.findViewById(R.id.img1)).setImageResource(Constants.imageId[val]);
            }
            else if (t==1) {
                root.findViewById(R.id.img2).setVisibility(View.VISIBLE);
                ((ImageView) root.findViewById(R.id.img2)).setImageResource(Constants.imageId[val]);
            }
            else if (t==2) {
                root.findViewById(R.id.img3).setVisibility(View.VISIBLE);
                ((ImageView) root.findViewById(R.id.img3)).setImageResource(Constants.imageId[val]);
            }
            else if (t==3) {
                root.findViewById(R.id.img4).setVisibility(View.VISIBLE);
                ((ImageView) root.findViewById(R.id.img4)).setImageResource(Constants.imageId[val]);
            }
            t++;
        }

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }


    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Scratch list for the places of the row being read in counting.
     */
    ArrayList<Integer> arr_mesto=new ArrayList<>();

    /**
     * Backs the place grid, one cell per entry of imgs, showing the matching Constants.imageId2
     * image.
     */
    public class ImageAdapter extends BaseAdapter {

        LayoutInflater vi;
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
            vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View v = view;
            // Recycled views are reused, and a layout is inflated only when none is offered.
            if (v == null) {
                v = vi.inflate(R.layout.item_image_stat, parent, false);
            }
            ImageView i = (ImageView) v.findViewById(R.id.img);
            i.setImageResource(Constants.imageId2[imgs.get(position)]);
            return i;
        }
    }

}
