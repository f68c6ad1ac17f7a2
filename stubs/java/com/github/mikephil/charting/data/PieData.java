/* Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served by the registry): keeps the data it is given and draws it simply. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : getDataSet().getValues()) {
            sum += e.getValue();
        }
        return sum;
    }
}
