/*
 * Base class for the app's fragments that drives a fixed setup order and shared helpers. onCreate
 * caches the host activity, onCreateView calls the subclass's initView, binds ButterKnife to the
 * returned root and then calls findViews, and onActivityCreated calls initData. Leaving the view
 * cancels OkGo requests tagged with this fragment, and resume and pause report page start and end
 * to MobclickAgent under the subclass name. It also offers toasts that check the fragment is still
 * attached, a user-info lookup with several fallbacks, string lookup by resource name, and two
 * request callbacks that close the progress dialog and route server result codes.
 */
package com.sobot.custom.fragment;

import butterknife.ButterKnife;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.BaseModel;
import com.sobot.custom.model.ResultListBase;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 此类为所有Fragment基类，所有的Fragment都需要继承此类，在这个类中只用写一些所有的Fragment共共操作就行了
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Set from getActivity in onCreate and kept after detach, so getSobotActivity can fall back to
     * it; setContext can replace it.
     */
    public Activity context;
    /**
     * Root returned by initView; subclasses read it in findViews, so it must be set before
     * findViews runs, and it is null if initView returns null.
     */
    public View view;
    private SobotServiceInfoModel serviceInfoModel;//用户信息


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the root must exist before ButterKnife binds to it and before findViews
        // looks up children through this field.
        view = initView();
        if (view != null) {
            ButterKnife.bind(this, view);
        }
        findViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData runs before the super call, after onCreateView has already filled the view
        // fields it uses.
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 展示toast
     */
    public CustomToast mCToast;

    /**
     * An empty message falls back to the network-error text; nothing is shown once the activity is
     * finishing or the fragment is not added, and the toast uses the application context.
     */
    public void showCustomToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.sobot_str_net_error);
        }
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            CustomToast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 展示toast 带图片
     */
    public void showCustomToast(String msg, int iconRes) {
        // Unlike the plain version, an empty message falls back to the request-error text and the
        // toast is built on the activity with an icon.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.app_server_request_error);
        }
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT, iconRes).show();
        }
    }

    public void showCustomToast(int msgId) {
        // The id is resolved only inside the attached check, because Fragment.getString needs a
        // context and throws IllegalStateException when the fragment is detached.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            String msg = getString(msgId);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.sobot_str_net_error);
            }
            CustomToast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showSuccessToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.sobot_str_net_error);
        }
        // Only a null activity is checked here, not whether it is finishing or the fragment is
        // added.
        if (getActivity() == null) return;
        CustomToast.makeText(getActivity(), msg, Toast.LENGTH_SHORT, R.drawable.iv_login_right).show();
    }


    @Override
    public void onDestroyView() {
        // Cancels every OkGo request registered with this fragment as its tag before the view goes
        // away.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    public abstract View initView();

    public abstract void findViews();

    public abstract void initData();

    @Override
    public void onResume() {
        super.onResume();
        // getClass().getName() gives the concrete subclass, so each screen is tracked as its own
        // page; the start here pairs with the end in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * 获取Activity
     *
     * @return
     */
    public Activity getContext() {
        return context;
    }


    /**
     * Prefers the live activity and falls back to the cached one when the fragment is detached.
     */
    public Activity getSobotActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            activity = context;
        }
        return activity;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Lookup order is the cached field, then the login tools, then the "sobot_login_user_info"
     * preference, then the application; the first non-null result is cached, so later calls skip
     * the lookups, and null is returned only when every source is empty.
     */
    public SobotServiceInfoModel getUser() {
        if (serviceInfoModel == null) {
            serviceInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        }

        if (serviceInfoModel == null)
            serviceInfoModel = SobotSharedPreferencesUtil.getInstance(context).get("sobot_login_user_info", SobotServiceInfoModel.class);

        if (serviceInfoModel == null) {
            serviceInfoModel = MyApplication.getInstance().getServiceInfoModel();
        }
        return serviceInfoModel;
    }

    /**
     * 多肽资源
     *
     * @param resName
     * @return
     */
    public String getString(String resName) {
        // Tries SobotStringResource first; only when that is empty does it look up a string
        // resource of that name in the host package, where getIdentifier returns 0 for an unknown
        // name, so the result then stays empty.
        String result = SobotStringResource.getString(resName);
        if (TextUtils.isEmpty(result)) {
            int strId = getResources().getIdentifier(resName, "string", getSobotActivity().getPackageName());
            if (strId > 0) {
                result = getString(strId);
            }
        }
        return result;
    }

    /**
     * Callback for single-object results: it closes the progress dialog if the fragment is added,
     * then routes on the code, with "1" going to onSuccessed. Codes "999999" and "200027" show
     * fixed toasts, a retCode of "999998" calls onEmpty, and any other code builds a message from
     * msg or retMsg. A null result only closes the dialog.
     */
    protected abstract class StopProgressDialogCallBack<T> implements ResultCallBack<BaseModel<T>> {
        @Override
        public void onSuccess(BaseModel<T> result) {
            if (isAdded()) {
                DialogUtils.stopProgressDialog(getActivity());
            }
            if (result != null) {
                if ("1".equals(result.getCode())) {
                    onSuccessed(result.getData());

                } else if ("999999".equals(result.getCode())) {
                    showCustomToast(getString(R.string.app_unknown_exception));
                } else if ("200027".equals(result.getCode())) {
                    showCustomToast(getString(R.string.app_enclosure_size_tips));
                } else if ("999998".equals(result.getRetCode())) {
                    onEmpty();
                } else {
                    String msg = result.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = result.getRetMsg();
                    }
                    // The message is toasted only when onEmpty returns true, so with the default
                    // false it is never shown.
                    if (onEmpty()) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(getContext(), msg);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Exception e, String des) {
            // Exception and description are not read; the same no-response toast is shown for
            // every failure.
            if (getActivity() != null && isAdded()) {
                DialogUtils.stopProgressDialog(getActivity());
            }
            showCustomToast(R.string.sobot_no_response);
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        /**
         * Hook for non-success answers; its return value matters only in the general branch of
         * onSuccess.
         */
        public boolean onEmpty() {
            return false;
        }

        public abstract void onSuccessed(T data);

    }


    /**
     * 列表结果回调
     *
     * @param <T>
     */
    protected abstract class StopListProgressDialogCallBack<T> implements ResultCallBack<ResultListBase<T>> {
        /**
         * Same routing as the single-object callback except the general branch: any unlisted code
         * just calls onEmpty, its return value is ignored and no message is shown.
         */
        @Override
        public void onSuccess(ResultListBase<T> result) {
            if (isAdded()) {
                DialogUtils.stopProgressDialog(getActivity());
            }
            if (result != null) {
                if ("1".equals(result.getCode())) {
                    onSuccessed(result.getData());

                } else if ("999999".equals(result.getCode())) {
                    showCustomToast(getString(R.string.app_unknown_exception));
                } else if ("200027".equals(result.getCode())) {
                    showCustomToast(getString(R.string.app_enclosure_size_tips));

                } else if ("999998".equals(result.getRetCode())) {
                    onEmpty();
                } else {
                    onEmpty();
                }
            }
        }

        @Override
        public void onFailure(Exception e, String des) {
            if (getActivity() != null && isAdded()) {
                DialogUtils.stopProgressDialog(getActivity());
            }
            showCustomToast(R.string.sobot_no_response);
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        public boolean onEmpty() {
            return false;
        }

        public abstract void onSuccessed(List<T> data);
    }


}
