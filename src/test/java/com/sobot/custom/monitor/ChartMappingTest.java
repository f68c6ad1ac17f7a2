/*
 * Checks how statistics data turns into chart values: the pie chart fragment's slices for two data
 * types, and the bar view's value text with and without percentages. The tests run under a plain
 * Application, so the app's own application class is not started. pieFor hosts the fragment in an
 * empty FragmentActivity with its arguments and returns its pie view, while the bar test builds
 * its view directly.
 */
package com.sobot.custom.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sobot.custom.R;
import com.sobot.custom.fragment.monitorstatistic.chartfragment.PieChartFragment;
import com.sobot.custom.widget.HorizontalBarView;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * How statistics answers become chart slices and bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartMappingTest {

    /**
     * The map goes under the argument key that the test pairs with this dataType; commitNow adds
     * the fragment at once, so its views exist before the lookups below.
     */
    private PieChartView pieFor(int dataType, String key, HashMap<String, String> map) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PieChartFragment fragment = new PieChartFragment();
        Bundle b = new Bundle();
        b.putInt("dataType", dataType);
        b.putString("title", "chart");
        b.putSerializable(key, map);
        fragment.setArguments(b);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        MultiStateView state = fragment.getView().findViewById(R.id.multiStateView);
        // Failing here means the fragment showed an empty or error state instead of the chart.
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, state.getViewState());
        return fragment.getView().findViewById(R.id.pc_pie_chart);
    }

    @Test
    public void solvedMapBecomesUnresolvedAndResolvedSlices() {
        HashMap<String, String> map = new HashMap<>();
        map.put("solved", "6");
        map.put("notSolved", "4");
        PieChartView pie = pieFor(2, "robotMapPie", map);
        List<PieChartView.PieEntry> data = pie.getPieData();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_unresolved), data.get(0).getLabel());
        // The unresolved slice comes first with notSolved = 4, the resolved slice second with
        // solved = 6.
        assertEquals(4, data.get(0).getValue());
        assertEquals(6, data.get(1).getValue());
        // The share is the slice's part of the total: 6 / (6 + 4) = 0.6.
        assertEquals(0.6f, pie.getShare(data.get(1)), 0.001f);
    }

    @Test
    public void callSatisfactionSplitsCommentsIntoDissatisfiedAndSatisfied() {
        HashMap<String, String> map = new HashMap<>();
        map.put("commentNum", "40");
        map.put("callSatisfyExcellent", "30");
        List<PieChartView.PieEntry> data = pieFor(5, "callMapPie", map).getPieData();
        // The dissatisfied slice is what is left of the comments: 40 − 30 = 10, and the excellent
        // count of 30 is the satisfied slice.
        assertEquals(10, data.get(0).getValue());
        assertEquals(30, data.get(1).getValue());
    }

    @Test
    public void barsShowTheirShareOfAllValues() {
        HorizontalBarView bars = new HorizontalBarView(RuntimeEnvironment.getApplication());
        HorizontalBarView.BarEntry email = new HorizontalBarView.BarEntry("Email", 3);
        HorizontalBarView.BarEntry web = new HorizontalBarView.BarEntry("Web", 1);
        bars.setDatas(Arrays.asList(email, web));
        // Percentages are off at first, so only the raw value is shown.
        assertEquals("3", bars.getValueText(email));
        bars.setShowPercentage(true);
        // Each share is taken over the sum of all bars: 3 / 4 = 75.0%, 1 / 4 = 25.0%; replacing
        // commas makes the check pass in locales that use a decimal comma.
        assertEquals("3 (75.0%)", bars.getValueText(email).replace(',', '.'));
        assertEquals("1 (25.0%)", bars.getValueText(web).replace(',', '.'));
    }
}
