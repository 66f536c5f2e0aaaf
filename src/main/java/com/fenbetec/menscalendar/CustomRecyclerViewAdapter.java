/*
 * Binds a list of ItemLog entries to a RecyclerView. An entry whose vid_log is 0 is drawn as a
 * header row with its date, and any other entry is drawn as a detailed item row. getItemViewType
 * picks the row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it in. Item rows use lookup maps passed in by the caller: ava_girl supplies the person's photo
 * and name, ihm maps a record id to an index into Constants.imageId, and ihn maps the same id to a
 * title. The "select" preference decides whether the person block is shown, and each entry's vid
 * and mesto JSON strings are parsed with Gson into extra icon rows.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are returned by getItemViewType and compared in onCreateViewHolder, so
     * the two methods must stay in step.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final SharedPreferences sp;
    /**
     * Indexed by the same integers stored in an entry's mesto JSON, so one value k selects both
     * the icon Constants.imageId2[k] and the label mesto_names[k].
     */
    private final String[] mesto_names;
    /**
     * Overwritten on every bind and only holds the list parsed for the most recently bound row.
     */
    ArrayList<Integer> arr_mesto;
    private static final String TAG = CustomRecyclerViewAdapter.class.getSimpleName();

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    ArrayList<ItemLog> items = new ArrayList<>();
    Map<Integer, Integer> ihm = new HashMap<>();
    Map<Integer, String> ihn = new HashMap<>();
    Map<Integer, GirlRecord> ava_girl = new HashMap<>();
    LayoutInflater li;
    Gson gson;
    /**
     * Scratch holder for each small row inflated during binding; it is reassigned before every
     * addView.
     */
    View ll;
    public Context context;

    /**
     * Stores references to the caller's list and maps rather than copies, so any later change to
     * them must be followed by a RecyclerView notify call before rows are redrawn.
     */
    public CustomRecyclerViewAdapter(Context ctx, ArrayList<ItemLog> _items, Map<Integer, Integer> ihm, Map<Integer, String> ihn, Map<Integer, GirlRecord> ava_girl) {
        super();
        items = _items;
        context = ctx;
        this.ava_girl = ava_girl;
        this.ihm = ihm;
        this.ihn = ihn;
        li = LayoutInflater.from(context);
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
        mesto_names = context.getResources().getStringArray(R.array.mesto);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout, parent, false);
            return new HeaderViewHolder(layoutView);
        } else if (viewType == TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
            return new ItemViewHolder(layoutView);
        }
        // Any view type other than the two constants throws.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header and item rows read the same ItemLog; the header only shows its date.
        ItemLog mObject = getItem(position);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerTitle.setText(mObject.date);
        } else if (holder instanceof ItemViewHolder) {

            // If "select" is 0, which is also the value when the key is absent, the row shows
            // date2 and the person block. Any other value shows only date and hides the person
            // block.
            if (sp.getInt("select", 0) == 0) {

                ((ItemViewHolder) holder).date2.setText(mObject.date);
                ((ItemViewHolder) holder).date2.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).ll_girl.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).date.setVisibility(View.GONE);
                // When select is 0, ava_girl must hold a record for every id_girl that reaches
                // this line.
                if (ava_girl.get(mObject.id_girl).image != null) {
                    // The full stored byte array is decoded into a new Bitmap on each bind.
                    Bitmap b1 = BitmapFactory.decodeByteArray(ava_girl.get(mObject.id_girl).image, 0, ava_girl.get(mObject.id_girl).image.length);
                    ((ItemViewHolder) holder).ava.setImageBitmap(b1);
                } else
                    ((ItemViewHolder) holder).ava.setImageResource(R.drawable.photo);
                // descr must not be null. An empty descr shows the name alone; otherwise name "A"
                // with descr "B" is shown as "A - B".
                if (!ava_girl.get(mObject.id_girl).descr.equals(""))
                    ((ItemViewHolder) holder).name.setText(ava_girl.get(mObject.id_girl).name + " - " + ava_girl.get(mObject.id_girl).descr);
                else
                    ((ItemViewHolder) holder).name.setText(ava_girl.get(mObject.id_girl).name);
            } else {
                ((ItemViewHolder) holder).date.setText(mObject.date);
                ((ItemViewHolder) holder).date.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).date2.setVisibility(View.GONE);
                ((ItemViewHolder) holder).ll_girl.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder).ll.removeAllViews();

            // cancel equal to 1 hides every detail view and shows the cancel marker. Any other
            // value shows the details and rebuilds the icon rows.
            if (mObject.cancel != 1) {

                ((ItemViewHolder) holder).img3.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).img2.setVisibility(View.VISIBLE);
                // org 1 hides both img1 and the count. Otherwise img1 is shown and the count
                // appears only above 2, as org minus 1; for example, org 4 shows "x 3", and org 2
                // shows img1 with its "x 1" text hidden.
                if (mObject.org == 1) {
                    ((ItemViewHolder) holder).img1.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).count.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).img1.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).count.setVisibility(View.GONE);
                    if (mObject.org > 2)
                        ((ItemViewHolder) holder).count.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).count.setText("x " + (mObject.org -1));
                }

                // rate 1 shows the dislike icon, and any other rate shows like.
                if (mObject.rate == 1) {
                    ((ItemViewHolder) holder).img3.setImageResource(R.drawable.dislike);
                } else {
                    ((ItemViewHolder) holder).img3.setImageResource(R.drawable.like);
                }

                // note must not be null; an empty note hides the note view.
                if (!mObject.note.equals("")) {
                    ((ItemViewHolder) holder).note.setText(mObject.note);
                    ((ItemViewHolder) holder).note.setVisibility(View.VISIBLE);
                } else {
                    ((ItemViewHolder) holder).note.setVisibility(View.GONE);
                }
                // prot 2 gets the prot icon tinted green, and any other value gets unprot tinted
                // red.
                if (mObject.prot == 2) {
                    // mutate() gives this drawable its own state, so the color filter does not
                    // tint other drawables loaded from the same resource.
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.prot, null).mutate();
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.green300), PorterDuff.Mode.MULTIPLY);

                    ((ItemViewHolder) holder).img2.setImageDrawable(drawable);

                } else {
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                            R.drawable.unprot, null).mutate();
                    drawable.setColorFilter(ContextCompat.getColor(context, R.color.red300), PorterDuff.Mode.MULTIPLY);

                    ((ItemViewHolder) holder).img2.setImageDrawable(drawable);
                }

                // An empty vid adds no activity rows; otherwise it must be a JSON array of
                // SexRecord objects.
                if (!mObject.vid.equals("")) {

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SexRecord objects and not plain maps.
                    Type collectionType = new TypeToken<ArrayList<SexRecord>>() {}.getType();
                    ArrayList<SexRecord> sexRecords = gson.fromJson(mObject.vid, collectionType);

                    for (int j = 0; j < sexRecords.size(); j++) {

                        // Records with a count of zero or less produce no row.
                        if (sexRecords.get(j).count > 0) {

                            // Any exception while building one row, such as an id missing from ihm
                            // or ihn, drops only that row and the loop goes on.
                            try {
                                ll = li.inflate(R.layout.ll, null);

                                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                                        Constants.imageId[ihm.get(sexRecords.get(j).id)], null).mutate();

                                ((ImageView) ll.findViewById(R.id.icon)).setImageDrawable(drawable);
                                ((TextView) ll.findViewById(R.id.count)).setText("x " + sexRecords.get(j).count);
                                ((TextView) ll.findViewById(R.id.title)).setText(ihn.get(sexRecords.get(j).id));

                                ((ItemViewHolder) holder).ll.addView(ll);
                            } catch (Exception e) {
                            }
                        }
                    }

                }

                // Unlike vid, mesto is not checked for empty and is not guarded, so it must parse
                // to a JSON array of integers. Each integer must be a valid index into both
                // Constants.imageId2 and mesto_names.
                Type collectionType2 = new TypeToken<ArrayList<Integer>>() {}.getType();
                arr_mesto = gson.fromJson(mObject.mesto, collectionType2);

                for (int k = 0; k < arr_mesto.size(); k++) {

                    ll = li.inflate(R.layout.ll2, null);

                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                            Constants.imageId2[arr_mesto.get(k)], null).mutate();

                    ((ImageView) ll.findViewById(R.id.icon)).setImageDrawable(drawable);
                    ((TextView) ll.findViewById(R.id.title)).setText(mesto_names[arr_mesto.get(k)]);
                    ((ItemViewHolder) holder).ll.addView(ll);
                }

                ((ItemViewHolder) holder).cancel.setVisibility(View.GONE);


            } else {
                ((ItemViewHolder) holder).cancel.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).img3.setVisibility(View.GONE);
                ((ItemViewHolder) holder).img2.setVisibility(View.GONE);
                ((ItemViewHolder) holder).img1.setVisibility(View.GONE);
                ((ItemViewHolder) holder).count.setVisibility(View.GONE);
                ((ItemViewHolder) holder).note.setVisibility(View.GONE);
            }
        }
    }

    private ItemLog getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * A row is a header exactly when its entry's vid_log is 0.
     */
    private boolean isPositionHeader(int position) {
        return items.get(position).vid_log == 0;
    }

}
