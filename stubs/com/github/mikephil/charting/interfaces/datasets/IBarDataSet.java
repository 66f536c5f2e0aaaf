// Stand-in for MPAndroidChart, which no registry here serves; a chart is a renderer, not rebuilt.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
