/*
 * Shows details of a user's conversation. findViews reads the UserInfo extra from the host
 * activity's intent, and initData sends its id and last conversation id through queryConMsg. On a
 * code "1" response it fills in the landing and launch page links, access channel, skill group,
 * queue time, IP, terminal, OS and search source, writing "-" for blanks. The view fields are
 * injected by the matching ViewBinding class. findViews must run before initData because the
 * request reads userInfo.
 */
package com.sobot.custom.fragment.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sobot.chat.utils.LogUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.UserUserConversationModel;
import com.sobot.custom.model.UserUserConversationModelResult;
import com.sobot.custom.model.VisitMsgBean;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.SmartPopupWindowUtil;

public class UserConversationFragment extends BaseFragment {

    @BindView(R.id.img_search_engines)
    ImageView imgSearchEngines;
    @BindView(R.id.tv_search_engines)
    TextView tvSearchEngines;
    @BindView(R.id.tv_loading_page)
    TextView tvLoadingPage;
    @BindView(R.id.tv_launch_page)
    TextView tvLaunchPage;
    @BindView(R.id.user_access_channel)
    TextView userAccessChannel;
    @BindView(R.id.user_skill_name)
    TextView userSkillName;
    @BindView(R.id.user_line_up_time)
    TextView userLineUpTime;
    @BindView(R.id.user_ip_address)
    TextView userIpAddress;
    @BindView(R.id.user_terminal)
    TextView userTerminal;
    @BindView(R.id.user_system)
    TextView userSystem;

    /**
     * Serializable user passed under userInfo in the activity's intent; its id and last
     * conversation id key the query.
     */
    private UserInfo userInfo;

    @Override
    public View initView() {
        return View.inflate(getContext(), R.layout.fragment_user_conversation, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        // Throws if the activity intent has no extras. A missing userInfo entry leaves the field
        // null, and queryConMsg then fails on it.
        userInfo= (UserInfo) getActivity().getIntent().getExtras().getSerializable("userInfo");
    }

    private void queryConMsg() {
        HttpManager.getInstance().queryConMsg(this, userInfo.getId(), userInfo.getLastCid(), new ResultCallBack<UserUserConversationModelResult>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(UserUserConversationModelResult result) {
                // The response can arrive after the fragment is detached; this guard skips
                // touching views and getActivity() in that case.
                if (!isAdded()) {
                    return;
                }
                if ("1".equals(result.getCode())) {
                    final UserUserConversationModel resultModel = result.getData();
                    if (resultModel != null) {

                        LogUtils.i("访问来源----：" + resultModel.getVisitLandPage());
                        LogUtils.i("访问来源----：" + resultModel.getConLaunchPage());
                        LogUtils.i("访问来源----：" + resultModel.getVisitLandPage());
                        // A non-empty landing page becomes clickable and opens in WebViewActivity;
                        // otherwise the text is set to "-" with no listener. The launch page below
                        // follows the same rule.
                        if (!TextUtils.isEmpty( resultModel.getVisitLandPage()))
                        {
                            tvLoadingPage.setText(resultModel.getVisitLandPage());
                            tvLoadingPage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("url", resultModel.getVisitLandPage());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            tvLoadingPage.setText("-");
                        }
                        if (!TextUtils.isEmpty( resultModel.getConLaunchPage()))
                        {
                            tvLaunchPage.setText(resultModel.getConLaunchPage());
                            tvLaunchPage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("url", resultModel.getConLaunchPage());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            tvLaunchPage.setText("-");
                        }

                        // Source code mapping: 0 desktop site, 1 WeChat, 2 app, 3 Weibo, 4 mobile
                        // site. Any other value, e.g. 7, falls through to 其它 (other).
                        if (resultModel.getSource() == 0) {
                            userAccessChannel.setText("桌面网站");
                        } else if (resultModel.getSource() == 1) {
                            userAccessChannel.setText("微信");
                        } else if (resultModel.getSource() == 2) {
                            userAccessChannel.setText("APP");
                        } else if (resultModel.getSource() == 3) {
                            userAccessChannel.setText("微博");
                        } else if (resultModel.getSource() == 4) {
                            userAccessChannel.setText("移动网站");
                        } else {
                            userAccessChannel.setText("其它");
                        }

                        userSkillName.setText(formatStr(resultModel.getGroupName()));

                        userLineUpTime.setText(formatStr(resultModel.getRemainTime()));

                        userIpAddress.setText(formatStr(resultModel.getIp()));

                        userTerminal.setText(formatStr(resultModel.getTerminal()));

                        userSystem.setText(formatStr(resultModel.getOs()));

                        if (resultModel.getVisitMsg() != null) {
                            final VisitMsgBean visitMsgBean = resultModel.getVisitMsg();
                            // The helper is given tvSearchEngines along with the source data; a
                            // return value of "1" is the only case that shows the source icon.
                            String visitSource = ChatUtils.setVisitSourceType(resultModel.getVisitSourceType(), resultModel.getSearchSource(), visitMsgBean, tvSearchEngines);
                            if ("1".equals(visitSource)) {
                                //显示来源图标
                                imgSearchEngines.setVisibility(View.VISIBLE);
                            } else {
                                imgSearchEngines.setVisibility(View.GONE);
                            }
                        } else {
                            // Without visit data, the search-source text is forced visible and set
                            // to "-".
                            tvSearchEngines.setVisibility(View.VISIBLE);
                            tvSearchEngines.setText("-");
                        }


                    }
                }
            }

            // Failures are ignored, so the layout keeps its initial text.
            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    @Override
    public void initData() {
        queryConMsg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any popup opened through SmartPopupWindowUtil so it does not outlive this
        // view.
        SmartPopupWindowUtil.dissmissPopupWindow();
    }

    /**
     * Example: null or "" becomes "-", while "Android" is returned unchanged.
     */
    private String formatStr(String str) {
        return TextUtils.isEmpty(str) ? "-" : str;
    }
}
