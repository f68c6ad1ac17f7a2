/*
 * Shows read-only details of a visitor's latest conversation, such as source pages, channel,
 * access type, skill group, queue time, IP, terminal, OS and visit count. The user passed under
 * "userInfo" supplies the user id and last conversation id for a single HTTP query. The success
 * callback fills the views from the returned model and writes "--" wherever a value is empty.
 * Nothing is requested when no user is passed, and a failed or unsuccessful response leaves the
 * layout's default texts.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.chat.utils.LogUtils;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.UserUserConversationModel;
import com.sobot.custom.model.UserUserConversationModelResult;
import com.sobot.custom.model.VisitMsgBean;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.utils.SobotStringUtils;

public class UserAndSessionInfoActivity extends TitleActivity {
    private UserInfo userInfo;
    ImageView imgSearchEngines;
    TextView tvSearchEngines;
    TextView tvLoadingPage;    //访问来源
    TextView tvLaunchPage;//会话来源
    TextView userSkillName;    //技能组
    TextView userAccessChannel;    //访问渠道
    TextView userLineUpTime;    //排队时间
    TextView userIpAddress;    //ip地址
    TextView userTerminal;    //终端
    TextView userSystem;    //系统
    TextView tv_visitCount;    //访问次数
    TextView tv_sub_channel;    //子渠道
    TextView tv_access_type;    //接入方式

    @Override
    public void rightMethod() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_conversation);
        imgSearchEngines = findViewById(R.id.img_search_engines);
        tvSearchEngines = findViewById(R.id.tv_search_engines);
        tvLoadingPage = findViewById(R.id.tv_loading_page);
        tvLaunchPage = findViewById(R.id.tv_launch_page);
        userSkillName = findViewById(R.id.user_skill_name);
        userAccessChannel = findViewById(R.id.user_access_channel);
        userLineUpTime = findViewById(R.id.user_line_up_time);
        userIpAddress = findViewById(R.id.user_ip_address);
        userTerminal = findViewById(R.id.user_terminal);
        userSystem = findViewById(R.id.user_system);
        tv_visitCount = findViewById(R.id.tv_visitCount);
        tv_sub_channel = findViewById(R.id.tv_sub_channel);
        tv_access_type = findViewById(R.id.tv_access_type);
        setTitle(getString("online_session_info"));
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        userInfo = (UserInfo) extras.getSerializable("userInfo");
        if (userInfo != null) {
            queryConMsg();
        }

    }


    private void queryConMsg() {
        HttpManager.getInstance().queryConMsg(UserAndSessionInfoActivity.this, userInfo.getId(), userInfo.getLastCid(), new ResultCallBack<UserUserConversationModelResult>() {
            @Override
            public void onSuccess(UserUserConversationModelResult result) {
                // Views are updated only for code "1" with a non-null data model.
                if (null != result && "1".equals(result.getCode())) {
                    UserUserConversationModel resultModel = result.getData();
                    if (resultModel == null) {
                        return;
                    }
                    LogUtils.i("访问来源----：" + resultModel.getVisitLandPage());
                    LogUtils.i("访问来源----：" + resultModel.getConLaunchPage());
                    LogUtils.i("访问来源----：" + resultModel.getVisitLandPage());
                    // The landing and launch page texts become links that open the URL in
                    // WebViewActivity; empty values show "--" and get no click listener.
                    if (!TextUtils.isEmpty(resultModel.getVisitLandPage())) {
                        tvLoadingPage.setText(resultModel.getVisitLandPage());
                        tvLoadingPage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(UserAndSessionInfoActivity.this, WebViewActivity.class);
                                intent.putExtra("url", resultModel.getVisitLandPage());
                                startActivity(intent);
                            }
                        });
                    } else {
                        tvLoadingPage.setText("--");
                    }

                    if (!TextUtils.isEmpty(resultModel.getConLaunchPage())) {
                        tvLaunchPage.setText(resultModel.getConLaunchPage());
                        tvLaunchPage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(UserAndSessionInfoActivity.this, WebViewActivity.class);
                                intent.putExtra("url", resultModel.getConLaunchPage());
                                startActivity(intent);
                            }
                        });
                    } else {
                        tvLaunchPage.setText("--");
                    }

                    // The source value is turned into a string and looked up by value first; when
                    // that lookup yields nothing, the text comes from setSourceTextId for the same
                    // value.
                    String source = SobotCustomerUtils.getSourceByValue(resultModel.getSource() + "");
                    if (SobotStringUtils.isNoEmpty(source)) {
                        userAccessChannel.setText(source);
                    } else {
                        userAccessChannel.setText(SobotCustomerUtils
                                .setSourceTextId(resultModel.getSource() + ""));
                    }
                    tv_visitCount.setText(formatStr(resultModel.getVisitCount()));
                    tv_sub_channel.setText(formatStr(resultModel.getAppName()));
                    // isJs "0" and "1" select the two access-type strings, and any other value,
                    // including null, shows "--".
                    if ("0".equals(resultModel.getIsJs())) {
                        tv_access_type.setText(R.string.dialog_chat_like);
                    } else if ("1".equals(resultModel.getIsJs())) {
                        tv_access_type.setText(R.string.dialog_chat_web);
                    } else {
                        tv_access_type.setText("--");
                    }
                    userSkillName.setText(formatStr(resultModel.getGroupName()));
                    userLineUpTime.setText(formatStr(resultModel.getRemainTime()));
                    userIpAddress.setText(formatStr(resultModel.getIp()));
                    userTerminal.setText(formatStr(resultModel.getTerminal()));
                    userSystem.setText(formatStr(resultModel.getOs()));
                    // When visit details exist, ChatUtils.setVisitSourceType fills
                    // tvSearchEngines, and the search-engine icon shows only if it returns "1".
                    // Without visit details the text shows "--" and the icon keeps its layout
                    // visibility.
                    if (resultModel.getVisitMsg() != null) {
                        VisitMsgBean visitMsgBean = resultModel.getVisitMsg();
                        String str = ChatUtils.setVisitSourceType(UserAndSessionInfoActivity.this, resultModel.getVisitSourceType(), resultModel.getSearchSource(), visitMsgBean, tvSearchEngines);
                        if ("1".equals(str)) {
                            imgSearchEngines.setVisibility(View.VISIBLE);
                        } else {
                            imgSearchEngines.setVisibility(View.GONE);
                        }
                    } else {
                        tvSearchEngines.setVisibility(View.VISIBLE);
                        tvSearchEngines.setText("--");
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }


    /**
     * Null and empty strings both become "--".
     */
    private String formatStr(String str) {
        return TextUtils.isEmpty(str) ? "--" : str;
    }
}
