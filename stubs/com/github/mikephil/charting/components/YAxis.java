// Stand-in for MPAndroidChart, which no registry here serves; a chart is a renderer, not rebuilt.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
