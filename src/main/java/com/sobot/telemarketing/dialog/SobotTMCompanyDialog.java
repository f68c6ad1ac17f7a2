/*
 * Lets the user search for and pick an enterprise account from a list loaded page by page from the
 * server. initView wires the search field, the clear and search icons and the close button;
 * initData creates SobotTMCompanyAdapter over the shared data list and requests the first page.
 * Each text change and each search-icon tap resets pageNo to 1 and calls requestComany.
 * requestComany sends the current text and page to getEnterpriseList and, on success, replaces or
 * extends data and refreshes the adapter. pageNo is shared between these callers and the
 * asynchronous callback.
 */
package com.sobot.telemarketing.dialog;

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

import com.sobot.callbase.model.EnterPriseModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMCompanyAdapter;
import com.sobot.telemarketing.api.SobotTMServiceFactory;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择企业账户弹窗
 */

public class SobotTMCompanyDialog extends SobotTMBottomDialog implements View.OnClickListener {

    private List<EnterPriseModel> data;
    private Activity activity;
    private SobotTMItemOnClick listener;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private LinearLayout coustom_pop_layout;
    private TextView tv_nodata;
    private SobotTMCompanyAdapter adapter;
    private RecyclerView rv_list;
    private LinearLayout ll_search;
    private EnterPriseModel selectCompany;
    /**
     * Next page to request; it starts at 1, is reset to 1 for every new search, and advances only
     * when a full page comes back.
     */
    private int pageNo = 1;
    private int pageSize = 50;
    private EditText et_ext;
    private ImageView iv_clear;
    private ImageView iv_ext_search;

    public SobotTMCompanyDialog(Activity activity, EnterPriseModel model, SobotTMItemOnClick listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.data = new ArrayList<>();
        this.selectCompany = model;
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_common_select;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // The adapter is built on this same list object, so the changes requestComany makes to
        // data show up in it after notifyDataSetChanged.
        data = new ArrayList<>();
        adapter = new SobotTMCompanyAdapter(activity, data, selectCompany, listener);
        rv_list.setAdapter(adapter);
        requestComany();
    }


    private void requestComany() {
        // The search text and page are captured when the request is sent, so the callback works
        // with this request's values even if typing has changed pageNo or the field in the
        // meantime.
        final String companyText = et_ext.getText().toString();
        final int requestPage = pageNo;
        //获取数据
        SobotTMServiceFactory.createZhiChiApi(activity).getEnterpriseList(activity, pageNo, pageSize, companyText, new SobotResultCallBack<List<EnterPriseModel>>() {
            @Override
            public void onSuccess(List<EnterPriseModel> list) {
                // A page-1 result replaces the current rows; a result for any later page is
                // appended after them.
                if (requestPage == 1) {
                    data.clear();
                }

                if (list != null && list.size() > 0) {
                    tv_nodata.setVisibility(View.GONE);
                    rv_list.setVisibility(View.VISIBLE);
                    data.addAll(list);
                    // Hands the adapter the search text this result was fetched with, before the
                    // redraw.
                    adapter.setDate(companyText);
                    adapter.notifyDataSetChanged();


                    // With pageSize 50, a result of 50 items sets pageNo to requestPage + 1 (1
                    // becomes 2), while 37 items leaves pageNo unchanged.
                    if (list.size() == pageSize) {
                        pageNo = requestPage + 1;
                    }
                } else {
                    // A null or empty result, on any page, hides the whole list and shows the
                    // no-data text.
                    tv_nodata.setVisibility(View.VISIBLE);
                    rv_list.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the list contents and visibility as they were.
            @Override
            public void onFailure(Exception ex, String error) {
            }
        });
    }


    @Override
    protected void initView() {
        et_ext = (EditText) findViewById(R.id.et_ext);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        et_ext.setHint(R.string.call_search_hint);

        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(R.string.call_custom_company);
        iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);


        iv_clear.setOnClickListener(this);

        // Clearing focus while the list is dragged triggers the focus listener, which hides the
        // keyboard; returning false lets the RecyclerView still handle the scroll.
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //隐藏软键盘
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    et_ext.clearFocus();
                }
                return false;
            }
        });

        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus opens the keyboard and switches to the focused search background;
                // losing focus hides the keyboard and restores the normal background.
                if (b) {
                    SobotTMCusFieldsUtils.showKeyboard(getContext(), et_ext);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);

                } else {
                    SobotTMCusFieldsUtils.hideKeyboard(getContext(), view);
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
                if (inputCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }

                // Every edit, including clearing the field, starts over at page 1 with the new
                // text.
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
        // setText("") already fires afterTextChanged, which resets pageNo and requests page 1.
        if (v == iv_clear) {
            et_ext.setText("");
        } else if (v == sobot_negativeButton) {
            dismiss();
        } else if (v == iv_ext_search) {
            // Clearing focus first hides the keyboard through the focus listener, then page 1 is
            // queried again with the current text.
            et_ext.clearFocus();
            pageNo = 1;
            requestComany();
        }
    }

    @Override
    public void dismiss() {
        // Clearing focus before closing lets the focus listener hide the keyboard; closing and
        // swallowing of exceptions then work as in the other dialogs.
        et_ext.clearFocus();
        try {
            if (isShowing()) {
                super.dismiss();
            }

        } catch (Exception e) {

        }
    }


}
