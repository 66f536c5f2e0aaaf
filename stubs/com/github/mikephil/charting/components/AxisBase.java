// Stand-in for MPAndroidChart, which no registry here serves; a chart is a renderer, not rebuilt.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private float axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float minimum) {
        axisMinimum = minimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
