/*
 * Binds PieChartFragment's pie chart and state view from an inflated view, and nulls them again in
 * unbind. A missing or wrongly typed view fails with the quoted field name, and unbinding twice
 * throws.
 */
package com.sobot.custom.fragment.monitorstatistic.chartfragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.PieChartView;

public class PieChartFragment_ViewBinding implements Unbinder {
  private PieChartFragment target;

  public PieChartFragment_ViewBinding(PieChartFragment target, View source) {
    this.target = target;

    target.pc_pie_chart = Utils.findRequiredViewAsType(source, R.id.pc_pie_chart, "field 'pc_pie_chart'", PieChartView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    PieChartFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pc_pie_chart = null;
    target.mMultiStateView = null;
  }
}
