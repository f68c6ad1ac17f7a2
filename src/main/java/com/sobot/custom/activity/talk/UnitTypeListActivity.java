/*
 * Shows one level of a hierarchical problem-type picker and lets the agent check up to three types
 * across all levels. Each level is a new instance of this activity started for result. The type
 * list, the checked list, the breadcrumb map and the level number travel in the intent, and
 * opening a type first fetches its children over HTTP and then launches the next level. Every
 * change to the selection is written back with setResult under code 2. Confirming or tapping a
 * breadcrumb returns code 3 with a target level, and each ancestor forwards it until it reaches
 * the level that stays open.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.chat.widget.toast.ToastUtil;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.UnitTypeListAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.UnitTypeInfoModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.NoDoubleClickListener;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnitTypeListActivity extends TitleActivity implements XListView.IXListViewListener, UnitTypeListAdapter.UnitTypeListListener, View.OnClickListener {
    private UnitTypeListAdapter adapter = null;
    private XListView mListView;
    private TextView tv_checkedUnitType;
    private Button tv_unit_type_sure;
    /**
     * Types shown at this level; replaced in initData by the list passed in the intent and handed
     * by reference to the adapter.
     */
    private List<UnitTypeInfoModel> list = new ArrayList<>();
    private FlexboxLayout fbl_navigation;
    /**
     * Breadcrumb names keyed by level: entry n holds the name of the type opened at level n, so a
     * screen at level L shows keys 1 to L-1.
     */
    HashMap<Integer, String> unitTypeNavigation = null;
    /**
     * Selections across all levels; passed down to each child and taken back from the child's
     * result, so the newest list is the one the deepest open screen last reported.
     */
    private ArrayList<UnitTypeInfoModel> unitTypeCheckedList;
    /**
     * Depth of this screen, defaulting to 1 when the intent carries no level.
     */
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        showRightView(0, 0, false);
        setTitle(getString("online_problem_type"));
        // The back button finishes without setting a new result, so the parent receives whatever
        // setUnitTypeUnitResult last stored here, or a null intent that onActivityResult ignores.
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputManage.hideInputMode(UnitTypeListActivity.this);
                finish();
            }
        });
        // initView must run first because updateNavigationUI and reViewData use the views it looks
        // up.
        initView();
        initData();
    }

    private void initData() {
        list = (List<UnitTypeInfoModel>) getIntent().getSerializableExtra("unitTypeList");
        unitTypeCheckedList = (ArrayList<UnitTypeInfoModel>) getIntent().getSerializableExtra("unitTypeCheckedList");
        unitTypeNavigation = (HashMap<Integer, String>) getIntent().getSerializableExtra("unitTypeNavigation");
        level = getIntent().getIntExtra("level", 1);
        LogUtils.i("unitTypeActivity------" + level);
        updateNavigationUI();
        reViewData();
    }

    private void updateNavigationUI() {
        // Breadcrumbs appear only below the top level and only when at least one name is recorded;
        // the row is rebuilt from scratch on each call.
        if (null !=unitTypeNavigation && unitTypeNavigation.size() >= 1&&level!=1) {
            fbl_navigation.removeAllViews();
            fbl_navigation.setVisibility(View.VISIBLE);
            // At level 3 the crumbs are the names chosen at levels 1 and 2; the map size, not the
            // level, decides which crumb is drawn as the last one.
            for (int i=1;i<level;i++) {
                String lastUnitTypeName = unitTypeNavigation.get(i);
                View v = getUnitTypeNavigationTitleView(lastUnitTypeName, i, unitTypeNavigation.size());
                fbl_navigation.addView(v);
            }
        } else {
            fbl_navigation.setVisibility(View.GONE);
        }
    }

    private View getUnitTypeNavigationTitleView(String str, final int position, int size) {
        View v = View.inflate(this, R.layout.layout_item_unit_type_navigation, null);

        TextView view = v.findViewById(R.id.tv_edit_unit_type);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dip2px(getApplicationContext(), 10);
        layoutParams.setMargins(0, 0, margin, 0);
        view.setLayoutParams(layoutParams);
        view.setText(getUnitNavigationDescript(str, position, size));
        // Tapping crumb n returns code 3 with target n, so every ancestor above level n also
        // finishes and the level-n screen stays open (see onActivityResult).
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setUnitTypeUnitResult(3, position);
                finish();
            }
        });
        return v;
    }

    private void reViewData() {
        // Flags are recomputed only when a checked list was passed; otherwise the models keep the
        // flags they already carry.
        if (unitTypeCheckedList != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(false);
                list.get(i).setClickable(true);
                list.get(i).setChildrenChecked(false);
            }

            // Marks each shown type whose id equals a checked type's id; a duplicate in the
            // checked list just sets true again.
            for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                UnitTypeInfoModel unitTypeInfoModel = unitTypeCheckedList.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getTypeId().equals(unitTypeInfoModel.getTypeId())) {
                        list.get(j).setChecked(true);
                    }
                }
            }

            // typeStr holds a dash-separated id path, and every segment except the last marks the
            // matching type here as having a checked descendant. For example, "10-20-30" flags the
            // types with ids 10 and 20. Checked entries with id "0" are skipped.
            for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                UnitTypeInfoModel unitTypeInfoModel = unitTypeCheckedList.get(i);
                if (!unitTypeInfoModel.getTypeId().equals("0")) {
                    String typeStr = unitTypeInfoModel.getTypeStr();
                    if (typeStr.contains("-")) {
                        String[] split = typeStr.split("-");
                        for (int j = 0; j < split.length - 1; j++) {
                            for (int k = 0; k < list.size(); k++) {
                                if (split[j].equals(list.get(k).getTypeId())) {
                                    list.get(k).setChildrenChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The adapter is created once and keeps a reference to list, so later passes only need a
        // refresh.
        if (adapter == null) {
            adapter = new UnitTypeListAdapter(this, list, this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refershDescript();

    }


    private void refershDescript() {
        if (null == unitTypeCheckedList || unitTypeCheckedList.size() == 0) {
            tv_checkedUnitType.setText(getUnitCheckedDescript(0));
        } else {
            tv_checkedUnitType.setText(getUnitCheckedDescript(unitTypeCheckedList.size()));
        }
    }

    /**
     * The count is wrapped in a coloured font tag, substituted into the localized template with
     * String.format, and the HTML is parsed into a styled span, so 2 appears as a highlighted "2"
     * inside the template text.
     */
    private Spanned getUnitCheckedDescript(int num) {
        Object[] args =
                {"<font color='#0daeaf'>" + num + "</font>"};
        String s = String.format(getString("unit_type_checked"), args);
        return Html.fromHtml(s);
    }

    private Spanned getUnitNavigationDescript(String str, int position, int size) {
        String color = "4d9dfe";
        // Crumb 1 is always blue, the crumb whose position equals the map size is grey, and the
        // others are blue. Every crumb except that last one gets a grey " >" separator. With a map
        // size of 1, the only crumb is blue with no separator.
        if (position == 1) {
            color = "4d9dfe";
        } else {
            if (position == size) {
                color = "B1B1B1";
            }
        }
        String name = "<font color='#" + color + "'>" + str + "</font>";
        String split = "<font color='#B1B1B1'>  ></font>";
        String s = name + (position == size ? "" : split);
        return Html.fromHtml(s);
    }

    private void initView() {
        mListView = findViewById(R.id.xlv_data);
        tv_checkedUnitType = findViewById(R.id.tv_checkedUnitType);
        tv_unit_type_sure = findViewById(R.id.tv_unit_type_sure);
        fbl_navigation = findViewById(R.id.fbl_navigation);
        mListView.setTranscriptMode(XListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setPullLoadEnable(false);
        // Pull-to-refresh and load-more are both off, which is why onRefresh and onLoadMore stay
        // empty.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        tv_unit_type_sure.setOnClickListener(this);
    }

    @Override
    public void rightMethod() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onCheckedUnitTypeItem(UnitTypeInfoModel data) {
        // The checked state is read before it is toggled at the end of each branch. With two or
        // fewer selections a tap may check or uncheck, so at most three can be reached (2 + 1).
        // With three or more only unchecking works, and a tap on an unchecked type shows the limit
        // toast. Removal matches by typeId, not by object.
        if (unitTypeCheckedList.size() <= 2) {
            if (data.isChecked()) {
                for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                    UnitTypeInfoModel unitTypeInfoModel = unitTypeCheckedList.get(i);
                    if (unitTypeInfoModel.getTypeId().equals(data.getTypeId())) {
                        unitTypeCheckedList.remove(i);
                        break;
                    }
                }
            } else {
                unitTypeCheckedList.add(data);
            }
            data.setChecked(!data.isChecked());
            adapter.notifyDataSetChanged();
            // Each accepted change is reported as code 2 at once, so the parent sees it even if
            // this screen is then left with the back button.
            setUnitTypeUnitResult(2, 0);
        } else if (unitTypeCheckedList.size() > 2) {
            if (data.isChecked()) {
                for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                    UnitTypeInfoModel unitTypeInfoModel = unitTypeCheckedList.get(i);
                    if (unitTypeInfoModel.getTypeId().equals(data.getTypeId())) {
                        unitTypeCheckedList.remove(i);
                        break;
                    }
                }
                data.setChecked(!data.isChecked());
                adapter.notifyDataSetChanged();
                setUnitTypeUnitResult(2, 0);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString("online_type_size_tips"));
            }
        }
        // The count label is refreshed on every tap, including a rejected one.
        refershDescript();
    }

    /**
     * 存储最后选择的type
     */
    private void setUnitTypeUnitResult(int resCode, int target) {
        // resCode 2 means the selection changed and the picker stays open; 3 means leave it, with
        // target naming the level to return to (0 closes every level).
        Intent intent = new Intent();
        intent.putExtra("checked_unit_type", unitTypeCheckedList);
        intent.putExtra("navigation_level", target);
        setResult(resCode, intent);

    }

    @Override
    public void onNextUnitTypeItem(final UnitTypeInfoModel data) {
        // The progress dialog is dismissed on both success and failure; onLoading does nothing.
        DialogUtils.startProgressDialog(this);
        HttpManager.getInstance().queryUnitTypeInfo(this, data.getUnitId(), data.getTypeId(), new ResultCallBack<List<UnitTypeInfoModel>>() {
            @Override
            public void onSuccess(List<UnitTypeInfoModel> unitTypeInfoModels) {
                DialogUtils.stopProgressDialog(UnitTypeListActivity.this);
                // The child screen opens only when this level's list is non-empty; the fetched
                // children become its list even if that list is empty.
                if (UnitTypeListActivity.this.list != null && UnitTypeListActivity.this.list.size() > 0) {
                    ChatUtils.setUnitTypeLevel(list);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitTypeList", (ArrayList) unitTypeInfoModels);
                    bundle.putSerializable("unitTypeCheckedList", unitTypeCheckedList);
                    // The child is one level deeper, and this level's key in the breadcrumb map
                    // takes the opened type's name, overwriting any name stored earlier for the
                    // same level.
                    bundle.putInt("level", level + 1);
                    if (unitTypeNavigation == null) {
                        unitTypeNavigation = new HashMap<>();
                    }
                    unitTypeNavigation.put(level, data.getTypeName());
                    bundle.putSerializable("unitTypeNavigation", unitTypeNavigation);
                    Intent intent = new Intent();
                    intent.setClass(UnitTypeListActivity.this, UnitTypeListActivity.class);
                    intent.putExtras(bundle);
                    // Request code 2 is never checked in onActivityResult; results are told apart
                    // by result code alone.
                    startActivityForResult(intent, 2);
                }

            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(UnitTypeListActivity.this);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a child that never set a result before its back button was
        // pressed, is ignored.
        if (data != null) {
            if (resultCode == 2) {
                // Adopting the child's list and re-reporting code 2 keeps each ancestor's result
                // in step with the deepest change.
                unitTypeCheckedList = (ArrayList<UnitTypeInfoModel>) data.getSerializableExtra("checked_unit_type");
                setUnitTypeUnitResult(2, 0);
                refershDescript();
            }
            if (resultCode == 3) {
                unitTypeCheckedList = (ArrayList<UnitTypeInfoModel>) data.getSerializableExtra("checked_unit_type");
                int navigation_level = data.getIntExtra("navigation_level", 0);
                setUnitTypeUnitResult(3, navigation_level);
                refershDescript();
                // Target 0 (confirm) closes every level; otherwise levels deeper than the target
                // close and the target level stays. From level 3, tapping crumb 1 sends target 1
                // to level 2, where 2 > 1, so it forwards and finishes. Level 1 then gets it, 1 >
                // 1 is false, and it stays open.
                if (navigation_level == 0 || level > navigation_level) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_unit_type_sure) {
            // Confirm returns code 3 with target 0, which makes every ancestor forward the result
            // and finish as well.
            setUnitTypeUnitResult(3, 0);
            finish();
        }
    }
}
