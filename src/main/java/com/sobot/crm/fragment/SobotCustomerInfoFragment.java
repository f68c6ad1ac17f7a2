/*
 * Shows one customer's profile in a fragment. The customer and a refresh flag come from the
 * arguments or from setWorkOrderUser. When refresh is set and the customer has an id, the customer
 * is fetched again first; then a fixed set of labels is filled and a list of custom-field rows is
 * built. Control runs initView, then initData, then either requestCustomerInfo or showCustomer
 * directly. Both network callbacks end in showCustomer, so the screen is drawn whether or not the
 * fetch succeeds. Blank values are shown as "--".
 */
package com.sobot.crm.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotResultListModel;
import com.sobot.crm.R;
import com.sobot.crm.activity.SobotCustomerInfoActivity;
import com.sobot.crm.base.SobotCRMBaseFragment;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class SobotCustomerInfoFragment extends SobotCRMBaseFragment {
    private static final String TAG=SobotCustomerInfoFragment.class.getSimpleName();


    private View mRootView;
    /**
     * When true and the customer id is non-empty, initData fetches a fresh copy by id instead of
     * drawing the held object.
     */
    private boolean refresh;
    private TextView userNick;
    private TextView userRealName;
    private TextView userSource;
    private TextView userEmail;
    private TextView userTel;
    private TextView userCountry;
    private TextView userCity;
    private TextView userCompany;
    private TextView userQQ;
    private TextView userWechat;
    private TextView userPartnerId;
    private TextView userRmark;
    private LinearLayout work_order_user_cusfield;
    /**
     * The customer being shown. A successful fetch replaces it; every draw step reads it.
     */
    private SobotCustomerModel workOrderUser;
    private View v_line1, v_line2;
    private TextView tv_is_vip;
    private LinearLayout ll_isvip;
    private LinearLayout ll_country, ll_language, ll_zone, ll_viplevel;
    private TextView tv_viplevel;
    private TextView tv_language, tv_zone;

    public SobotCustomerInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sobot_fragment_customer_info, container, false);
        initView();
        return mRootView;
    }


    /**
     * Binds every view first and calls initData last, so no draw step meets an unbound view. It
     * must run after mRootView is inflated, because every lookup goes through it.
     */
    public void initView() {
        // Arguments are optional. Without them the fields keep any values already given through
        // setWorkOrderUser; if workOrderUser is still null, initData returns early.
        Bundle bundle = getArguments();
        if (bundle != null) {
            workOrderUser = (SobotCustomerModel) bundle.getSerializable("SOBOT_CUSTOMER_ONE");
            refresh = bundle.getBoolean("SOBOT_IS_REFRESH", false);
        }
        userNick = (TextView) mRootView.findViewById(R.id.work_order_user_nick);
        userRealName = (TextView) mRootView.findViewById(R.id.tv_realname);
        userSource = (TextView) mRootView.findViewById(R.id.tv_source);

        userEmail = (TextView) mRootView.findViewById(R.id.tv_user_email);
        userTel = (TextView) mRootView.findViewById(R.id.tv_user_tel);
        userCountry = (TextView) mRootView.findViewById(R.id.tv_country);
        ll_country = (LinearLayout) mRootView.findViewById(R.id.ll_country);
        userCity = (TextView) mRootView.findViewById(R.id.tv_city);
        userCompany = (TextView) mRootView.findViewById(R.id.tv_company);
        userQQ = (TextView) mRootView.findViewById(R.id.tv_qq);
        userWechat = (TextView) mRootView.findViewById(R.id.tv_wechat);
        userPartnerId = (TextView) mRootView.findViewById(R.id.tv_partnerId);
        userRmark = (TextView) mRootView.findViewById(R.id.tv_remark);
        work_order_user_cusfield = (LinearLayout) mRootView.findViewById(R.id.ll_cusfield);
        // Stays hidden until setCusField finds custom fields to show.
        work_order_user_cusfield.setVisibility(View.GONE);

        v_line1 = mRootView.findViewById(R.id.v_line1);
        tv_is_vip = (TextView) mRootView.findViewById(R.id.tv_is_vip);
        v_line2 = mRootView.findViewById(R.id.v_line2);

        ll_viplevel = (LinearLayout) mRootView.findViewById(R.id.ll_viplevel);
        tv_viplevel = (TextView) mRootView.findViewById(R.id.tv_viplevel);

        ll_isvip = (LinearLayout) mRootView.findViewById(R.id.ll_isvip);
        ll_zone = (LinearLayout) mRootView.findViewById(R.id.ll_zone);
        tv_zone = (TextView) mRootView.findViewById(R.id.tv_zone);
        ll_language = (LinearLayout) mRootView.findViewById(R.id.ll_language);
        tv_language = (TextView) mRootView.findViewById(R.id.tv_language);
        initData();
    }

    /**
     * Lets a caller swap in another customer after creation and redraw it. The new values are kept
     * even when initData returns early, and a later initData call still draws them.
     */
    public void setWorkOrderUser(SobotCustomerModel workOrderUser, boolean refresh) {
        this.workOrderUser = workOrderUser;
        this.refresh = refresh;
        initData();
    }

    public void initData() {
        // Stops a fetch or a draw while the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }
        if (workOrderUser == null) {
            return;
        }
        // With refresh true but an empty id, for example "", no request is made and the held data
        // is shown as it is.
        if (refresh && SobotStringUtils.isNoEmpty(workOrderUser.getId())) {
            requestCustomerInfo(workOrderUser.getId());
        } else {
            showCustomer();
        }
    }

    private void requestCustomerInfo(String id) {
        // Uses the base class's zhiChiApi and the host activity. The result comes back through the
        // callback below.
        zhiChiApi.getCustomerById(getSobotActivity(), id, new SobotResultCallBack<SobotCustomerModel>() {
            @Override
            public void onSuccess(SobotCustomerModel customerModel) {
                // A null result keeps the earlier object, so the old data is still drawn.
                if (customerModel != null) {
                    workOrderUser = customerModel;
                    // The fetched model is passed back to the host only when the host is
                    // SobotCustomerInfoActivity; other hosts are not told.
                    if (getActivity() instanceof SobotCustomerInfoActivity) {
                        ((SobotCustomerInfoActivity) getActivity()).updateCustomer(customerModel);
                    }
                }
                showCustomer();
            }

            @Override
            public void onFailure(Exception e, String des) {
                // On failure the held, possibly stale, customer is still shown, so the screen is
                // never left empty.
                showCustomer();
            }
        });
    }

    private void showCustomer() {
        // The Handler binds to the current thread's Looper, so the drawing runs as a later message
        // and not inside the calling code or callback.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                // A VIP shows the level row and both divider lines. Other customers keep the type
                // row but hide the dividers and the level row.
                if (workOrderUser.isVip()) {	//是否是vip，隐藏或显示等级
                    ll_isvip.setVisibility(View.VISIBLE);
                    v_line1.setVisibility(View.VISIBLE);
                    v_line2.setVisibility(View.VISIBLE);
                    ll_viplevel.setVisibility(View.VISIBLE);

                    tv_is_vip.setText(R.string.wd_vip_customer);
                    // An empty level name shows "--" instead of a blank row.
                    tv_viplevel.setText(SobotStringUtils.isNoEmpty(workOrderUser.getVipLevelName())?workOrderUser.getVipLevelName():"--");
                } else {
                    ll_isvip.setVisibility(View.VISIBLE);
                    v_line1.setVisibility(View.GONE);
                    v_line2.setVisibility(View.GONE);
                    tv_is_vip.setText(R.string.wd_ordinary_customer);
                    ll_viplevel.setVisibility(View.GONE);
                }

                // The country row is always made visible, with "--" when no country name is set.
                ll_country.setVisibility(View.VISIBLE);
                userCountry.setText(SobotStringUtils.isEmpty(workOrderUser.getCountryName()) ? "--" : workOrderUser.getCountryName());

                userNick.setText(SobotStringUtils.isEmpty(workOrderUser.getNick()) ? "--" : workOrderUser.getNick());
                userRealName.setText(SobotStringUtils.isEmpty(workOrderUser.getUname()) ? "--" : workOrderUser.getUname());

                // Tries getSourceByValue first. Only when that gives an empty string does it fall
                // back to setSourceTextId for the same source value.
                String sourceTextId = SobotCustomerUtils.getSourceByValue(workOrderUser.getSource());
                if (SobotStringUtils.isNoEmpty(sourceTextId)) {
                    userSource.setText(sourceTextId);
                } else {
                    userSource.setText(SobotCustomerUtils.setSourceTextId(workOrderUser.getSource()));
                }
                userEmail.setText(SobotStringUtils.isEmpty(workOrderUser.getEmail()) ? "--" : workOrderUser.getEmail());
                userTel.setText(SobotStringUtils.isEmpty(workOrderUser.getTel()) ? "--" : workOrderUser.getTel());
                // Area set: always three parts, with blanks for missing ones. Province "P", city
                // "" and area "A" gives "P--A".
                if (!SobotStringUtils.isEmpty(workOrderUser.getAreaName())) {
                    userCity.setText(getStringNoNull(workOrderUser.getProviceName()) + "-" + getStringNoNull(workOrderUser.getCityName()) + "-" + getStringNoNull(workOrderUser.getAreaName()));
                } else if (!SobotStringUtils.isEmpty(workOrderUser.getProviceName()) || !SobotStringUtils.isEmpty(workOrderUser.getCityName()) || !SobotStringUtils.isEmpty(workOrderUser.getAreaName())) {
                    if (SobotStringUtils.isEmpty(workOrderUser.getCityName())) {
                        userCity.setText(workOrderUser.getProviceName());
                    } else {
                        userCity.setText(getStringNoNull(workOrderUser.getProviceName()) + "-" + workOrderUser.getCityName());
                    }
                } else {
                    // No province, city or area shows "--".
                    userCity.setText("--");
                }
                userCompany.setText(SobotStringUtils.isEmpty(workOrderUser.getEnterpriseName()) ? "--" : workOrderUser.getEnterpriseName());
                userQQ.setText(SobotStringUtils.isEmpty(workOrderUser.getQq()) ? "--" : workOrderUser.getQq());
                userWechat.setText(SobotStringUtils.isEmpty(workOrderUser.getWx()) ? "--" : workOrderUser.getWx());
                // Partner ids are joined with ";" and no trailing separator. For example ["a","b"]
                // becomes "a;b"; a null or empty list shows "--".
                if (workOrderUser.getPartnerIds() != null && workOrderUser.getPartnerIds().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < workOrderUser.getPartnerIds().size(); i++) {
                        if (i > 0) {
                            sb.append(";");
                        }
                        sb.append(workOrderUser.getPartnerIds().get(i));
                    }
                    userPartnerId.setText(sb.toString());
                } else {
                    userPartnerId.setText("--");
                }

                userRmark.setText(SobotStringUtils.isEmpty(workOrderUser.getRemark()) ? "--" : workOrderUser.getRemark());

                // Language is set as it is, with no "--" fallback, unlike the other fields.
                tv_language.setText(workOrderUser.getLanguageValue());
                tv_zone.setText(SobotStringUtils.isEmpty(workOrderUser.getTimezoneValue()) ? "--" : workOrderUser.getTimezoneValue());
                // Custom fields are drawn inside the same posted task, after the fixed fields.
                setCusField();

            }
        });
    }

    /**
     * Turns null or empty into "", so the joined city text never holds the word "null".
     */
    private String getStringNoNull(String str) {
        if (SobotStringUtils.isNoEmpty(str)) {
            return str;
        } else {
            return "";
        }
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    /**
     * Builds the custom-field rows. resultList is used first, but only when the customer has an
     * id; otherwise cusFieldList is used. With neither, the container is hidden.
     */
    private void setCusField() {
        if(workOrderUser==null){
            return;
        }
        // A customer with an empty id skips resultList even if it holds items, and drops to the
        // cusFieldList branch.
        if (SobotStringUtils.isNoEmpty(workOrderUser.getId()) && workOrderUser.getResultList() != null && workOrderUser.getResultList().size() > 0) {
            List<SobotResultListModel> dataList = workOrderUser.getResultList();
            if (dataList != null && dataList.size() > 0) {
                // Old rows are cleared before new ones are added, so repeated draws do not stack
                // duplicate rows.
                work_order_user_cusfield.removeAllViews();
                work_order_user_cusfield.setVisibility(View.VISIBLE);
                for (int i = 0; i < dataList.size(); i++) {

                    // Each row is inflated with no parent and then added to the container one by
                    // one, in list order.
                    View view = View.inflate(getSobotActivity(), R.layout.sobot_item_customer_info, null);
                    TextView cusfield_lable = (TextView) view.findViewById(R.id.work_order_user_cusfield_lable);
                    TextView cusfield_value = (TextView) view.findViewById(R.id.work_order_user_cusfield_value);
                    cusfield_lable.setText(dataList.get(i).getTitle());
                    // In this branch, entries with empty text still get a row, shown as "--".
                    cusfield_value.setText(SobotStringUtils.isEmpty(dataList.get(i).getText()) ? "--" : dataList.get(i).getText());
                    work_order_user_cusfield.addView(view);
                }
            } else {
                work_order_user_cusfield.setVisibility(View.GONE);
            }
        } else if (workOrderUser.getCusFieldList() != null && workOrderUser.getCusFieldList().size() > 0) {
            work_order_user_cusfield.removeAllViews();
            work_order_user_cusfield.setVisibility(View.VISIBLE);
            List<SobotCusFieldConfig> dataList = workOrderUser.getCusFieldList();
            for (int i = 0; i < dataList.size(); i++) {
                // In this branch, entries with an empty value are skipped, so only filled fields
                // get a row.
                if (SobotStringUtils.isNoEmpty(dataList.get(i).getFieldValue())) {
                    View view = View.inflate(getContext(), R.layout.sobot_item_customer_info, null);
                    TextView cusfield_lable = (TextView) view.findViewById(R.id.work_order_user_cusfield_lable);
                    TextView cusfield_value = (TextView) view.findViewById(R.id.work_order_user_cusfield_value);
                    cusfield_lable.setText(dataList.get(i).getFieldName());
                    cusfield_value.setText(SobotStringUtils.isEmpty(dataList.get(i).getFieldValue()) ? "--" : dataList.get(i).getFieldValue());
                    work_order_user_cusfield.addView(view);
                }
            }
        } else {
            // Neither list has items, so the section stays hidden.
            work_order_user_cusfield.setVisibility(View.GONE);
        }
    }
}
