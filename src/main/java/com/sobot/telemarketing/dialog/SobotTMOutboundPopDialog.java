/*
 * Shows a two-column chooser for outbound rules in a full-width PopupWindow. The left list holds
 * the explicit rule options of a SobotOutboundRoutesEntity, and the right list holds the choices
 * for the selected rule. The selected left rule is tracked in leftEntity and mirrored by each
 * entry's hasSet flag, and getRightList rebuilds the right column from it. A rule with code "1"
 * has no second step, so choosing it collapses the right column and reports at once. Other codes
 * report only once a right-hand item is tapped. getPopWindow reads the lists and selection the
 * constructor prepared.
 */
package com.sobot.telemarketing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotExplicitRuleEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMRulesAdapter;

import java.util.ArrayList;
import java.util.List;

public class SobotTMOutboundPopDialog {
    private List<SobotExplicitRuleEntity> leftList;
    private List<SobotExplicitRuleEntity> rightList;
    private Context mContext;
    private PopItemClick mPopItemClick;
    /**
     * leftEntity is the chosen left rule and rightEntity the last tapped right item; both start
     * null and are always passed together to PopItemClick.
     */
    private SobotExplicitRuleEntity leftEntity;
    private SobotExplicitRuleEntity rightEntity;
    private SobotOutboundRoutesEntity outboundRoutes;
    private LinearLayout ll_no_data;
    private LinearLayout ll_show_data;
    private SobotTMRulesAdapter leftAdapter;
    private SobotTMRulesAdapter rightAdapter;

    public SobotTMOutboundPopDialog(Context context, SobotOutboundRoutesEntity outboundRoutes, PopItemClick mPopItemClick) {
        this.outboundRoutes = outboundRoutes;
        mContext = context;
        this.mPopItemClick = mPopItemClick;
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        // outboundRoutes is dereferenced here, so it must be non-null; a null rule list leaves
        // both lists empty, which getPopWindow shows as the no-data layout.
        if (outboundRoutes.getExplicitRule() != null) {
            leftList.addAll(outboundRoutes.getExplicitRule());
            // The loop keeps the last entry with hasSet true, so if entries at index 0 and 2 are
            // both set, leftEntity is the one at index 2.
            for (int i = 0; i < leftList.size(); i++) {
                if (leftList.get(i).isHasSet()) {
                    leftEntity = leftList.get(i);
                }
            }
            rightList.clear();
            rightList.addAll(getRightList());
        }

    }


    /**
     * 获取右侧列表数据
     */
    private List<SobotExplicitRuleEntity> getRightList() {
        // Builds the right column for the current leftEntity. Code "1" gets one synthetic, preset
        // entry with an empty code and a localized label. Codes "2" and "3" take the route's
        // schema or number list. Any other code, no selection, or an empty or null source list
        // gives a new empty list.
        List<SobotExplicitRuleEntity> rightList = new ArrayList<>();
        if (leftEntity == null) {
            return rightList;
        }
        if ("1".equals(leftEntity.getCode())) {
            SobotExplicitRuleEntity sobotExplicitRuleEntity = new SobotExplicitRuleEntity();
            sobotExplicitRuleEntity.setCode("");
            sobotExplicitRuleEntity.setName(mContext.getResources().getString(R.string.call_outboud_rules_num));
            sobotExplicitRuleEntity.setHasSet(true);
            rightList.add(sobotExplicitRuleEntity);
        } else if ("2".equals(leftEntity.getCode())) {
            if (outboundRoutes.getExplicitSchema() != null && outboundRoutes.getExplicitSchema().size() > 0) {
                rightList = outboundRoutes.getExplicitSchema();
            }
        } else if ("3".equals(leftEntity.getCode())) {
            if (outboundRoutes.getExplicitNumbers() != null && outboundRoutes.getExplicitNumbers().size() > 0) {
                rightList = outboundRoutes.getExplicitNumbers();
            }

        }
        return rightList;
    }

    public PopupWindow getPopWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.tm_pop_outbound_rules, null);
        View v_black = mPopView.findViewById(R.id.v_black);
        ll_show_data = mPopView.findViewById(R.id.ll_show_data);
        ll_no_data = mPopView.findViewById(R.id.ll_no_data);
        final RecyclerView leftRecyclerView = mPopView.findViewById(R.id.sobot_pop_left);
        final RecyclerView rightRecyclerView = mPopView.findViewById(R.id.sobot_pop_right);
        final View v_line = mPopView.findViewById(R.id.v_line);


        // Only the left list decides between the data and no-data layouts; an empty right list
        // alone still shows the data layout.
        if (leftList != null && leftList.size() > 0) {
            ll_show_data.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_show_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }

        leftAdapter = new SobotTMRulesAdapter(mContext, leftList, true, new SobotTMRulesAdapter.ItemOnclickListener() {
            @Override
            public void itemClick(SobotExplicitRuleEntity item) {
                // Marks the tapped rule and clears hasSet on every other entry by comparing codes,
                // keeping one selection for the adapter to render; entries sharing a code would
                // all be marked.
                item.setHasSet(true);
                leftEntity = item;
                for (int i = 0; i < leftList.size(); i++) {
                    if (item.getCode().equals(leftList.get(i).getCode())) {
                        leftList.get(i).setHasSet(true);
                    } else {
                        leftList.get(i).setHasSet(false);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                // Code "1" needs no right-hand choice: the right column and divider are hidden,
                // the left list widens to full width, and the callback fires at once with whatever
                // rightEntity currently holds, possibly null.
                if (item.getCode().equals("1")) {
                    rightRecyclerView.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);

                    ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) leftRecyclerView.getLayoutParams();  //取左侧列表当前的布局参数
                    linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    leftRecyclerView.setLayoutParams(linearParams);
                    mPopItemClick.onPopItemClick(outboundRoutes, leftEntity, rightEntity);

                } else {
                    // Other codes set the left column back to 124 dp converted to pixels, show the
                    // right column, and refill rightList in place rather than replacing the field
                    // before asking rightAdapter to redraw.
                    ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) leftRecyclerView.getLayoutParams();  //取左侧列表当前的布局参数
                    linearParams.width = CommonUtils.dip2px(mContext, 124);
                    leftRecyclerView.setLayoutParams(linearParams);

                    rightRecyclerView.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                    rightList.clear();
                    rightList.addAll(getRightList());
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        // A right tap records the item and reports it together with the current left rule; no
        // selection flag is changed here.
        rightAdapter = new SobotTMRulesAdapter(mContext, rightList, false, new SobotTMRulesAdapter.ItemOnclickListener() {
            @Override
            public void itemClick(SobotExplicitRuleEntity item) {
                rightEntity = item;
                mPopItemClick.onPopItemClick(outboundRoutes, leftEntity, rightEntity);
            }
        });
        // When no rule is preset but a code "1" rule exists, the window also opens collapsed. For
        // example, rules with codes 1 and 2 and no hasSet start with one column. A preset code 2
        // rule starts with both columns.
        boolean isFull = false;
        if (leftEntity == null && leftList != null) {
            for (int i = 0; i < leftList.size(); i++) {
                if (leftList.get(i).getCode().equals("1")) {
                    isFull = true;
                }
            }
        }
        if (isFull || (leftEntity != null && leftEntity.getCode().equals("1"))) {
            rightRecyclerView.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);

            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) leftRecyclerView.getLayoutParams();  //取左侧列表当前的布局参数
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            leftRecyclerView.setLayoutParams(linearParams);
        }


        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
        // Screen-wide, wrapping height and focusable; tapping v_black closes the window.
        final PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        v_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        return mPopWindow;
    }

    /**
     * rightEntity may be null when a code "1" rule is chosen before any right-hand tap.
     */
    public interface PopItemClick {
        void onPopItemClick(SobotOutboundRoutesEntity outboundRoutes, SobotExplicitRuleEntity leftEntity, SobotExplicitRuleEntity rightEntity);
    }

}
