/*
 * Picks service-summary classifications from a tree, one level per instance of this same activity.
 * Each level is started by onNextItem with startActivityForResult, using level + 1 as the request
 * code, and gets the child list, the current checkedList, a breadcrumb title and its depth. Every
 * check or uncheck calls setResult right away, so however a child closes, its parent receives the
 * latest selection with result code equal to the child's level. Confirming returns code 100
 * instead; each parent that receives 100 forwards it and finishes, so the whole chain closes back
 * to the original caller. The root level lists ChatUtils.classifiesModels when no "classifyList"
 * extra is given.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.chat.widget.toast.ToastUtil;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.SummaryClassifyAdapter;
import com.sobot.custom.model.ServiceSummaryClassifiesModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.NoDoubleClickListener;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.XListView;

import java.util.ArrayList;

/**
 * 服务总结分类选择界面
 */
public class ServiceSummaryClassifyActivity extends TitleActivity implements XListView.IXListViewListener, SummaryClassifyAdapter.ClassifyListListener, View.OnClickListener {

    private XListView mListView;
    private TextView tv_checkedUnitType;
    private Button tv_unit_type_sure;
    private FlexboxLayout fbl_navigation;

    private SummaryClassifyAdapter adapter = null;
    private String title;
    /**
     * Depth of this screen, 1 for the root by default; it serves as the request code for the next
     * level and as the result code this level reports.
     */
    private int level;
    /**
     * Passed to the adapter and forwarded unchanged to every deeper level.
     */
    private boolean onlyLastChecked = false;
    /**
     * The shared selection: handed down to each child and taken back from its result, so the limit
     * of 10 counts picks across all levels.
     */
    private ArrayList<ServiceSummaryClassifiesModel> checkedList;
    private ArrayList<ServiceSummaryClassifiesModel> list = new ArrayList<>();
    private boolean hasChild = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        showRightView(0, 0, false);
        setTitle(getString("online_service_class"));
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SoftInputManage.hideInputMode(ServiceSummaryClassifyActivity.this);
                finish();
            }
        });
        initView();
        initData();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.xlv_data);
        tv_checkedUnitType = (TextView) findViewById(R.id.tv_checkedUnitType);
        tv_unit_type_sure = (Button) findViewById(R.id.tv_unit_type_sure);
        fbl_navigation = (FlexboxLayout) findViewById(R.id.fbl_navigation);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        tv_unit_type_sure.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent().hasExtra("classifyList")) {
            list = (ArrayList<ServiceSummaryClassifiesModel>) getIntent().getSerializableExtra("classifyList");
        } else {
            list = ChatUtils.classifiesModels;
        }
        checkedList = (ArrayList<ServiceSummaryClassifiesModel>) getIntent().getSerializableExtra("checkedClassifyList");
        hasChild = getIntent().getBooleanExtra("hasChild", false);
        title = getIntent().getStringExtra("title");
        level = getIntent().getIntExtra("level", 1);
        onlyLastChecked = getIntent().getBooleanExtra("onlyLastChecked", false);
        updateNavigationUI();
        reViewData();
    }

    private void updateNavigationUI() {
        // The breadcrumb row is shown only when the caller said this level has children; a root
        // started without "hasChild" shows none.
        if (hasChild) {
            fbl_navigation.removeAllViews();
            fbl_navigation.setVisibility(View.VISIBLE);
            View v = getUnitTypeNavigationTitleView();
            fbl_navigation.addView(v);
        } else {
            fbl_navigation.setVisibility(View.GONE);
        }
    }

    private View getUnitTypeNavigationTitleView() {
        View v = View.inflate(this, R.layout.layout_item_unit_type_navigation, null);
        TextView view = (TextView) v.findViewById(R.id.tv_edit_unit_type);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dip2px(getApplicationContext(), 10);
        layoutParams.setMargins(0, 0, margin, 0);
        view.setLayoutParams(layoutParams);
        // Splits the title on ">" and colours every part blue except the last, which is grey; for
        // "A > B >", Java's split drops the trailing empty piece, giving blue "A" and grey "B". A
        // title of just ">" splits to zero parts and is shown whole in grey.
        String str = "";
        if (title != null) {
            StringBuilder sb = new StringBuilder();
            String[] strs = title.split(">");
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    if (i == strs.length - 1) {
                        sb.append("<font color='#B1B1B1'>" + strs[i].trim() + " ></font>");
                    } else {
                        sb.append("<font color='#4d9dfe'>" + strs[i] + "  ></font>");
                    }
                }
                str = sb.toString();
            } else {
                str = "<font color='#B1B1B1'>" + title + "</font>";
            }
        }
        view.setText(Html.fromHtml(str));
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On deeper levels, tapping the breadcrumb closes this level, returning to the
                // parent; at the root it does nothing.
                if (level != 1) {
                    finish();
                }
            }
        });
        return v;
    }

    private void reViewData() {
        // Restores check marks by comparing ids, not object references, so selections made
        // elsewhere in the tree show as checked here.
        if (checkedList != null) {
            for (int i = 0; i < checkedList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (checkedList.get(i).getId().equals(list.get(j).getId())) {
                        list.get(j).setChecked(true);
                    }
                }
            }
        }
        if (adapter == null) {
            adapter = new SummaryClassifyAdapter(this, list, this, onlyLastChecked);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refershDescript();
    }

    private void refershDescript() {
        if (checkedList == null || checkedList.size() == 0) {
            tv_checkedUnitType.setText(getUnitCheckedDescript(0));
        } else {
            tv_checkedUnitType.setText(getUnitCheckedDescript(checkedList.size()));
        }
    }

    private Spanned getUnitCheckedDescript(int num) {
        // The count is wrapped in a coloured font tag and substituted into the
        // "service_summary_type_checked" template before HTML parsing.
        Object[] os = new Object[]{"<font color='#0daeaf'>" + num + "</font>"};
        String s = String.format(getString("service_summary_type_checked"), os);
        return Html.fromHtml(s);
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

    private void setUnitTypeUnitResult(int resCode) {
        // Records the result without finishing, so any later way of closing this screen still
        // delivers the current selection to the parent.
        Intent intent = new Intent();
        intent.putExtra("checked_unit_type", checkedList);
        intent.putExtra("navigation_level", level);
        setResult(resCode, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A child at level n + 1 reports result code n + 1; for example, level 2 reports 2 to
            // its level 1 parent, which takes the child's list, re-reports it under its own level
            // and updates the count text while staying open.
            if (resultCode == level + 1) {
                checkedList = (ArrayList<ServiceSummaryClassifiesModel>) data.getSerializableExtra("checked_unit_type");
                setUnitTypeUnitResult(level);
                refershDescript();
            } else if (resultCode == 100) {
                Intent intent = new Intent();
                intent.putExtra("checked_unit_type", checkedList = (ArrayList<ServiceSummaryClassifiesModel>) data.getSerializableExtra("checked_unit_type"));
                intent.putExtra("navigation_level", level);
                setResult(100, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm returns code 100, which every parent level forwards until the chain is closed.
        if (v.getId() == R.id.tv_unit_type_sure) {
            Intent intent = new Intent();
            intent.putExtra("checked_unit_type", checkedList);
            intent.putExtra("navigation_level", level);
            setResult(100, intent);
            finish();
        }
    }

    @Override
    public void onCheckedItem(ServiceSummaryClassifiesModel data) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        if (!data.isChecked()) {
            // Adding is refused with a toast once 10 classifications are selected; unchecking is
            // always allowed.
            if (checkedList.size() >= 10) {
                ToastUtil.showToast(getApplicationContext(), getString("online_select_class_size_tips"));
            } else {
                data.setChecked(true);
                checkedList.add(data);
                adapter.notifyDataSetChanged();
                setUnitTypeUnitResult(level);
            }
        } else {
            data.setChecked(false);
            if (checkedList != null && checkedList.size() > 0) {
                for (int i = 0; i < checkedList.size(); i++) {
                    // Removes only the first entry with the same id, matched by id so that copies
                    // of the same classification are found.
                    if (data.getId().equals(checkedList.get(i).getId())) {
                        checkedList.remove(i);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            setUnitTypeUnitResult(level);
        }
        refershDescript();
    }

    @Override
    public void onNextItem(ServiceSummaryClassifiesModel data) {
        Intent intent = new Intent();
        intent.setClass(this, ServiceSummaryClassifyActivity.class);
        intent.putExtra("classifyList", data.getChildrenList());
        intent.putExtra("checkedClassifyList", checkedList);
        // Reads the children list's size, so each item that opens a deeper level needs a non-null
        // children list.
        intent.putExtra("hasChild", data.getChildrenList().size() != 0);
        intent.putExtra("onlyLastChecked", onlyLastChecked);
        // The breadcrumb grows by one segment per level; a title "A >" plus a classification "B"
        // becomes "A >B >".
        intent.putExtra("title", title + data.getClassifyName() + " >");
        intent.putExtra("level", level + 1);
        startActivityForResult(intent, level + 1);
    }
}
