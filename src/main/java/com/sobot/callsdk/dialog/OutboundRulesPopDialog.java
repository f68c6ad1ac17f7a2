/*
 * Builds a two-column popup for picking an outbound rule on the left and one of that rule's
 * options on the right. The constructor copies the rules from the routes entity and takes a
 * flagged entry as the current left selection, then derives the right list from it. getPopWindow
 * inflates the view and wires both RecyclerViews to adapters over these same lists, then returns a
 * new PopupWindow. A left click updates the selection flags. For code "1" it reports at once; for
 * other codes it refills the right list, and a right click reports the chosen pair through
 * PopItemClick.
 */
package com.sobot.callsdk.dialog;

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
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.adapter.CallRulesAdapter;

import java.util.ArrayList;
import java.util.List;

public class OutboundRulesPopDialog {


    private Context mContext;
    /**
     * Holds the same entry objects as the routes entity, so the setHasSet calls below also change
     * the flags on the entity's own rules.
     */
    private List<SobotExplicitRuleEntity> leftList;
    /**
     * This one instance is given to rightAdapter. It is refilled in place with clear/addAll rather
     * than reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<SobotExplicitRuleEntity> rightList;

    /**
     * Stays null when no rule is flagged as set.
     */
    private SobotExplicitRuleEntity leftEntity;
    /**
     * Holds the last right-column click and is null until one happens; a code "1" left click
     * reports whatever value it holds.
     */
    private SobotExplicitRuleEntity rightEntity;
    private SobotOutboundRoutesEntity outboundRoutes;


    private LinearLayout ll_show_data;
    private LinearLayout ll_no_data;
    private PopItemClick mPopItemClick;


    private CallRulesAdapter leftAdapter;
    private CallRulesAdapter rightAdapter;


    public OutboundRulesPopDialog(Context mContext, SobotOutboundRoutesEntity entity, PopItemClick listener) {
        this.outboundRoutes = entity;
        this.mContext = mContext;
        this.mPopItemClick = listener;
        leftList = new ArrayList<>();
        rightList = new ArrayList<>();
        // With a null rule list both lists stay empty, and getPopWindow shows the no-data view.
        if (entity.getExplicitRule() != null) {

            leftList.addAll(entity.getExplicitRule());
            // The loop does not break, so the last flagged entry wins. If entries 0 and 2 are both
            // flagged, leftEntity is entry 2.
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
     * 展开下拉的右侧数据
     */
    private List<SobotExplicitRuleEntity> getRightList() {
        // Code "1" yields one built entry with an empty code and a localized label, marked as set.
        // Code "2" returns the routes' schema list, and code "3" returns its number list; these
        // are the entity's own lists, which the callers copy into rightList with addAll. A null or
        // empty source, an unknown code or no selection gives an empty list.
        List<SobotExplicitRuleEntity> list = new ArrayList<>();
        if (leftEntity != null) {
            if ("1".equals(leftEntity.getCode())) {
                SobotExplicitRuleEntity ruleEntity = new SobotExplicitRuleEntity();

                ruleEntity.setCode("");
                ruleEntity.setName(mContext.getResources().getString(R.string.call_outboud_rules_num));
                ruleEntity.setHasSet(true);
                list.add(ruleEntity);
            } else if ("2".equals(leftEntity.getCode())) {
                if (outboundRoutes.getExplicitSchema() != null && outboundRoutes.getExplicitSchema().size() > 0) {
                    return outboundRoutes.getExplicitSchema();
                }
            } else if ("3".equals(leftEntity.getCode())) {
                if (outboundRoutes.getExplicitNumbers() != null && outboundRoutes.getExplicitNumbers().size() > 0) {
                    return outboundRoutes.getExplicitNumbers();
                }
            }
        }
        return list;
    }


    public PopupWindow getPopWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.sobot_pop_outbound_rules, null);
        View v_black = mPopView.findViewById(R.id.v_black);
        ll_show_data = mPopView.findViewById(R.id.ll_show_data);
        ll_no_data = mPopView.findViewById(R.id.ll_no_data);
        RecyclerView leftRecyclerView = mPopView.findViewById(R.id.sobot_pop_left);
        RecyclerView rightRecyclerView = mPopView.findViewById(R.id.sobot_pop_right);
        View v_line = mPopView.findViewById(R.id.v_line);

        // The constructor always creates leftList, so only its size decides between the data view
        // and the empty view.
        if (leftList != null && leftList.size() > 0) {
            ll_show_data.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_show_data.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }

        leftAdapter = new CallRulesAdapter(mContext, leftList, true, new CallRulesAdapter.ItemOnclickListener() {
            @Override
            public void itemClick(SobotExplicitRuleEntity ruleEntity) {
                // The loop matches by code, so every entry sharing the clicked code stays flagged
                // and all others are cleared.
                ruleEntity.setHasSet(true);
                leftEntity = ruleEntity;
                for (int i = 0; i < leftList.size(); i++) {
                    if (ruleEntity.getCode().equals(leftList.get(i).getCode())) {
                        leftList.get(i).setHasSet(true);
                    } else {
                        leftList.get(i).setHasSet(false);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                // Code "1" has no right-side options. The left column takes the full width and the
                // choice is reported at once. Other codes narrow it to 124dp and wait for a right
                // click.
                if (ruleEntity.getCode().equals("1")) {
                    rightRecyclerView.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) leftRecyclerView.getLayoutParams();
                    margin.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    leftRecyclerView.setLayoutParams(margin);
                    mPopItemClick.onPopItemClick(outboundRoutes, leftEntity, rightEntity);
                } else {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) leftRecyclerView.getLayoutParams();
                    margin.width = CommonUtils.dip2px(mContext, 124);
                    leftRecyclerView.setLayoutParams(margin);
                    rightRecyclerView.setVisibility(View.VISIBLE);
                    v_line.setVisibility(View.VISIBLE);
                    rightList.clear();
                    rightList.addAll(getRightList());
                    // rightAdapter is created further down in this method, after this listener.
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


        rightAdapter = new CallRulesAdapter(mContext, rightList, false, new CallRulesAdapter.ItemOnclickListener() {
            @Override
            public void itemClick(SobotExplicitRuleEntity ruleEntity) {
                // A right click only records and reports the option; it changes no selection
                // flags.
                rightEntity = ruleEntity;
                mPopItemClick.onPopItemClick(outboundRoutes, leftEntity, rightEntity);
            }
        });


        // With nothing selected, the presence of any code "1" rule starts the popup in
        // single-column mode. For example, rules "1" and "2" with none set open with the right
        // column hidden.
        boolean isRule = false;
        if (leftEntity == null && leftList != null) {
            for (int i = 0; i < leftList.size(); i++) {
                if (leftList.get(i).getCode().equals("1")) {
                    isRule = true;
                }
            }
        }
        if (isRule || (leftEntity != null && leftEntity.getCode().equals("1"))) {
            rightRecyclerView.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) leftRecyclerView.getLayoutParams();
            margin.width = ViewGroup.LayoutParams.MATCH_PARENT;
            leftRecyclerView.setLayoutParams(margin);

        }
        // Each call builds fresh adapters and replaces the adapter fields; all windows still share
        // leftList and rightList.
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);

        final PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Tapping the dim area closes the popup without reporting anything.
        v_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        return mPopWindow;
    }


    public interface PopItemClick {
        public void onPopItemClick(SobotOutboundRoutesEntity outboundRoutes, SobotExplicitRuleEntity leftEntity, SobotExplicitRuleEntity rightEntity);
    }

}
