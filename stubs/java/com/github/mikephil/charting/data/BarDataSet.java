/* Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served by the registry): keeps the data it is given and draws it simply. */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
