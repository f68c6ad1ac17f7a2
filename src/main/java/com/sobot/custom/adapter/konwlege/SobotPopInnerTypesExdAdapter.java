/*
 * Shows a two-level expandable list of inner types, where the groups are the list's models and
 * each group's children come from its child type list. Selection state lives on the models
 * themselves, in the shared list that getData returns. A tap on a group or child checkbox flips
 * that model's checked flag. When the flag ends up checked, every other group and child with a
 * different id is unchecked, so at most one id stays selected. The handler then calls
 * notifyDataSetChanged so all rows redraw from the updated flags.
 */
package com.sobot.custom.adapter.konwlege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.model.InnerTypeListModel;

import java.util.List;

public class SobotPopInnerTypesExdAdapter extends BaseExpandableListAdapter {

    /**
     * Shared with callers through getData and setData; a null list counts as zero groups, and the
     * click handlers write checked flags straight into its models.
     */
    private List<InnerTypeListModel> data =null;
    private LayoutInflater layoutInflater = null;

    public SobotPopInnerTypesExdAdapter(Context mContext, List<InnerTypeListModel> list) {
        layoutInflater = LayoutInflater.from(mContext);
        this.data = list;
    }

    public List<InnerTypeListModel> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference and notifies the view, so every row redraws from the new
     * models and their checked flags.
     */
    public void setData(List<InnerTypeListModel> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Returns 0 for both a null and an empty list, so the list view shows no groups instead of
        // failing.
        return data!=null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects data to be non-null and groupPosition in range; a group whose child list is null
        // reports zero children.
        return data.get(groupPosition).getChildTypeList() == null ? 0 : data.get(groupPosition).getChildTypeList().size();
    }

    @Override
    public InnerTypeListModel getGroup(int groupPosition) {
        // Returns null when the list is null or empty, and getGroupView skips binding in that
        // case.
        return  data!=null && data.size() != 0 ? data.get(groupPosition) : null;
    }

    @Override
    public InnerTypeListModel getChild(int groupPosition,int childPositions) {
        // Clamp the child index into the valid range
        if(childPositions >= data.get(groupPosition).getChildTypeList().size()){
            // For example, a group with 3 children asked for index 5 returns the child at index 2,
            // and a negative index becomes 0.
            childPositions= data.get(groupPosition).getChildTypeList().size()-1;
        }
        if(childPositions<0){
            childPositions=0;
        }

        return data.get(groupPosition).getChildTypeList().get(childPositions);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0 and hasStableIds is false, so the list view cannot
        // track rows by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the list without being attached twice.
            convertView = layoutInflater.inflate(R.layout.layout_item_search_inner_type, parent, false);
            MYViewHolder headerViewHolder = new MYViewHolder(convertView);
            convertView.setTag(headerViewHolder);
        }
        if (convertView.getTag() != null) {
            MYViewHolder holder = (MYViewHolder) convertView.getTag();
            final InnerTypeListModel innerTypeListModel = getGroup(groupPosition);
            if (innerTypeListModel != null) {
                holder.tv_inner_type_name.setText(innerTypeListModel.getName());
                // The arrow shows only for groups with children; INVISIBLE rather than GONE keeps
                // its space so names stay aligned.
                if (innerTypeListModel.getChildTypeList()!=null && innerTypeListModel.getChildTypeList().size()>0){
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_arrow.setVisibility(View.INVISIBLE);
                }
                holder.cb_type.setChecked(innerTypeListModel.isChecked());
                // The listener is set again on every bind and captures the model just bound, so a
                // recycled row acts on its current model and not on an earlier one.
                holder.cb_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking a model leaves the others alone; clearing happens only when
                        // this tap makes the model checked.
                        innerTypeListModel.setChecked(!innerTypeListModel.isChecked());
                        // Single selection: uncheck every other group and child
                        if(innerTypeListModel.isChecked()){
                            for (int i = 0; i < data.size(); i++) {
                                // The match is by id via equals, so a child whose id equals the
                                // tapped group's id keeps its flag: tapping group id "7" clears a
                                // child with id "8" but not a child with id "7".
                                if(!data.get(i).getId().equals(innerTypeListModel.getId())){
                                    data.get(i).setChecked(false);
                                }
                                if(data.get(i).getChildTypeList()!=null && data.get(i).getChildTypeList().size()>0){
                                    for (int j = 0; j < data.get(i).getChildTypeList().size(); j++) {
                                        if(!data.get(i).getChildTypeList().get(j).getId().equals(innerTypeListModel.getId())){
                                            data.get(i).getChildTypeList().get(j).setChecked(false);
                                        }
                                    }
                                }
                            }
                        }
                        // Redraws all rows because the loop may have cleared flags on rows other
                        // than the one tapped.
                        notifyDataSetChanged();
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPositionOne, final int childPositionOne, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_item_search_inner_type_second, parent, false);
            MYViewHolder childView = new MYViewHolder(convertView);
            convertView.setTag(childView);
        }
        if (convertView.getTag() != null) {
            MYViewHolder holder = (MYViewHolder) convertView.getTag();
            // Reads the child directly, without the index clamping that getChild applies.
            final InnerTypeListModel innerTypeListModel = data.get(groupPositionOne).getChildTypeList().get(childPositionOne);
            if (innerTypeListModel != null) {
                holder.tv_inner_type_name.setText(innerTypeListModel.getName());
                holder.cb_type.setChecked(innerTypeListModel.isChecked());
                // Child rows never show the expand arrow.
                holder.iv_arrow.setVisibility(View.INVISIBLE);
                holder.cb_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle-and-clear logic as the group handler; a change to one must
                        // be made in the other to keep a single selection across both levels.
                        innerTypeListModel.setChecked(!innerTypeListModel.isChecked());
                        // Single selection: uncheck every other group and child
                        if(innerTypeListModel.isChecked()){
                            for (int i = 0; i < data.size(); i++) {
                                if(!data.get(i).getId().equals(innerTypeListModel.getId())){
                                    data.get(i).setChecked(false);
                                }
                                if(data.get(i).getChildTypeList()!=null && data.get(i).getChildTypeList().size()>0){
                                    for (int j = 0; j < data.get(i).getChildTypeList().size(); j++) {
                                        if(!data.get(i).getChildTypeList().get(j).getId().equals(innerTypeListModel.getId())){
                                            data.get(i).getChildTypeList().get(j).setChecked(false);
                                        }
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver clicks on child rows.
        return true;
    }


    /**
     * One holder serves both the group and the child layout, so both layouts are expected to
     * provide the cb_type, tv_inner_type_name and iv_arrow views.
     */
    private static class MYViewHolder {
        public CheckBox cb_type = null;
        public TextView tv_inner_type_name = null;
        public ImageView iv_arrow = null;
        public View line;
        public MYViewHolder(View rootView) {
            cb_type = (CheckBox) rootView.findViewById(R.id.cb_type);
            tv_inner_type_name = (TextView) rootView.findViewById(R.id.tv_inner_type_name);
            iv_arrow = rootView.findViewById(R.id.iv_arrow);
            line = rootView.findViewById(R.id.v_line);

        }
    }
}
