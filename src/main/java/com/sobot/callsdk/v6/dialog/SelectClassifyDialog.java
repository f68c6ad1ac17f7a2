/*
 * A bottom-sheet dialog for picking up to ten service classifications from a tree held as a flat
 * list, where each item links to its parent by id and top-level items have parent id "1". The
 * constructor keeps only enabled items, builds the first-level rows and seeds the selection from
 * items already flagged checked. The user either drills down level by level, with a breadcrumb to
 * step back, or types a query that swaps the tree for a sorted, filtered flat list. Every
 * selection goes into one shared id-to-name map. Choosing an item drops its ancestors and
 * descendants from that map, and confirming hands the map to the listener.
 */
package com.sobot.callsdk.v6.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.adapter.CallClassifyAdapter;
import com.sobot.callsdk.v6.adapter.CallSearchClassifyAdapter;
import com.sobot.utils.SobotLogUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles taps from both the tree adapter and the search adapter, and relies on the base dialog to
 * call getLayout, initView and initData.
 */
public class SelectClassifyDialog extends SobotBottomDialog implements View.OnClickListener, CallClassifyAdapter.OnItemClickListener, CallSearchClassifyAdapter.OnItemClickListener {


    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private Activity activity;
    private TextView sobot_tv_title;
    private TextView tv_nodata;
    private LinearLayout ll_have_data;
    private RecyclerView rv_list;
    /**
     * Rows of the tree view for the current level. It is cleared and refilled in place on each
     * level change and is never reassigned after construction.
     */
    private List<SobotSummaryClassifies> list;
    private CallClassifyAdapter adapter;
    private DialogItemOnClick listener;
    private Button btn_confirm;
    private LinearLayout ll_level;
    /**
     * Breadcrumb names of the opened nodes, from the top down. Only the last one is shown in
     * ll_level.
     */
    private List<String> titles;
    /**
     * Depth being shown: 1 is the top level, and each drill-down adds one, so the value is always
     * one more than the number of opened nodes.
     */
    private int level = 1;
    private EditText et_ext;
    private ImageView iv_clear;
    private List<SobotSummaryClassifies> checkData;
    private List<SobotSummaryClassifies> searchList;
    /**
     * Enabled items only. list and searchList hold these same objects, so a checked flag set
     * through any of them shows in every view.
     */
    private List<SobotSummaryClassifies> data;
    /**
     * Path of opened nodes from the top down. Its last entry is the node whose children are on
     * screen, which is what getListByLevel uses when stepping back.
     */
    private List<SobotSummaryClassifies> levelList;
    private RecyclerView search_list;
    private LinearLayout ll_search;
    private CallSearchClassifyAdapter searchAdatper;
    private ImageView iv_ext_search;
    /**
     * Selected classification id to name. This same map instance is handed to the listener on
     * confirm.
     */
    private Map<String, String> selectMap;
    /**
     * Given to both adapters. Only the values 0 and 1 drive drill-down and toggling in the row-tap
     * handlers.
     */
    private int summaryClassificationLevelLimit;

    /**
     * 服务分类选择弹窗
     */
    public SelectClassifyDialog(final Activity context, int summaryClassificationLevelLimit, DialogItemOnClick listener, List<SobotSummaryClassifies> datas, List<SobotSummaryClassifies> checkData) {
        // datas and checkData must be non-null, and every item needs a non-null parent id, because
        // the loops below call size, addAll and equals on them.
        super(context);
        this.activity = context;
        this.listener = listener;
        this.data = new ArrayList<>();
        titles = new ArrayList<>();
        levelList = new ArrayList<>();
        //只保留启用的分类
        for (int i = 0; i < datas.size(); i++) {
            // Disabled items are dropped here, so they can never be listed, searched, drilled into
            // or selected.
            if (datas.get(i).getEnabled() == 1) {
                data.add(datas.get(i));
            }
        }
        //初次只显示1级目录
        list = new ArrayList<>();
        // The first screen is chosen by classifyLevel, while getListByLevel later picks top-level
        // rows by parent id "1" instead.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClassifyLevel() == level) {
                list.add(data.get(i));
            }
        }

        // 判断是否有多级目录
        for (int i = 0; i < list.size(); i++) {
            // Marks a row as a folder if any enabled item names it as parent. The inner loop stops
            // at the first child, because one is enough.
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getClassifyParentId().equals(list.get(i).getId())) {
                    list.get(i).setHasSonDirectory(true);
                    break;
                }
            }
        }

        this.checkData = new ArrayList<>();
        // The caller's list is copied into a new ArrayList, so later changes the caller makes to
        // its list are not seen here.
        this.checkData.addAll(checkData);

        //已选中的数据
        this.selectMap = new HashMap<>();
        //处理默认选中
        for (int i = 0; i < data.size(); i++) {
            // The starting selection comes from the isChecked flags on the enabled items, not from
            // checkData.
            if(data.get(i).isChecked()){
                selectMap.put(data.get(i).getId() ,data.get(i).getClassifyName());
            }
        }

        this.summaryClassificationLevelLimit = summaryClassificationLevelLimit;

    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_classify;
    }

    @Override
    protected View getDialogContainer() {
        // The container is looked up once and then cached for later calls.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // When there is no data, the tree is reset to level 1 before the empty message is shown.
        if (data != null && data.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
        } else {
            // getListByLevel calls the adapter, so this branch needs initView to have run before
            // initData.
            level = 1;
            getListByLevel();
            ll_have_data.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据当前层级获取列表
     */
    private void getListByLevel() {
        // Rebuilds the rows after a step back. At level 1 it shows the top-level items; deeper, it
        // shows the siblings of the last opened node, meaning the children of that node's parent.
        list.clear();
        for (int i = 0; i < data.size(); i++) {
            //当前为第一层
            if (level == 1 && data.get(i).getClassifyParentId().equals("1")) {
                list.add(data.get(i));
            } else if (levelList.size() > 0) {
                // This relies on the caller removing the closed node from levelList only after
                // this method has run.
                if (data.get(i).getClassifyParentId().equals(levelList.get(levelList.size() - 1).getClassifyParentId())) {
                    list.add(data.get(i));
                }
            }
        }

        // 判断是否有多级目录
        for (int i = 0; i < list.size(); i++) {
            // Same folder marking as in the constructor, because newly listed rows may not have
            // been checked yet.
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getClassifyParentId().equals(list.get(i).getId())) {
                    list.get(i).setHasSonDirectory(true);
                    break;
                }
            }
        }

        // Clears any search highlight text the adapter holds before redrawing.
        adapter.setDate("");
        adapter.notifyDataSetChanged();
    }


    /**
     * 根据父节点获取列表
     */
    private void getListByParentId(String pId) {
        // Shows the direct children of pId as the current rows. Used when drilling into a node
        // from the tree or from search results.
        list.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClassifyParentId().equals(pId)) {
                list.add(data.get(i));
            }
        }

        // 判断是否有多级目录
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getClassifyParentId().equals(list.get(i).getId())) {
                    list.get(i).setHasSonDirectory(true);
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 根据pid获取子级
     */
    private List<SobotSummaryClassifies> getChildList(String pId) {
        // Uses a local list so that the shared rows in the list field stay as they are.
        List<SobotSummaryClassifies> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClassifyParentId().equals(pId)) {
                list.add(data.get(i));
            }
        }
        return list;
    }

    @Override
    protected void initView() {
        et_ext = (EditText) findViewById(R.id.et_ext);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);

        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);


        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(activity.getResources().getString(R.string.call_service_class));

        btn_confirm = findViewById(R.id.btn_confirm);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_have_data = (LinearLayout) findViewById(R.id.ll_have_data);
        ll_level = (LinearLayout) findViewById(R.id.ll_level);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        search_list = (RecyclerView) findViewById(R.id.search_list);


        // The constructor already creates list; searchList is first created here.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (searchList == null) {
            searchList = new ArrayList<>();
        }

        // Both adapters get the limit, and the search adapter also gets the full enabled data.
        adapter = new CallClassifyAdapter(activity, list, summaryClassificationLevelLimit, this);
        searchAdatper = new CallSearchClassifyAdapter(activity, searchList, data, summaryClassificationLevelLimit, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        rv_list.setLayoutManager(layoutManager);                 //设置布局样式
        rv_list.setAdapter(adapter);
        search_list.setLayoutManager(searchLayoutManager);                 //设置布局样式
        search_list.setAdapter(searchAdatper);
        search_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // Dragging the results takes focus off the box, and the focus listener then
                    // hides the keyboard.
                    case MotionEvent.ACTION_MOVE:
                        et_ext.clearFocus();
                        break;
                }
                // Returning false lets the RecyclerView still handle the scroll.
                return false;
            }
        });

        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus drives both the keyboard and the search box background, so clearing focus
                // anywhere also hides the keyboard.
                if (hasFocus) {
                    CustomFieldsUtils.showKeyboard(getContext(), et_ext);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    CustomFieldsUtils.hideKeyboard(getContext(), v);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }

            }
        });
        et_ext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputCount = s.length();
                // The clear icon shows only while there is text.
                if (inputCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                // Searching runs on every edit, including edits made from code such as
                // setText(""), so clearing the box also restores the tree view.
                search();
            }
        });

        et_ext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; other actions go on to default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                } else {
                    return false;
                }
            }
        });


        sobot_negativeButton.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);


        // Shows the pre-checked count on the submit button, for example "Submit (2)" when two are
        // selected.
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(com.sobot.widget.R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(com.sobot.widget.R.string.sobot_btn_submit);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            et_ext.clearFocus();
            dismiss();
        } else if (iv_clear == v) {
            // setText("") already triggers search() through the TextWatcher. The explicit calls
            // below repeat the reset of the empty-state views.
            et_ext.setText("");
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
            search();
        } else if ((iv_ext_search == v)) {
            et_ext.clearFocus();
            search();
        } else if (btn_confirm == v) {
            // The listener gets the live selection map, not a copy.
            if (listener != null) {
                listener.selectItem(selectMap);
            }
            et_ext.clearFocus();
            dismiss();
        }
    }


    private void search() {
        //获取到edittext的内容
        String searchText = et_ext.getText().toString();
        // Any text switches the dialog from tree mode to the flat results list; empty text
        // switches back.
        if (searchText.length() > 0) {
            ll_level.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
            search_list.setVisibility(View.VISIBLE);
            searchList.clear();
            for (int i = 0; i < data.size(); i++) {
                boolean flag = false;
                // Matching is a case-sensitive substring test on the name or on the code. An item
                // matching both is still added only once, because of the flag.
                if (!SobotStringUtils.isEmpty(data.get(i).getClassifyName()) && data.get(i).getClassifyName().contains(searchText)) {
                    flag = true;
                }
                if (!SobotStringUtils.isEmpty(data.get(i).getClassifyCode()) && data.get(i).getClassifyCode().contains(searchText)) {
                    flag = true;
                }

                if (flag) {
                    searchList.add(data.get(i));
                }
            }
            //按照sort排序
            Collections.sort(searchList, new Comparator<SobotSummaryClassifies>() {
                @Override
                public int compare(SobotSummaryClassifies o1, SobotSummaryClassifies o2) {
                    // Results are ordered by ascending sort value. Collections.sort is stable, so
                    // items with equal sort values keep the order they have in data.
                    return Integer.compare(o1.getSort(), o2.getSort());
                }
            });
            SobotLogUtils.d("======searchList==" + searchList.size());
            // Passes the query to the search adapter; search() itself makes no
            // notifyDataSetChanged call.
            searchAdatper.setDate(searchText);


            // With no match, the whole data area is swapped for the empty message.
            if (searchList.size() > 0) {
                tv_nodata.setVisibility(View.GONE);
                ll_have_data.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
                ll_have_data.setVisibility(View.GONE);
            }


        } else {
            // Going back to tree mode restores the current level and breadcrumb as they were
            // before the search.
            ll_level.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            search_list.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void dismiss() {
        // Dismisses only while showing, and any exception thrown during dismissal is swallowed.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemClick(SobotSummaryClassifies checkin, int index) {
        // The branches for limit 0 and limit 1 are the same. Any other limit leaves the tap
        // without effect apart from the redraw below.
        if (summaryClassificationLevelLimit == 0) {
            // A folder tap always drills down rather than selecting. Selecting a folder goes
            // through onItemCheck instead.
            if (checkin.isHasSonDirectory()) {
                //有子目录
                levelList.add(checkin);
                getListByParentId(checkin.getId());
                addLevelText(checkin.getClassifyName());
            } else {
                // A second tap on a selected item unselects it.
                if (selectMap.containsKey(checkin.getId())) {
                    list.get(index).setChecked(false);
                    selectMap.remove(checkin.getId());
                }else {
                    // The cap is ten: when ten are already chosen, the new item stays unchecked
                    // and a toast is shown instead.
                    if(selectMap.size()>=10){
                        list.get(index).setChecked(false);
                        SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_summary_service_class_max));
                    }else {
                        // Selecting an item removes all of its ancestors from the selection
                        // through clearP, so a path never holds both a node and its parent.
                        selectMap.put(checkin.getId() ,checkin.getClassifyName());
                        //清空父节点
                        if (!TextUtils.isEmpty(checkin.getClassifyParentId())) {
                            clearP(checkin.getClassifyParentId());
                        }
                        //清空子节点
                        if(checkin.isHasSonDirectory()){
                            clearC(checkin);
                        }
                        list.get(index).setChecked(true);
                    }
                }
            }

        }else if (summaryClassificationLevelLimit == 1) {
            if (checkin.isHasSonDirectory()) {
                //有子目录
                levelList.add(checkin);
                getListByParentId(checkin.getId());
                addLevelText(checkin.getClassifyName());
            } else {
                if (selectMap.containsKey(checkin.getId())) {
                    list.get(index).setChecked(false);
                    selectMap.remove(checkin.getId());
                }else {
                    if(selectMap.size()>=10){
                        list.get(index).setChecked(false);
                        SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_summary_service_class_max));
                    }else {
                        selectMap.put(checkin.getId() ,checkin.getClassifyName());
                        //清空父节点
                        if (!TextUtils.isEmpty(checkin.getClassifyParentId())) {
                            clearP(checkin.getClassifyParentId());
                        }
                        //清空子节点
                        if(checkin.isHasSonDirectory()){
                            clearC(checkin);
                        }
                        list.get(index).setChecked(true);
                    }
                }
            }
        }
        // The button label is refreshed after every tap, so its count always matches selectMap.
        adapter.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(com.sobot.widget.R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(com.sobot.widget.R.string.sobot_btn_submit);
        }
    }

    @Override
    public void onItemCheck(SobotSummaryClassifies checkin, int index) {
        //处理选中问题
        if (selectMap.containsKey(checkin.getId())) {
            // A checkbox tap toggles selection even on a folder, applying the same ten-item cap as
            // a row tap.
            list.get(index).setChecked(false);
            selectMap.remove(checkin.getId());
        }else {
            if(selectMap.size()>=10){
                list.get(index).setChecked(false);
                SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_summary_service_class_max));
            }else {
                // Example: selecting folder B, which has parent A, removes A through clearP, and
                // clearC then removes every selected descendant of B. This leaves B as the only
                // selected item on that branch.
                selectMap.put(checkin.getId() ,checkin.getClassifyName());
                //清空父节点
                if (!TextUtils.isEmpty(checkin.getClassifyParentId())) {
                    clearP(checkin.getClassifyParentId());
                }
                //清空子节点
                if(checkin.isHasSonDirectory()){
                    clearC(checkin);
                }
                list.get(index).setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(com.sobot.widget.R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(com.sobot.widget.R.string.sobot_btn_submit);
        }
    }

    /**
     * 添加目录
     *
     * @param text
     */
    private void addLevelText(String text) {
        // Called after a drill-down, with the name of the node just opened.
        level++;
        titles.add(text);
        ll_level.setVisibility(View.VISIBLE);
        // The breadcrumb shows only the newest title, and tapping it goes back one level.
        ll_level.removeAllViews();
        TextView view = (TextView) View.inflate(activity, R.layout.sobot_item_select_level, null);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the level drops, the breadcrumb is updated, the rows are rebuilt
                // from the still-present last levelList entry, and only then is that entry
                // removed. Removing it first would list the wrong siblings.
                if (level > 1) {
                    level--;
                    levelLow();
                    getListByLevel();
                    // level has already been decremented, so level - 1 is the index of the last
                    // entry. For example, going from level 3 to level 2 removes index 1 of [A, B].
                    levelList.remove(level - 1);
                }
            }
        });
        ll_level.addView(view);
    }

    /**
     * 返回上一级目录
     */
    private void levelLow() {
        // Runs after level has already been decremented, so a value above 1 means some opened
        // nodes are still on the path.
        if (level > 1) {
            titles.remove(titles.size() - 1);
            // After the last title is removed, the one before it becomes the breadcrumb. For
            // example, [A, B] becomes [A], and A is shown.
            String text = titles.get(titles.size() - 1);
            ll_level.removeAllViews();
            TextView view = (TextView) View.inflate(activity, R.layout.sobot_item_select_level, null);
            view.setText(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (level > 1) {
                        level--;
                        levelLow();
                        getListByLevel();
                        levelList.remove(level - 1);
                    }
                }
            });
            ll_level.addView(view);
        } else {
            // Back at the top level, the breadcrumb is reset and hidden.
            level = 1;
            titles.clear();
            ll_level.removeAllViews();
            ll_level.setVisibility(View.GONE);
        }
    }


    /**
     * 清空父节点
     *
     * @param pid
     */
    private void clearP(String pid) {
        // Unselects and unchecks the chain of ancestors starting at pid. The climb stops at a
        // parent id that is empty or "1", and "1" itself is never removed from the map.
        if(!TextUtils.isEmpty(pid)){
            if(selectMap.containsKey(pid) ){
                // Example: for an item C under B, where B is under A and A is top-level, clearP(B)
                // removes B, then recurses to remove A, then stops because A's parent is "1".
                if(!"1".equals(pid)){
                    selectMap.remove(pid);
                }
            }

            // The checked flag is cleared on the shared data object, so the rows show it as
            // unchecked after the adapter is notified.
            for (int i = 0; i < data.size(); i++) {
                if (pid.equals(data.get(i).getId())) {
                    data.get(i).setChecked(false);
                    // Recursion is driven by the data entry whose id equals pid, so an ancestor
                    // missing from data ends the climb.
                    if(!TextUtils.isEmpty(data.get(i).getClassifyParentId()) && !"1".equals(data.get(i).getClassifyParentId()) ){
                        clearP(data.get(i).getClassifyParentId());
                    }
                }
            }
        }
    }

    private void clearC(SobotSummaryClassifies summaryClassifies){
        // Walks down from the given node, unselecting every descendant that is in the map and
        // clearing its checked flag in data.
        List<SobotSummaryClassifies> childClass = getChildList(summaryClassifies.getId());
        if(childClass.size()>0){
            for (int i = 0; i < childClass.size(); i++) {
                String id = childClass.get(i).getId();

                if(selectMap.containsKey(id) ){  //如果子节点中有选中，则从已选中的列表中删除
                    // An id that is empty or equal to "1" is left in the map.
                    if(!"1".equals(id) && !TextUtils.isEmpty(id) ){
                        selectMap.remove(id);
                        for (int j = 0; j < data.size(); j++) {
                            if (data.get(j).getId().equals(id)) {
                                data.get(j).setChecked(false);
                            }
                        }

                    }
                }

                // Descends only into children whose hasSonDirectory flag is set. That flag is set
                // only when an item has been listed as a row.
                if(childClass.get(i).isHasSonDirectory()){
                    clearC(childClass.get(i));
                }
            }
        }

    }


    /**
     * 根据childInfo子级配置levelList
     *
     * @param info
     */
    private void reseteLeveList(SobotSummaryClassifies info) {
        // Inserts the clicked node at the front and then walks upward, so levelList ends up in
        // parent-to-child order. The climb includes the top-level node whose parent is "1".
        // Entries are only inserted, so callers clear levelList first.
        levelList.add(0, info);
        if (!"1".equals(info.getClassifyParentId())) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(info.getClassifyParentId())) {
                    reseteLeveList(data.get(i));
                }
            }
        }
    }

    /**
     * 搜索后点击item
     *
     * @param info
     * @param index
     */
    @Override
    public void onSearchItemClick(SobotSummaryClassifies info, int index) {

        // The branches for limit 0 and limit 1 are the same. Any other limit only redraws and
        // updates the button.
        if(summaryClassificationLevelLimit == 0){
            if (info.isHasSonDirectory()) {
                //有子目录
                et_ext.setText("");
                et_ext.clearFocus();
                ll_level.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);

                // Rebuilds the path from the top level down to the tapped node, so that stepping
                // back from here works as if the user had drilled down by hand.
                levelList.clear();
                reseteLeveList(info);
                titles.clear();
                // Adds the titles of every ancestor but not of the tapped node itself, because
                // addLevelText appends that one.
                for (int i = 0; i < levelList.size() - 1; i++) {
                    titles.add(levelList.get(i).getClassifyName());
                }
                // Example: for a path [A, B, C], titles become [A, B] and level becomes 3.
                // addLevelText then makes level 4 and titles [A, B, C], and C's children are
                // shown.
                level = levelList.size();
                addLevelText(info.getClassifyName());
                getListByParentId(info.getId());
            } else {
                // A leaf tap in the results toggles the same selection map, with the same cap and
                // ancestor clearing as the tree.
                if (selectMap.containsKey(info.getId())) {
                    searchList.get(index).setChecked(false);
                    selectMap.remove(info.getId());
                }else {
                    if(selectMap.size()>=10){
                        searchList.get(index).setChecked(false);
                        SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_summary_service_class_max));
                    }else {
                        selectMap.put(info.getId() ,info.getClassifyName());
                        //清空父节点
                        if (!TextUtils.isEmpty(info.getClassifyParentId())) {
                            clearP(info.getClassifyParentId());
                        }
                        //清空子节点
                        if(info.isHasSonDirectory()){
                            clearC(info);
                        }
                        // searchList holds the same objects as data and list, so this flag also
                        // shows in the tree after a return to it.
                        searchList.get(index).setChecked(true);
                    }
                }
            }
        }else if (summaryClassificationLevelLimit == 1) {
            if (info.isHasSonDirectory()) {
                //有子目录
                et_ext.setText("");
                et_ext.clearFocus();
                ll_level.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);

                levelList.clear();
                reseteLeveList(info);
                titles.clear();
                for (int i = 0; i < levelList.size() - 1; i++) {
                    titles.add(levelList.get(i).getClassifyName());
                }
                level = levelList.size();
                addLevelText(info.getClassifyName());
                getListByParentId(info.getId());
            } else {
                if (selectMap.containsKey(info.getId())) {
                    searchList.get(index).setChecked(false);
                    selectMap.remove(info.getId());
                }else {
                    if(selectMap.size()>=10){
                        searchList.get(index).setChecked(false);
                        SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_summary_service_class_max));
                    }else {
                        selectMap.put(info.getId() ,info.getClassifyName());
                        //清空父节点
                        if (!TextUtils.isEmpty(info.getClassifyParentId())) {
                            clearP(info.getClassifyParentId());
                        }
                        //清空子节点
                        if(info.isHasSonDirectory()){
                            clearC(info);
                        }
                        searchList.get(index).setChecked(true);
                    }
                }
            }
        }
        // Only the search adapter is refreshed here; the tree adapter is refreshed at its next
        // rebuild.
        searchAdatper.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(com.sobot.widget.R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(com.sobot.widget.R.string.sobot_btn_submit);
        }
    }

    @Override
    public void onSearchItemCheck(SobotSummaryClassifies info, int index) {
        //处理选中问题
        if (selectMap.containsKey(info.getId())) {
            // Checkbox in the results: toggles even a folder without leaving search mode.
            searchList.get(index).setChecked(false);
            selectMap.remove(info.getId());
        }else {
            if(selectMap.size()>=10){
                searchList.get(index).setChecked(false);
                SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_summary_service_class_max));
            }else {
                // Same rule as in the tree: selecting removes selected ancestors through clearP
                // and selected descendants through clearC, up to the ten-item cap.
                selectMap.put(info.getId() ,info.getClassifyName());
                //清空父节点
                if (!TextUtils.isEmpty(info.getClassifyParentId())) {
                    clearP(info.getClassifyParentId());
                }

                //清空子节点
                if(info.isHasSonDirectory()){
                    clearC(info);
                }
                searchList.get(index).setChecked(true);
            }
        }

        // The label count is recomputed from selectMap, so it stays correct after any ancestors or
        // descendants are removed.
        searchAdatper.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(com.sobot.widget.R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(com.sobot.widget.R.string.sobot_btn_submit);
        }
    }
}
