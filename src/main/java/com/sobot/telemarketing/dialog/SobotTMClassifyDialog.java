/*
 * A dialog for picking summary classifications from a tree of enabled items, where each item names
 * its parent by id and the string "1" marks the top. The tree is shown one level at a time: list
 * holds the level on screen, levelList and titles hold the opened path and its breadcrumb, and
 * level holds the depth. Tapping a node that has children opens it, and the breadcrumb label steps
 * back one level. Typing in the search box switches to a flat, sorted list of name or code matches
 * built from the same objects, so checked flags are shared between both views. Every pick goes
 * through selectMap, which refuses adds once ten ids are held and drops a new pick's ancestors and
 * descendants, and confirm hands that map to the listener.
 */
package com.sobot.telemarketing.dialog;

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
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMClassifyAdapter;
import com.sobot.telemarketing.adapter.SobotTMSearchClassifyAdapter;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own buttons and as the item listener of both adapters, so
 * every row tap or checkbox tap in either list comes back to the handlers below.
 */
public class SobotTMClassifyDialog extends SobotTMBottomDialog implements View.OnClickListener, SobotTMClassifyAdapter.OnItemClickListener, SobotTMSearchClassifyAdapter.OnItemClickListener {

    private LinearLayout coustom_pop_layout;
    private TextView sobot_tv_title, tv_nodata;
    private Button btn_confirm;
    private Activity activity;
    private RecyclerView rv_list,search_list;
    private LinearLayout sobot_negativeButton,ll_have_data, ll_level, ll_search;
    private EditText et_ext;
    private ImageView iv_clear, iv_ext_search;
    private SobotTMClassifyAdapter adapter;
    private SobotTMSearchClassifyAdapter searchAdatper;
    /**
     * Depth of the level on screen: 1 is the top, and each opened node adds one, so in normal
     * browsing it is one more than the size of levelList.
     */
    private int level = 1;
    /**
     * data holds only enabled items and is the source for every other list. list is the level on
     * screen and searchList the current matches, and both are refilled in place. levelList is the
     * path of opened nodes, read from its end when stepping back.
     */
    private List<SobotSummaryClassifies> list, data, levelList, checkData, searchList;
    /**
     * Breadcrumb names that follow the opened path; only the last entry is ever shown.
     */
    private List<String> titles;
    private SobotTMItemOnClick listener;
    /**
     * Selected classifications as id to name; this map, not the checked flags, decides what
     * confirm reports and the count on the submit button.
     */
    private Map<String, String> selectMap;
    /**
     * Passed to both adapters; the row-tap handlers act only when it is 0 or 1, and with any other
     * value a row tap just refreshes the list and the button text.
     */
    private int summaryClassificationLevelLimit;

    /**
     * Keeps only items whose enabled value is 1, holding the caller's objects themselves, so the
     * child and checked flags set here and later appear on those objects. The first level shown is
     * the items whose classify level is 1.
     */
    public SobotTMClassifyDialog(Activity context, int summaryClassificationLevelLimit, SobotTMItemOnClick listener, List<SobotSummaryClassifies> datas, List<SobotSummaryClassifies> checkData) {
        super(context);
        this.activity = context;
        this.listener = listener;
        data = new ArrayList<>();
        titles = new ArrayList<>();
        levelList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getEnabled() == 1)
                data.add(datas.get(i));
        }
        list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClassifyLevel() == level)
                list.add(data.get(i));
        }
        // An item gets the child flag if any enabled item names it as parent; the break stops at
        // the first child found, so an item with two children is flagged once.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getClassifyParentId().equals(list.get(i).getId())) {
                    list.get(i).setHasSonDirectory(true);
                    break;
                }
            }
        }
        // checkData is copied into a new list, so later adds or removes on the caller's list do
        // not reach it.
        this.checkData = new ArrayList<>();
        this.checkData.addAll(checkData);
        selectMap = new HashMap<>();
        // Selection is seeded from items already flagged checked; disabled items were filtered out
        // above, so their flags are ignored.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                selectMap.put(data.get(i).getId(), data.get(i).getClassifyName());
            }
        }
        this.summaryClassificationLevelLimit=summaryClassificationLevelLimit;
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_classify;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    /**
     * With no enabled items the tree is reset to the top and the empty message is shown;
     * getListByLevel uses adapter, so this relies on initView having run first.
     */
    @Override
    protected void initData() {
        if (data != null && data.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
        } else {
            level = 1;
            getListByLevel();
            ll_have_data.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds list for the current level after a step back. At level 1 it takes items whose
     * parent is "1"; deeper, it takes the siblings of the last node in levelList, that is, the
     * children of that node's parent. For levelList [R, M] with M under R, list becomes R's
     * children, and the caller pops M only after this call because this reads it.
     */
    private void getListByLevel() {
        list.clear();
        for (int i = 0; i < data.size(); i++) {
            if (level == 1 && data.get(i).getClassifyParentId().equals("1")) {
                list.add(data.get(i));
            } else if (levelList.size() > 0 && data.get(i).getClassifyParentId().equals(levelList.get(levelList.size() - 1).getClassifyParentId())) {
                list.add(data.get(i));
            }
        }

        // Flags listed rows that have children so the adapter can offer to open them.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getClassifyParentId().equals(list.get(i).getId())) {
                    list.get(i).setHasSonDirectory(true);
                    break;
                }
            }
        }
        // Passes an empty string to setDate, the same call search uses to hand its query to the
        // results adapter.
        adapter.setDate("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces list with the direct children of pId and flags those that have children in turn;
     * used when a node is opened from either list.
     */
    private void getListByParentId(String pId) {
        list.clear();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getClassifyParentId().equals(pId)) {
                list.add(data.get(i));
            }
        }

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
     * Returns a new list of the direct children of pId, leaving list untouched, for clearC to
     * walk.
     */
    private List<SobotSummaryClassifies> getChildList(String pId) {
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
        et_ext = findViewById(R.id.et_ext);
        iv_clear = findViewById(R.id.iv_clear);
        ll_search = findViewById(R.id.ll_search);
        iv_ext_search = findViewById(R.id.iv_ext_search);
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        sobot_tv_title = findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(activity.getResources().getString(R.string.call_service_class));
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_nodata = findViewById(R.id.tv_nodata);
        ll_have_data = findViewById(R.id.ll_have_data);
        ll_level = findViewById(R.id.ll_level);
        rv_list = findViewById(R.id.rv_list);
        search_list = findViewById(R.id.search_list);
        // list is already built by the constructor; searchList is created here on first use,
        // before both are handed to the adapters, and the methods below refill these same objects
        // and then notify.
        if (list == null)
            list = new ArrayList<>();
        if (searchList == null)
            searchList = new ArrayList<>();
        adapter = new SobotTMClassifyAdapter(activity, list,summaryClassificationLevelLimit,this);
        searchAdatper = new SobotTMSearchClassifyAdapter(activity, searchList,data,summaryClassificationLevelLimit, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        search_list.setLayoutManager(searchLayoutManager);
        search_list.setAdapter(searchAdatper);
        // A drag on the results drops focus from the search box, which hides the keyboard through
        // the focus listener; returning false lets the list still scroll.
        search_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    et_ext.clearFocus();
                }
                return false;
            }
        });
        // Focus alone drives the keyboard and the search box background, so clearing focus
        // anywhere is enough to hide the keyboard.
        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SobotTMCusFieldsUtils.showKeyboard(getContext(), et_ext);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    SobotTMCusFieldsUtils.hideKeyboard(getContext(), v);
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

            // Runs the search on every change, so emptying the text also restores the tree view
            // through search's empty branch.
            @Override
            public void afterTextChanged(Editable s) {
                int inputCount = s.length();
                if (inputCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                search();
            }
        });
        et_ext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key is consumed; other editor actions fall through to default
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                  search();
                    return true;
                }
                return false;
            }
        });
        sobot_negativeButton.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // The submit label carries the selection count in parentheses, so three selected ids give
        // the submit text followed by " (3)"; the same block runs after every selection change.
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(R.string.sobot_btn_submit);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing focus before dismiss hides the keyboard first.
        if (v == sobot_negativeButton) {
            et_ext.clearFocus();
            dismiss();
        } else if (iv_clear == v) {
            // 搜索框置空
            et_ext.setText("");
            // setText already fired the text watcher and thus search; these lines reset the panels
            // and search again, which with empty text shows the tree.
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
            search();
        } else if (iv_ext_search == v) {
            // 搜索
            et_ext.clearFocus();
            search();
        } else if (btn_confirm == v) {
            // The listener receives selectMap itself, keyed by id with names as values.
            if (listener != null)
                listener.selectItem(selectMap);
            et_ext.clearFocus();
            dismiss();
        }
    }

    /**
     * With text, shows the flat result list in place of the breadcrumb and tree; with empty text,
     * restores them.
     */
    private void search() {
        String searchText = et_ext.getText().toString();
        if (searchText.length() > 0) {
            ll_level.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
            search_list.setVisibility(View.VISIBLE);
            searchList.clear();
            // Matches are case-sensitive substrings of either the name or the code, taken from
            // data, so results can come from any depth. A query "01" matches an item with code
            // "A01" as well as one whose name contains it.
            for (int i = 0; i < data.size(); i++) {
                boolean flag = false;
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

            // Results are ordered by ascending sort value; Integer.compare avoids the overflow a
            // subtraction could give, and the sort keeps data order for equal values.
            Collections.sort(searchList, new Comparator<SobotSummaryClassifies>() {
                public int compare(SobotSummaryClassifies s1, SobotSummaryClassifies s2) {
                    return Integer.compare(s1.getSort(), s2.getSort());
                }
            });

            SobotLogUtils.d("======searchList==" + searchList.size());
            searchAdatper.setDate(searchText);
            // With no matches, the empty message takes the place of the results panel.
            if (searchList.size() > 0){
                tv_nodata.setVisibility(View.GONE);
                ll_have_data.setVisibility(View.VISIBLE);
            }else {
                tv_nodata.setVisibility(View.VISIBLE);
                ll_have_data.setVisibility(View.GONE);
            }
        } else {
            ll_level.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.VISIBLE);
            search_list.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check makes repeated calls do nothing, and any exception from the base
        // dismiss is caught and dropped.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Row tap in the tree: a node with children is opened one level deeper and pushed onto
     * levelList and the breadcrumb, and a leaf toggles its selection. The limit 0 and limit 1
     * branches run the same steps.
     */
    @Override
    public void onItemClick(SobotSummaryClassifies checkin, int index) {
        if (summaryClassificationLevelLimit == 0) {
            if (checkin.isHasSonDirectory()) {
                levelList.add(checkin);
                getListByParentId(checkin.getId());
                addLevelText(checkin.getClassifyName());
            } else {
                // An already selected id is removed. An add is refused with a toast once ten ids
                // are selected. Otherwise the id is added and its selected ancestors are dropped
                // through clearP.
                if (selectMap.containsKey(checkin.getId())) {
                    list.get(index).setChecked(false);
                    selectMap.remove(checkin.getId());
                } else if (selectMap.size() >= 10) {
                    list.get(index).setChecked(false);
                    SobotToastUtil.showToast(activity,activity.getResources().getString(R.string.call_summary_service_class_max));
                } else {
                    selectMap.put(checkin.getId(), checkin.getClassifyName());
                    if (!TextUtils.isEmpty(checkin.getClassifyParentId()))
                        clearP(checkin.getClassifyParentId());
                    if (checkin.isHasSonDirectory())
                        clearC(checkin);
                    list.get(index).setChecked(true);
                }
            }
        } else if (summaryClassificationLevelLimit == 1) {
            // Same steps as the limit 0 branch above.
            if (checkin.isHasSonDirectory()) {
                levelList.add(checkin);
                getListByParentId(checkin.getId());
                addLevelText(checkin.getClassifyName());
            } else {
                if (selectMap.containsKey(checkin.getId())) {
                    list.get(index).setChecked(false);
                    selectMap.remove(checkin.getId());
                } else if (selectMap.size() >= 10) {
                    list.get(index).setChecked(false);
                    SobotToastUtil.showToast(activity,activity.getResources().getString(R.string.call_summary_service_class_max));
                } else {
                    selectMap.put(checkin.getId(), checkin.getClassifyName());
                    if (!TextUtils.isEmpty(checkin.getClassifyParentId()))
                        clearP(checkin.getClassifyParentId());
                    if (checkin.isHasSonDirectory())
                        clearC(checkin);
                    list.get(index).setChecked(true);
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(R.string.sobot_btn_submit);
        }
    }

    /**
     * Checkbox tap in the tree; unlike onItemClick it also selects nodes with children, and clearC
     * then drops their selected descendants. Example: with child C selected, checking its parent P
     * leaves only P in selectMap and unchecks C.
     */
    @Override
    public void onItemCheck(SobotSummaryClassifies checkin, int index) {
        if (selectMap.containsKey(checkin.getId())) {
            list.get(index).setChecked(false);
            selectMap.remove(checkin.getId());
        } else if (selectMap.size() >= 10) {
            list.get(index).setChecked(false);
            SobotToastUtil.showToast(activity,activity.getResources().getString(R.string.call_summary_service_class_max));
        } else {
            selectMap.put(checkin.getId(), checkin.getClassifyName());
            if (!TextUtils.isEmpty(checkin.getClassifyParentId()))
                clearP(checkin.getClassifyParentId());
            if (checkin.isHasSonDirectory())
                clearC(checkin);
            list.get(index).setChecked(true);
        }

        adapter.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(R.string.sobot_btn_submit);
        }
    }

    /**
     * Goes one level deeper: raises level, pushes the name onto titles and replaces the breadcrumb
     * with a single label for it, and tapping that label steps back one level.
     */
    private void addLevelText(String text) {
        level++;
        titles.add(text);
        ll_level.setVisibility(View.VISIBLE);
        ll_level.removeAllViews();
        TextView view = (TextView) View.inflate(activity, R.layout.tm_item_select_level, null);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: level drops first, levelLow fixes the breadcrumb, getListByLevel
                // reads the last entry of levelList, and only then is the entry at index level - 1
                // removed, which in normal browsing is the last one. Trace: level 3 with [R, M]
                // becomes level 2, shows R's children and leaves [R].
                if (level > 1) {
                    level--;
                    levelLow();
                    getListByLevel();
                    levelList.remove(level - 1);
                }
            }
        });
        ll_level.addView(view);
    }

    /**
     * While still above the top, shows the previous title with the same back handler; at level 1
     * it resets level, clears titles and hides the breadcrumb. Stepping back from level 2 with
     * titles [R] takes the else branch.
     */
    private void levelLow() {
        if (level > 1) {
            titles.remove(titles.size() - 1);
            String text = titles.get(titles.size() - 1);
            ll_level.removeAllViews();
            TextView view = (TextView) View.inflate(activity, R.layout.tm_item_select_level, null);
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
            level = 1;
            titles.clear();
            ll_level.removeAllViews();
            ll_level.setVisibility(View.GONE);
        }
    }

    /**
     * 递归删除父级
     */
    private void clearP(String pid) {
        // Walks up from pid: removes it from selectMap unless it is "1", unchecks the matching
        // item in data and recurses on that item's parent until the parent is empty or "1". For L
        // under M under top-level R, selecting L clears M and then R.
        if (!TextUtils.isEmpty(pid)) {
            if (selectMap.containsKey(pid) && !"1".equals(pid))
                selectMap.remove(pid);
            for (int i = 0; i < data.size(); i++) {
                if (pid.equals(data.get(i).getId())) {
                    data.get(i).setChecked(false);
                    if (!TextUtils.isEmpty(data.get(i).getClassifyParentId()) && !"1".equals(data.get(i).getClassifyParentId())) {
                        clearP(data.get(i).getClassifyParentId());
                    }
                }
            }
        }
    }

    /**
     * Depth-first over descendants: each selected child is removed from selectMap and unchecked in
     * data, then children flagged with hasSonDirectory are visited in turn. Descent follows that
     * flag rather than the result of getChildList.
     */
    private void clearC(SobotSummaryClassifies summaryClassifies) {
        List<SobotSummaryClassifies> childClass = getChildList(summaryClassifies.getId());
        if (childClass.size() > 0) {
            for (int i = 0; i < childClass.size(); i++) {
                String id = childClass.get(i).getId();
                if (selectMap.containsKey(id) && !"1".equals(id) && !TextUtils.isEmpty(id)) {
                    selectMap.remove(id);
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).getId().equals(id)) {
                            data.get(j).setChecked(false);
                        }
                    }
                }
                if (childClass.get(i).isHasSonDirectory())
                    clearC(childClass.get(i));
            }
        }
    }

    /**
     * Rebuilds the opened path for a node reached from search: appends info, then climbs through
     * its parents, nearest first, stopping before the ancestor whose parent is "1". For L under M
     * under top-level R it yields [L, M]; for a top-level node it yields just that node.
     */
    private void reseteLeveList(SobotSummaryClassifies info) {
        levelList.add(info);
        if (!"1".equals(info.getClassifyParentId())) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(info.getClassifyParentId())) {
                    if (!"1".equals(data.get(i).getClassifyParentId())) {
                        reseteLeveList(data.get(i));
                    }
                }
            }
        }
    }

    /**
     * Row tap in search results: a node with children leaves search and opens that node in the
     * tree, and a leaf toggles its selection as in onItemClick, indexed into searchList. Results
     * are the same objects as in data, so checked flags set here also show in the tree.
     */
    @Override
    public void onSearchItemClick(SobotSummaryClassifies info, int index) {
        if (summaryClassificationLevelLimit == 0) {
            if (info.isHasSonDirectory()) {
                // Clearing the text fires the watcher, whose empty-text branch also switches back
                // to the tree panels.
                et_ext.setText("");
                et_ext.clearFocus();
                ll_level.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);
                levelList.clear();
                // levelList is rebuilt, and level and titles are reset to match its depth before
                // addLevelText adds the opened node.
                reseteLeveList(info);
                titles.clear();
                // The loop skips index 0, because addLevelText adds info itself. For a top-level
                // node, levelList is [info], titles stays empty and level becomes 1, and
                // addLevelText then gives level 2 with titles [info], the same state as opening it
                // from the tree.
                for (int i = levelList.size() - 1; i > 0; i--)
                    titles.add(levelList.get(i).getClassifyName());
                level = levelList.size();
                addLevelText(info.getClassifyName());
                getListByParentId(info.getId());
            } else {
                if (selectMap.containsKey(info.getId())) {
                    searchList.get(index).setChecked(false);
                    selectMap.remove(info.getId());
                } else if (selectMap.size() >= 10) {
                    searchList.get(index).setChecked(false);
                    SobotToastUtil.showToast(activity,activity.getResources().getString(R.string.call_summary_service_class_max));
                } else {
                    selectMap.put(info.getId(), info.getClassifyName());
                    if (!TextUtils.isEmpty(info.getClassifyParentId()))
                        clearP(info.getClassifyParentId());
                    if (info.isHasSonDirectory())
                        clearC(info);
                    searchList.get(index).setChecked(true);
                }
            }
        }else if (summaryClassificationLevelLimit == 1) {
            // Same steps as the limit 0 branch above.
            if (info.isHasSonDirectory()) {
                et_ext.setText("");
                et_ext.clearFocus();
                ll_level.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.VISIBLE);
                search_list.setVisibility(View.GONE);
                levelList.clear();
                reseteLeveList(info);
                titles.clear();
                for (int i = levelList.size() - 1; i > 0; i--)
                    titles.add(levelList.get(i).getClassifyName());
                level = levelList.size();
                addLevelText(info.getClassifyName());
                getListByParentId(info.getId());
            } else {
                if (selectMap.containsKey(info.getId())) {
                    searchList.get(index).setChecked(false);
                    selectMap.remove(info.getId());
                } else if (selectMap.size() >= 10) {
                    searchList.get(index).setChecked(false);
                    SobotToastUtil.showToast(activity,activity.getResources().getString(R.string.call_summary_service_class_max));
                }else {
                    selectMap.put(info.getId(), info.getClassifyName());
                    if (!TextUtils.isEmpty(info.getClassifyParentId()))
                        clearP(info.getClassifyParentId());
                    if (info.isHasSonDirectory())
                        clearC(info);
                    searchList.get(index).setChecked(true);
                }
            }
        }
        // Only the results adapter is notified here; a node opened above was already redrawn by
        // getListByParentId.
        searchAdatper.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(R.string.sobot_btn_submit);
        }
    }

    /**
     * Checkbox tap in results: same toggle as onItemCheck, so a node with children can be chosen
     * here, and its selected ancestors and descendants are dropped.
     */
    @Override
    public void onSearchItemCheck(SobotSummaryClassifies info, int index) {
        if (selectMap.containsKey(info.getId())) {
            searchList.get(index).setChecked(false);
            selectMap.remove(info.getId());
        } else if (selectMap.size() >= 10) {
            searchList.get(index).setChecked(false);
            SobotToastUtil.showToast(activity,activity.getResources().getString(R.string.call_summary_service_class_max));
        } else {
            selectMap.put(info.getId(), info.getClassifyName());
            if (!TextUtils.isEmpty(info.getClassifyParentId()))
                clearP(info.getClassifyParentId());
            if (info.isHasSonDirectory())
                clearC(info);
            searchList.get(index).setChecked(true);
        }
        searchAdatper.notifyDataSetChanged();
        if (selectMap != null && selectMap.size() > 0) {
            btn_confirm.setText(String.format("%s (%s)", getContext().getResources().getString(R.string.sobot_btn_submit), selectMap.size()));
        } else {
            btn_confirm.setText(R.string.sobot_btn_submit);
        }
    }
}
