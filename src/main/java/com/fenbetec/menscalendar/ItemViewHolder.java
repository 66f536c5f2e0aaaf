package com.fenbetec.menscalendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A logged day of the log list (item_layout).
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView date;
    public TextView date2;
    public TextView name;
    public View ll_girl;
    public ImageView ava;
    public LinearLayout ll;
    public ImageView img1;
    public ImageView img2;
    public ImageView img3;
    public TextView count;
    public TextView note;
    public View cancel;

    public ItemViewHolder(View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.date);
        date2 = (TextView) itemView.findViewById(R.id.date2);
        name = (TextView) itemView.findViewById(R.id.name);
        ll_girl = itemView.findViewById(R.id.ll_girl);
        ava = (ImageView) itemView.findViewById(R.id.ava);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);
        img1 = (ImageView) itemView.findViewById(R.id.img1);
        img2 = (ImageView) itemView.findViewById(R.id.img2);
        img3 = (ImageView) itemView.findViewById(R.id.img3);
        count = (TextView) itemView.findViewById(R.id.count);
        note = (TextView) itemView.findViewById(R.id.note);
        cancel = itemView.findViewById(R.id.cancel);
    }
}
