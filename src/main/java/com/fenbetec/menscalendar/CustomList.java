package com.fenbetec.menscalendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * The place picker's list: a row for each place with its icon, its name and a check box that sets
 * chek at its position.
 */
public class CustomList extends ArrayAdapter<String> {

    private final Integer[] imageId;
    private final Boolean[] chek;

    public CustomList(Context context, String[] mesto_names, Integer[] imageId, Boolean[] chek) {
        super(context, R.layout.item_place, R.id.text_list, mesto_names);
        this.imageId = imageId;
        this.chek = chek;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = super.getView(position, view, parent);
        ((ImageView) row.findViewById(R.id.img_list)).setImageResource(imageId[position]);

        CheckBox box = (CheckBox) row.findViewById(R.id.check);
        // Cleared first, so that a recycled row does not write its old position.
        box.setOnCheckedChangeListener(null);
        box.setChecked(chek[position]);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                chek[position] = b;
            }
        });
        return row;
    }

    public Boolean[] getArray() {
        return chek;
    }
}
