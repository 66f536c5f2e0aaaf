package com.fenbetec.menscalendar;

public class Constants {

    /**
     * Sex-type icons. SPR.ID_ICON indexes this array; the seed type has 0.
     */
    public static final int[] imageId = {
            R.drawable.sex0, R.drawable.sex1, R.drawable.sex2, R.drawable.sex3,
            R.drawable.sex4, R.drawable.sex5, R.drawable.sex6, R.drawable.sex7
    };

    /**
     * Place icons, in the order of R.array.mesto and of SCalendar.imageId.
     */
    public static final int[] imageId2 = {
            R.drawable.i0, R.drawable.i21, R.drawable.i23, R.drawable.i1, R.drawable.i2,
            R.drawable.i3, R.drawable.i4, R.drawable.i5, R.drawable.i6, R.drawable.i7,
            R.drawable.i8, R.drawable.i9, R.drawable.i10, R.drawable.i11, R.drawable.i12,
            R.drawable.i13, R.drawable.i14, R.drawable.i15, R.drawable.i16, R.drawable.i17,
            R.drawable.i18, R.drawable.i19, R.drawable.i22, R.drawable.i24, R.drawable.i25,
            R.drawable.i26
    };

    /**
     * Chart colours, one for each sex type.
     */
    public static final int[] colorId = {
            R.color.chart0, R.color.chart1, R.color.chart2, R.color.chart3,
            R.color.chart4, R.color.chart5, R.color.chart6, R.color.chart7,
            R.color.chart8, R.color.chart9, R.color.chart10, R.color.chart11,
            R.color.chart12, R.color.chart13, R.color.chart14, R.color.chart15
    };
}
