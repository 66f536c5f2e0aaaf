/*
 * Shows a day's sex types as rows in a RecyclerView and edits them in place: plus and minus change
 * the count field of the SexRecord held in the list passed in, and then rewrite only that row's
 * count text. The adapter is never notified of these changes, so the caller reads the new counts
 * back through getItems. Tapping a row's name or icon goes to MainActivity's calendar.add_new with
 * that record's id, name and icon and this adapter's Calendar.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The sex types of the day dialog, a row each with its icon, name and count. Plus and minus change
 * the count, never below 0; tapping the name or the icon edits the type.
 */
public class SexAdapter extends RecyclerView.Adapter<SexAdapter.SexHolder> {

    /**
     * Must be a MainActivity, because the edit listener casts it to one when the row is tapped,
     * not when it is built.
     */
    private final Context context;
    private final ArrayList<SexRecord> items;
    private final Calendar c;

    public SexAdapter(Context context, ArrayList<SexRecord> items, Calendar c) {
        this.context = context;
        this.items = items;
        this.c = c;
    }

    @Override
    public SexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params and
        // leaves attaching to the RecyclerView.
        return new SexHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sex, parent, false));
    }

    @Override
    public void onBindViewHolder(final SexHolder holder, int position) {
        // Final so the listeners below can capture it. Each bind replaces the listeners, so a
        // recycled holder never acts on the record of its previous position.
        final SexRecord rec = items.get(position);
        // rec.icon is an index into Constants.imageId, so it must lie within that array.
        holder.icon.setImageResource(Constants.imageId[rec.icon]);
        holder.name.setText(rec.name);
        // The "" + prefix turns the int into text; passing the int alone would pick the setText
        // overload that takes a resource id.
        holder.count.setText("" + rec.count);

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rec.count++;
                holder.count.setText("" + rec.count);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the count at 0 or above; at 0 a tap changes nothing.
                if (rec.count > 0) {
                    rec.count--;
                    holder.count.setText("" + rec.count);
                }
            }
        });

        // One listener serves both name and icon, so the two always open the same editor.
        View.OnClickListener edit = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).calendar.add_new(context, rec.id, rec.name, rec.icon, c);
            }
        };
        holder.name.setOnClickListener(edit);
        holder.icon.setOnClickListener(edit);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<SexRecord> getItems() {
        // Returns the field itself, not a copy, so counts changed by taps show up here.
        return items;
    }

    static class SexHolder extends RecyclerView.ViewHolder {
        ImageView icon, minus, plus;
        TextView name, count;

        SexHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            // Not plus, minus and name: the day dialog looks those up for its own views.
            minus = (ImageView) itemView.findViewById(R.id.less);
            plus = (ImageView) itemView.findViewById(R.id.more);
            name = (TextView) itemView.findViewById(R.id.title);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
