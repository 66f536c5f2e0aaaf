/*
 * Shows GirlRecord entries in item_list_girl rows, with the tap behaviour chosen by vid. When vid
 * is 1, a tap stores the record id under "select", dismisses MainActivity's ad_list, refreshes the
 * UI and notifies adapter_p; any other vid dismisses the list and calls refresh_ui_pass. The
 * record with id 0 gets a fixed icon and no edit or call buttons. Other records get a call button
 * when tel is not blank and a photo decoded from image. The context must be a MainActivity because
 * every click handler casts to it.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GirlAdapter extends RecyclerView.Adapter<GirlHolder> {

    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
    private final SharedPreferences sp;
    private List<GirlRecord> itemList = new ArrayList<GirlRecord>();
    private Context context;
    int vid;
    int lastAnimatedPosition;

    public GirlAdapter(Context context, List<GirlRecord> itemList, int vid) {
        this.itemList = itemList;
        this.context = context;
        this.vid = vid;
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

        // descr must not be null; a blank or whitespace-only description is replaced by the
        // no_descr string.
        if (itemList.get(position).descr.trim().length() > 0)
            holder.date.setText(this.itemList.get(position).descr);
        else
            holder.date.setText(context.getString(R.string.no_descr));

        // The listener captures the position at bind time and reads that list slot on click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                if (vid == 1) {
                    // commit() writes synchronously, so the new selection is stored before the
                    // refresh calls below run.
                    sp.edit().putInt("select", itemList.get(position).id).commit();
                    ((MainActivity) context).ad_list.dismiss();

                    ((MainActivity) context).refresh_ui(itemList.get(position));
                    ((MainActivity) context).adapter_p.notifyDataSetChanged();
                } else {
                    ((MainActivity) context).ad_list.dismiss();
                    ((MainActivity) context).refresh_ui_pass(itemList.get(position));
                }

                // For record id 0 the calendar's fab is hidden. Any exception while reaching
                // calendar.fab finishes the activity.
                try {
                    if (itemList.get(position).id == 0)
                        ((MainActivity) context).calendar.fab.setVisibility(View.GONE);
                    else
                        ((MainActivity) context).calendar.fab.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    ((MainActivity) context).finish();
                }

            }
        });

        if (itemList.get(position).id == 0) {
            holder.edit.setVisibility(View.GONE);
            holder.photo.setImageResource(R.drawable.ic_main);
            holder.tell.setVisibility(View.GONE);
        } else {

            if (itemList.get(position).tel.trim().length() > 0)
                holder.tell.setVisibility(View.VISIBLE);
            else
                holder.tell.setVisibility(View.GONE);

            holder.tell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemList.get(position).tel));
                    context.startActivity(intent);
                }
            });

            holder.edit.setVisibility(View.VISIBLE);
            // A null or undecodable image falls into the catch block and shows the placeholder
            // photo.
            try {
                Bitmap b1 = BitmapFactory.decodeByteArray(itemList.get(position).image, 0, itemList.get(position).image.length);
                holder.photo.setImageBitmap(b1);
            } catch (Exception e) {
                holder.photo.setImageResource(R.drawable.photo);
            }
        }

        // Attached on every row, although the button is only visible for records with a nonzero id
        // when vid is not 2.
        holder.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((MainActivity) context).add_girl(itemList.get(position));
            }
        });

        // Runs after the branches above, so with vid 2 it overrides their visibility choices and
        // hides edit and call on every row.
        if (vid == 2) {
            holder.edit.setVisibility(View.GONE);
            holder.tell.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


}
