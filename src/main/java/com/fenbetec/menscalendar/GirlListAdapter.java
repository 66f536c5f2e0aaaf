/*
 * Lists GirlRecord entries in the same row layout as a picker for MainActivity's calendar. A tap
 * dismisses calendar.ad_list, refreshes the calendar with the chosen record, stores it in
 * calendar.gr and reloads data for calendar.sel and the record's id. If ad_list is null, the
 * activity is finished instead. Edit and call buttons are always hidden, and each row shows the
 * decoded photo or a placeholder.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GirlListAdapter extends RecyclerView.Adapter<GirlHolder> {

    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
    private final SharedPreferences sp;
    private List<GirlRecord> itemList = new ArrayList<GirlRecord>();
    private Context context;

    int lastAnimatedPosition;

    public GirlListAdapter(Context context, List<GirlRecord> itemList) {
        this.itemList = itemList;
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public GirlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_girl, null);
        return new GirlHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(GirlHolder holder, final int position) {

        holder.name.setText(this.itemList.get(position).name);

        holder.date.setText(this.itemList.get(position).descr);

        // A blank description shows the no_descr string instead.
        if (itemList.get(position).descr.trim().length() > 0)
            holder.date.setText(this.itemList.get(position).descr);
        else
            holder.date.setText(context.getString(R.string.no_descr));

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A null ad_list is the only case that finishes the activity instead of applying
                // the selection.
                if (((MainActivity) context).calendar.ad_list != null) {
                    ((MainActivity) context).calendar.ad_list.dismiss();
                    ((MainActivity) context).calendar.refresh_ui(itemList.get(position));
                    ((MainActivity) context).calendar.gr=itemList.get(position);
                    ((MainActivity) context).calendar.load_data(((MainActivity) context).calendar.sel,itemList.get(position).id);
                } else ((MainActivity) context).finish();
            }

        });


        holder.edit.setVisibility(View.GONE);
        holder.tell.setVisibility(View.GONE);

        // A null image raises an exception here and falls back to the placeholder photo.
        try {
            Bitmap b1 = BitmapFactory.decodeByteArray(itemList.get(position).image, 0, itemList.get(position).image.length);
            holder.photo.setImageBitmap(b1);
        } catch (Exception e) {
            holder.photo.setImageResource(R.drawable.photo);
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

}
