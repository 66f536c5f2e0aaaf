package com.fenbetec.menscalendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of item_list_girl.
 */
public class GirlHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView date;
    public ImageView photo;
    public ImageView edit;
    public ImageView tell;

    public GirlHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        date = (TextView) itemView.findViewById(R.id.date);
        photo = (ImageView) itemView.findViewById(R.id.photo);
        edit = (ImageView) itemView.findViewById(R.id.edit);
        tell = (ImageView) itemView.findViewById(R.id.tell);
    }
}
