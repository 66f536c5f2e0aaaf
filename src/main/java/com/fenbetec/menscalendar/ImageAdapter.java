/*
 * Adapter for a grid or list with one item_image cell per drawable in Constants.imageId. The cell
 * at index sel gets a highlight background. select(s) changes that index, and the new highlight
 * appears only once the views are redrawn.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private Context mContext;
    int sel;

    public ImageAdapter(Context c, int sel) {
        this.sel = sel;
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }
    public int getCount() {
        return Constants.imageId.length;
    }

    /**
     * Returns null for every position and getItemId returns 0, so callers must work from the
     * position alone.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void select(int s){
        sel=s;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        // A recycled convertView keeps the last background it was given, so both branches below
        // must set it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_image, null);
        }

        if (position == sel) {
            convertView.setBackgroundColor(Color.parseColor("#ededed"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(
                Constants.imageId[position]);

        return convertView;
    }

}
