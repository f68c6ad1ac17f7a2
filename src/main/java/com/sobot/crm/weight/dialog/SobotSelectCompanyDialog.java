/*
 * Shows a searchable, paged list of enterprises for choosing a company, fetched from the CRM
 * service using the text in the search box. Editing the text, tapping the search icon or tapping
 * the clear icon starts a new request; each request gets a sequence number, so a slower earlier
 * reply can't overwrite a newer one. Row taps go from the adapter straight to the caller's
 * listener, and the current company is passed to the adapter to mark its row.
 */
package com.sobot.crm.weight.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.adapter.SobotCRMCallCompanyAdapter;
import com.sobot.crm.utils.SobotCRMDialogUtils;
import com.sobot.crm.utils.SobotCRMKeyboardUtil;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.crmlibrary.model.EnterPriseModel;
import com.sobot.network.http.callback.SobotResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class SobotSelectCompanyDialog extends SobotBottomDialog implements View.OnClickListener {

    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private ImageView iv_ext_search;
    private EditText et_ext;
    private ImageView iv_clear;

    private LinearLayout ll_search;
    private TextView tv_nodata;
    private RecyclerView rv_list;
    private SobotDialogItemOnClick listener;
    /**
     * Page to request next; it grows only after a full page arrives and returns to 1 on each new
     * search.
     */
    private int pageNo = 1;
    private int pageSize = 50;
    // Only the response to the most recent request is applied.
    private int requestSeq = 0;

    private List<EnterPriseModel> data;

    private SobotCRMCallCompanyAdapter adapter;

    private EnterPriseModel selectCompany;

    public SobotSelectCompanyDialog(Activity context, EnterPriseModel selectCompany, SobotDialogItemOnClick listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        data = new ArrayList<>();
        this.selectCompany = selectCompany;
    }

    @Override
    protected int getLayout() {
        return R.layout.sobot_dialog_common_select;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }


    @Override
    protected void initData() {
        // Relies on initView having already found rv_list and et_ext; the adapter keeps this same
        // list, which the requests fill.
        data = new ArrayList<>();
        adapter = new SobotCRMCallCompanyAdapter(activity, data, selectCompany, listener);
        rv_list.setAdapter(adapter);
        requestComany();
    }

    private void requestComany() {
        // The text read at send time is what goes to the adapter with the results, not the text
        // current when the reply comes.
        final String searchText = et_ext.getText().toString();
        // Example: typing quickly sends seq 1 then seq 2; if the reply to seq 1 arrives last, it
        // returns early because requestSeq is already 2.
        final int seq = ++requestSeq;
        SobotCRMServiceFactory.createZhiChiApi(activity).getEnterpriseList(activity, pageNo, pageSize,
                searchText, new SobotResultCallBack<List<EnterPriseModel>>() {
                    @Override
                    public void onSuccess(List<EnterPriseModel> enterPriseModels) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The first page replaces the list; later pages are appended.
                        if (pageNo == 1) {
                            data.clear();
                        }
                        if (enterPriseModels != null && enterPriseModels.size() > 0) {
                            tv_nodata.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                            data.addAll(enterPriseModels);
                            adapter.setDate(searchText);
                            adapter.notifyDataSetChanged();
                            // Example: 50 results equal pageSize, so pageNo becomes 2; 30 results
                            // leave it unchanged, marking the last page.
                            if (enterPriseModels.size() == pageSize) {
                                pageNo++;
                            }
                        } else {
                            // Any empty or null reply shows the no-data text and hides the list,
                            // whatever page was requested.
                            tv_nodata.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String s) {

                    }
                });
    }

    @Override
    protected void initView() {
        et_ext = findViewById(R.id.et_ext);
        iv_clear = findViewById(R.id.iv_clear);
        et_ext.setHint(R.string.call_search_hint);
        et_ext.setHintTextColor(activity.getResources().getColor(R.color.sobot_wo_wenzi_gray3));
        sobot_tv_title = findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(R.string.app_custormer_company);
        iv_ext_search = findViewById(R.id.iv_ext_search);
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        //筛选列表
        rv_list = findViewById(R.id.rv_list);
        rv_list.setMinimumHeight(SobotCRMDialogUtils.formatDipToPx(activity, 227));

        tv_nodata = findViewById(R.id.tv_nodata);
        ll_search = findViewById(R.id.ll_search);
        iv_clear.setOnClickListener(this);
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still handle the touch and scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {//如果手指在这里一滑动，输入框失去焦点
                    et_ext.clearFocus();
                }
                return false;
            }
        });
        // Focus drives both the keyboard and the search background, so clearing focus elsewhere
        // also hides the keyboard.
        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SobotCRMKeyboardUtil.showKeyboard(et_ext);
                    ll_search.setBackgroundResource(R.drawable.sobot_bg_search_f);
                } else {
                    SobotCRMKeyboardUtil.hideKeyboard(v);
                    ll_search.setBackgroundResource(R.drawable.sobot_bg_search);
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
                if (inputCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                // Every edit, including clearing the field, searches again from the first page.
                pageNo = 1;
                requestComany();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        sobot_negativeButton.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // setText fires the watcher, which already sends a request; the second call here
            // raises the sequence, so only its reply is applied.
            et_ext.setText("");
            requestComany();
        } else if (v == sobot_negativeButton) {
            dismiss();
        } else if (v == iv_ext_search) {
            // Clearing focus hides the keyboard through the focus listener before searching.
            et_ext.clearFocus();
            pageNo = 1;
            requestComany();
        }
    }

    @Override
    public void dismiss() {
        // Focus is cleared first so the keyboard closes with the dialog; any exception from the
        // base dismiss is dropped.
        et_ext.clearFocus();
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
