/*
 * Binds LineChartFragment's chart, title, label row and state view from an inflated view, and
 * clears them in unbind. Each lookup fails with the quoted field name if the id is missing or the
 * type does not match. A second unbind throws.
 */
package com.sobot.custom.fragment.monitorstatistic.chartfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;

public class LineChartFragment_ViewBinding implements Unbinder {
  private LineChartFragment target;

  public LineChartFragment_ViewBinding(LineChartFragment target, View source) {
    this.target = target;

    target.lc_line_chart = Utils.findRequiredViewAsType(source, R.id.lc_line_chart, "field 'lc_line_chart'", LineChart.class);
    target.tv_line_chart_title = Utils.findRequiredViewAsType(source, R.id.tv_line_chart_title, "field 'tv_line_chart_title'", TextView.class);
    // The multiStateView id is looked up as MultiStateView, so the layout must use that widget
    // class.
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.tv_line_chart_lable = Utils.findRequiredViewAsType(source, R.id.tv_line_chart_lable, "field 'tv_line_chart_lable'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LineChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which is how a second unbind is detected.
    this.target = null;

    target.lc_line_chart = null;
    target.tv_line_chart_title = null;
    target.mMultiStateView = null;
    target.tv_line_chart_lable = null;
  }
}
