/*
 * Shows country and region entries in a searchable bottom sheet; the adapter hands a picked entry
 * to the listener. initData needs rv_list, which initView looks up, so initView must run first.
 * Every edit in the search box runs search(), which collects matches from oldData into tempData
 * and then refills data. setData replaces both lists after the dialog is built. Focus on the
 * search box alone controls the keyboard and the search background, so scrolling, the search icon
 * and dismiss only clear focus.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.v6.adapter.CallCountryRegionAdapter;
import com.sobot.callsdk.utils.CustomFieldsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for picking a country or region. oldData is the full list and is only read while
 * filtering; data is the list the adapter shows and is refilled in place, so the adapter never
 * needs a new list.
 */
public class SelectCountryDialog extends SobotBottomDialog implements View.OnClickListener {

    private Activity activity;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title, tv_nodata;
    private CountryRegionListener listener;
    private RecyclerView rv_list;
    /**
     * The same list object the adapter was given, so search() clears and refills it rather than
     * replacing it.
     */
    private List<SobotCountryRegion> data;
    /**
     * The full list, replaced only through setData.
     */
    private List<SobotCountryRegion> oldData;
    /**
     * A reused buffer holding the matches of the latest search.
     */
    private List<SobotCountryRegion> tempData;
    private LinearLayout coustom_pop_layout;
    private CallCountryRegionAdapter adapter;
    private EditText et_search_content;
    private ImageView iv_clear, iv_ext_search;
    private LinearLayout ll_search;

    /**
     * Both lists copy dataList, so later changes to the caller's list are not seen; a null
     * dataList throws here.
     */
    public SelectCountryDialog(Activity activity, CountryRegionListener listener, List<SobotCountryRegion> dataList) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.data = new ArrayList<>();
        this.oldData = new ArrayList<>();
        this.data.addAll(dataList);
        this.oldData.addAll(dataList);
        tempData = new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_country_region;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            // Cached after the first lookup; later calls return the same view.
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // data is passed by reference, so search() and setData refresh the rows by notifying
        // instead of swapping lists.
        adapter = new CallCountryRegionAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        // The title is fixed here and callers cannot change it.
        sobot_tv_title.setText(R.string.sobot_country_region);
        tv_nodata = findViewById(R.id.tv_nodata);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        et_search_content = (EditText) findViewById(R.id.et_search_content);
        // Scrolling the list drops focus from the search box, which hides the keyboard through the
        // focus listener. Returning false lets the RecyclerView still scroll.
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    et_search_content.clearFocus();
                }
                return false;
            }
        });

        // Focus drives both keyboard visibility and the highlighted search background, so
        // clearFocus() elsewhere is enough to close the keyboard.
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CustomFieldsUtils.showKeyboard(getContext(), et_search_content);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    CustomFieldsUtils.hideKeyboard(getContext(), v);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filtering runs on every edit, so no explicit search action is needed; the clear icon
            // shows only while there is text.
            @Override
            public void afterTextChanged(Editable s) {
                int clickableCount = s.length();
                if (clickableCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                search();
            }
        });

        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same filter, and returning true marks it
                // handled; other editor actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });


        // Vertical and not reversed, so entries show in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        sobot_negativeButton.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);

    }

    /**
     * Matches on name and calling code joined, so "86" finds an entry whose code is 86 and "Chi"
     * finds one by name. The match is case-sensitive substring. With an empty full list nothing
     * changes, including the no-data view.
     */
    private void search() {
        // The query is used as typed, without trimming, so " 86" with a leading space does not
        // match an entry whose joined text is "China86".
        String searchContent = et_search_content.getText().toString();
        if (oldData != null && oldData.size() > 0) {
            tempData.clear();
            for (int i = 0; i < oldData.size(); i++) {
                // With no separator, a query can span the end of the name and the start of the
                // code: name "Ab" with code "12" matches "b1". A null name or code becomes the
                // text "null" in the joined key.
                String type = oldData.get(i).getName() + oldData.get(i).getCallingCode();
                if (type.contains(searchContent)) {
                    tempData.add(oldData.get(i));
                }
            }
            // data is cleared even when nothing matched, which is how the list becomes empty.
            data.clear();
            // An empty query matches every entry anyway; restoring oldData directly keeps the
            // original order explicit.
            if (TextUtils.isEmpty(searchContent)) {
                data.addAll(oldData);
            } else {
                data.addAll(tempData);
            }
            // The whole list is redrawn; there is no per-item diff.
            adapter.notifyDataSetChanged();
            // The empty-state text replaces the list only when the filter leaves nothing.
            if (data.size() > 0) {
                tv_nodata.setVisibility(View.GONE);
                rv_list.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces both lists and clears the query. The setText("") triggers search() through the text
     * watcher, so the view refreshes before the notify below. If a list is null it is recreated
     * empty and dataList is not copied into it.
     */
    public void setData(List<SobotCountryRegion> dataList) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
            this.data.addAll(dataList);
        }
        if (oldData == null) {
            this.oldData = new ArrayList<>();
        } else {
            this.oldData.clear();
            this.oldData.addAll(dataList);
        }
        // Guarded on both views, so a call before the dialog is built only stores the lists;
        // filtering then starts when the user types.
        if (et_search_content != null && adapter != null) {
            et_search_content.setText("");
        }
        if (tempData == null) {
            tempData = new ArrayList<>();
        } else {
            // This runs after the search triggered above and only drops that search's scratch
            // matches; data is unaffected.
            tempData.clear();
        }
        // initData may not have run yet, so the adapter can still be null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (iv_clear == v) {
            // An empty query restores the full oldData list.
            et_search_content.setText("");
            search();
        } else if (iv_ext_search == v) {
            // Dropping focus hides the keyboard through the focus listener before filtering.
            et_search_content.clearFocus();
            search();
        }
    }

    /**
     * Drops focus first so the keyboard closes with the dialog. Exceptions from dismissing a
     * dialog whose window is gone are ignored.
     */
    @Override
    public void dismiss() {
        et_search_content.clearFocus();
        try {
            // Only a showing dialog is dismissed, so repeated calls do nothing.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called through the adapter when an entry is picked. Nothing in this class dismisses the
     * dialog after a pick, so the listener must close it if needed.
     */
    public interface CountryRegionListener {
        void selectCountryRegion(SobotCountryRegion region);
    }
}
