/*
 * Shows one phone call, outgoing or incoming, with the number, the customer's nickname and avatar,
 * a status line, a ringing animation and accept and hang-up buttons. The static factories put the
 * number and flags into the Intent. initData checks the stored login status and microphone
 * permission, then init either dials through callout or shows the accept row through
 * initCallInData. serviceVo.getCallV6Flag() picks the backend: flag 1 sends JSON messages over
 * SobotSocketClient, other values use zhiChiApi HTTP calls, and on some of those paths mRunnable
 * polls the agent status every three seconds. Polling fills in the customer details, starts the
 * one-second call timer and closes the screen when the call ends.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.SobotStringResultCallBack;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.listener.SobotPhoneStatusListener;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CallStatusUtils;
import com.sobot.callsdk.v1.entity.v1.SobotCallSeatCurrentStatus;
import com.sobot.callsdk.v1.entity.v1.SobotWorkOrderUser;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.image.SobotRCImageView;
import com.sobot.widget.ui.permission.SobotPermissionListenerImpl;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话务拨打电话的状态页面
 */
public class SobotCallStatusActivity extends SobotCallBaseActivity {

    TextView mTvNick;
    TextView mTvNum;
    TextView mTvStatus;
    ImageView mIvAnim;
    SobotRCImageView mIvHead;
    ImageView mIvHangUp;
    ImageView ivAccept;
    LinearLayout callAcceptLl;
    LinearLayout callHangUpLl;
    /**
     * True for an outgoing call. It is read from the "isCallOut" extra, which defaults to true
     * when absent.
     */
    private boolean isCall;
    /**
     * mNum is the number sent to the server and looked up as a customer; a polled status can
     * replace it. mScreenNum is the number shown on screen and falls back to mNum in initData.
     */
    private String mNum;
    private String mScreenNum;
    /**
     * Seconds shown by timeRunnable. The first tick formats 0 as "00:00:00" and then moves the
     * counter to 1.
     */
    private long callDuration = 0;
    /**
     * Read from the Intent in initData and passed unchanged to zhiChiApi.callOut on the non-V6
     * path.
     */
    private String taskId;
    private String taskDetailId;
    private String groupId;
    // V6任务内容
    private String recordId;
    /**
     * Used with recordId: when both are non-empty, a V6 outgoing call goes through taskCallV6
     * instead of a socket RequestMakeCall.
     */
    private String campaignId;
    /**
     * Agent login info, fetched again in initView, callout, initCallInData and hangUp. While it is
     * null, no server dial or hang-up request is made.
     */
    private SobotServiceInfoModel serviceVo;
    private int hiddenFlag;

    /**
     * Shared listener instances. callout attaches a callback to phoneStatusListener and hands both
     * to SobotSipUtils in SIP mode.
     */
    SobotPhoneStatusListener phoneStatusListener = SobotPhoneStatusListener.getInstance();
    SobotRegistrationListener registrationListener = SobotRegistrationListener.getInstance();

    /**
     * callRunning lets timeRunnable keep reposting and blocks the back button. timerStarted makes
     * sure the timer chain is posted only once.
     */
    private boolean callRunning;
    private boolean timerStarted;
    /**
     * Created in initView, so initView must run before pollingStatus or any timer post.
     */
    private Handler mHandler;

    /**
     * Runs once a second while callRunning is true. When hangUp clears the flag, the next run
     * skips the repost, and that ends the chain.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (callRunning) {
                mHandler.postDelayed(this, 1000);
                mTvStatus.setText(formatCallTimeDuration(callDuration++));
            }
        }
    };

    /**
     * Outgoing call with a dialing group. screenNum is the number shown and sent as otherDN on V6,
     * and num is the number used for lookups and v1 dialing.
     */
    public static Intent initIntent(Context context, String num, String groupId, String screenNum) {
        Intent intent = new Intent(context, SobotCallStatusActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("screenNum", screenNum);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isCallOut", true);
        return intent;
    }

    public static Intent initIntent(Context context, String num, String screenNum) {
        Intent intent = new Intent(context, SobotCallStatusActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("screenNum", screenNum);
        intent.putExtra("isCallOut", true);
        return intent;
    }

    /**
     * Incoming call. isCallOut is false, so init shows the ringing text and the accept row instead
     * of dialing.
     */
    public static Intent initCallMeIntent(Context context, String num) {
        Intent intent = new Intent(context, SobotCallStatusActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("isCallOut", false);
        return intent;
    }

    /**
     * Incoming call that also carries group, avatar, nickname, hiddenFlag and modelType extras for
     * the caller.
     */
    public static Intent initCallMeIntent(Context context, String num, String groupId, String img, String nick, int hiddenFlag, int modelType) {
        Intent intent = new Intent(context, SobotCallStatusActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("hiddenFlag", hiddenFlag);
        intent.putExtra("groupId", groupId);
        intent.putExtra("img", img);
        intent.putExtra("nick", nick);
        intent.putExtra("modelType", modelType);
        intent.putExtra("isCallOut", false);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_sip_status;
    }

    @Override
    protected void initView() {
        mHandler = new Handler();
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        mTvNick = (TextView) findViewById(R.id.tv_nick);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mIvAnim = (ImageView) findViewById(R.id.iv_anim);
        mIvHead = (SobotRCImageView) findViewById(R.id.iv_head);
        mIvHead.setRoundAsCircle(true);
        mIvHangUp = (ImageView) findViewById(R.id.iv_hang_up);
        ivAccept = (ImageView) findViewById(R.id.iv_accept);
        callAcceptLl = (LinearLayout) findViewById(R.id.call_accept_ll);
        callHangUpLl = (LinearLayout) findViewById(R.id.call_hang_up_ll);
        ivAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });
        mIvHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hangUp();
            }
        });
    }

    /**
     * Sets callRunning before the SIP accept so the next ringing poll can start the timer. The V6
     * flag picks the SIP stack, and the offer is read from the launching Intent.
     */
    public void accept() {
        callRunning = true;
        SobotSipUtils.accept(serviceVo != null && serviceVo.getCallV6Flag() == 1, this, getIntent().getStringExtra("incomimgJsep"));
        callAcceptLl.setVisibility(View.GONE);
    }

    /**
     * Greys out and disables the hang-up row first so repeated taps do nothing while the request
     * is in flight. The screen always finishes, even when no service info can be loaded.
     */
    public void hangUp() {
        callAcceptLl.setVisibility(View.GONE);
        callHangUpLl.setAlpha(0.5f);
        callHangUpLl.setClickable(false);
        callHangUpLl.setEnabled(false);
        if (serviceVo == null) {
            serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        }
        if (serviceVo != null) {
            if (serviceVo.getCallV6Flag() == 1) {
                // The current time in milliseconds is written unquoted as both referenceID and
                // creationTime, so both are JSON numbers.
                String referId = System.currentTimeMillis() + "";
                SobotSocketClient.getInstance(getSobotBaseActivity()).send("{\n" +
                        "    \"messageID\": \"RequestHangup\",\n" +
                        "    \"referenceID\": " + referId + ",\n" +
                        "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                        "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                        "    \"agentType\": \"1\",\n" +
                        "    \"creationTime\": " + referId + "\n" +
                        "}\n");
            } else {
                // On the v1 backend, both the HTTP result and a failure are only logged, and the
                // screen closes regardless.
                zhiChiApi.hungUp(this, getApplicationContext(), new SobotStringResultCallBack<SobotCallBaseResult>() {
                    @Override
                    public void onSuccess(SobotCallBaseResult sobotCallBaseResult) {
                        SobotLogUtils.d("====v1挂断====code==" + sobotCallBaseResult.getRetCode());
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        e.printStackTrace();
                        SobotLogUtils.d("====v1挂断======");
                    }
                });
            }
            // The local SIP leg is released after the server request on both backends.
            SobotSipUtils.hangUp(serviceVo.getCallV6Flag() == 1 ? true : false);
        }
        // Clearing the flag stops timeRunnable and unlocks the back button before the screen
        // finishes.
        callRunning = false;
        finish();
    }


    @Override
    protected void initData() {
        // Login status "4" and "-1" both abort the screen. "-1" is also the default when no status
        // is stored. Example: nothing saved gives "-1", so the call error toast appears.
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "-1");
        if (call_loingStatus.equals("4")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
            finish();
            return;
        }
        if (call_loingStatus.equals("-1")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
            finish();
            return;
        }
        if (getIntent() != null) {
            mNum = getIntent().getStringExtra("num");
            mScreenNum = getIntent().getStringExtra("screenNum");
            groupId = getIntent().getStringExtra("groupId");
            taskDetailId = getIntent().getStringExtra("taskDetailId");
            isCall = getIntent().getBooleanExtra("isCallOut", true);
            recordId = getIntent().getStringExtra("recordId");
            campaignId = getIntent().getStringExtra("campaignId");
            taskId = getIntent().getStringExtra("taskId");
            hiddenFlag = getIntent().getIntExtra("hiddenFlag", 0);
        }
        mTvNum.setVisibility(View.VISIBLE);
        // The displayed number falls back to the real number. After this, mScreenNum is empty only
        // when both extras are empty.
        if (SobotStringUtils.isEmpty(mScreenNum)) {
            mScreenNum = mNum;
        }
        mTvNum.setText(mScreenNum);
        // Called by the base class once microphone permission is granted later, so dialing can
        // still happen after the prompt.
        permissionListener = new SobotPermissionListenerImpl() {
            @Override
            public void onPermissionSuccessListener() {
                init();
            }
        };

        // When the base class reports the permission popup case for the microphone, the screen
        // closes instead of calling without audio.
        if(checkIsShowPermissionPop(getString("sobot_microphone"), getString("sobot_microphone_yongtu"), 2, 3)==true){
            finish();
            return;
        }

        if (!checkAudioPermission()) {
            finish();
            return;
        }

        init();
    }

    /**
     * Outgoing calls recheck status "4" and then return without dialing and without starting the
     * animation, while the screen stays open. Incoming calls show the ringing text.
     */
    private void init() {
        if (isCall) {
            String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "-1");
            if (call_loingStatus.equals("4")) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
                return;
            }
            mTvStatus.setText(getString("sobot_call_dialing"));
            callout();
        } else {
            mTvStatus.setText(getString("sobot_call_ringing"));
            initCallInData();
        }

        // The ringing animation must be an AnimationDrawable set as the image's background, or
        // this cast fails.
        AnimationDrawable anim = (AnimationDrawable) mIvAnim.getBackground();
        anim.start();
    }

    private void taskCallOut() {
    }

    /**
     * Reloads the service info, then reads the call mode from preferences with a different key for
     * V6 and v1, defaulting to 3. Only mode 2 registers SIP status callbacks. Any status they
     * report marks the call as running.
     */
    private void callout() {
        callAcceptLl.setVisibility(View.GONE);
        SobotServiceInfoModel serviceInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        this.serviceVo = serviceInfoModel;
        int callType;
        if (serviceVo != null && serviceVo.getCallV6Flag() == 1) {
            callType = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sp_key_call_model_type_V6", 3);
        } else {
            callType = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sp_key_call_model_type_v1", 3);
        }

        // SIP模式下监听通话状态
        if (callType == 2) {
            phoneStatusListener.setCallBack(new SobotPhoneStatusListener.CallBack() {
                @Override
                public void callStatus(String status) {
                    callRunning = true;
                }
            });
            SobotSipUtils.addPhoneCallStatesback(serviceVo != null && serviceVo.getCallV6Flag() == 1, registrationListener, phoneStatusListener);
        }
        if (serviceVo != null) {
            // V6 needs a number to dial. mNum is sent separately as userData {"privacyNumber":
            // mNum} while mScreenNum goes out as otherDN.
            if (serviceVo.getCallV6Flag() == 1) {
                if (!TextUtils.isEmpty(mScreenNum)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("privacyNumber", mNum);
                    String userData = SobotGsonUtil.beanToJson(map);
                    // With no task record or campaign, the call is a manual RequestMakeCall over
                    // the socket. Otherwise the task API dials, shows any returned message, and on
                    // failure shows the error and closes.
                    if (SobotStringUtils.isEmpty(recordId) || SobotStringUtils.isEmpty(campaignId)) {
                        String referId = System.currentTimeMillis() + "";
                        SobotSocketClient.getInstance(getSobotBaseActivity()).send("{\n" +
                                "    \"messageID\": \"RequestMakeCall\",\n" +
                                "    \"referenceID\": " + referId + "," +
                                "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                                "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                "    \"agentType\": \"1\",\n" +
                                "    \"otherDN\": \"" + mScreenNum + "\",\n" +
                                "    \"userData\": " + userData + ",\n" +
                                "    \"creationTime\": " + referId + "\n" +
                                "}\n");
                    } else {
                        zhiChiApi.taskCallV6(this, SobotCallStatusActivity.this, recordId, campaignId, new SobotResultCallBack<String>() {
                            @Override
                            public void onSuccess(String callRetMsg) {
                                if (!SobotStringUtils.isEmpty(callRetMsg)) {
                                    SobotToastUtil.showCustomToast(SobotCallStatusActivity.this, callRetMsg);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String s) {
                                SobotToastUtil.showCustomToast(SobotCallStatusActivity.this, SobotStringUtils.isEmpty(s) ? getString("sobot_call_net_error_string") : s);
                                finish();
                            }
                        });
                    }
                } else {
                    SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error1_hint"));
                    finish();
                }
            } else {
                // A retCode of "000000" means the dial was accepted, and status polling starts.
                // Any other code shows the server message and closes. A network failure closes
                // without a message.
                zhiChiApi.callOut(this, getSobotBaseActivity(), hiddenFlag,taskDetailId,taskId,mNum, groupId, new SobotResultCallBack<SobotCallBaseResult>() {
                    @Override
                    public void onSuccess(SobotCallBaseResult resultObj) {
                        if ("000000".equals(resultObj.getRetCode())) {
                            pollingStatus();
                        } else {
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), resultObj.getRetMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        finish();
                    }
                });
            }
        }


    }

    /**
     * Shows the accept row for an incoming call. Polling starts only when the V6 flag is exactly
     * 0.
     */
    protected void initCallInData() {
        callAcceptLl.setVisibility(View.VISIBLE);
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null && serviceVo.getCallV6Flag() == 0) {
            pollingStatus();
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each printed with at least two digits.
     * Example: 3725 gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, so "01:02:05". Hours do
     * not wrap, so 360000 gives "100:00:00". Zero or negative input gives "00:00:00".
     */
    public static String formatCallTimeDuration(long second) {
        if (second <= 0) {
            return "00:00:00";
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(String.format("%02d", second / 60 / 60));
            sb.append(":").append(String.format("%02d", second / 60 % 60));
            sb.append(":").append(String.format("%02d", second % 60));
            return sb.toString();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes both the timer and the polling runnable so neither runs against a destroyed
        // activity.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeRunnable);
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    /**
     * Makes the customer lookup run on every poll until one returns a non-null list.
     */
    private boolean isFirst = true;

    /**
     * Removing before posting keeps at most one poll pending when a dial result and a poll reply
     * both reschedule.
     */
    private void pollingStatus() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 3000);
    }

    /**
     * Each poll fetches the agent status and reschedules itself on both success and failure, so
     * polling continues until onDestroy. A non-empty userPhone replaces mNum before the customer
     * lookup.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            zhiChiApi.appGetAgentStatus(getSobotBaseActivity(), new SobotResultCallBack<SobotCallSeatCurrentStatus>() {
                @Override
                public void onSuccess(SobotCallSeatCurrentStatus agentStatus) {
                    if (agentStatus != null) {
                        if (!TextUtils.isEmpty(agentStatus.getUserPhone())) {
                            mNum = agentStatus.getUserPhone();
                        }
                        if (!TextUtils.isEmpty(mNum) && isFirst) {
                            getCallPhoneMessage();
                        }
                        if (!TextUtils.isEmpty(agentStatus.getAgentStatus())) {
                            // Call way "3" means the agent answers on a phone, so the status line
                            // asks them to pick up, with the agent number when one is known. Any
                            // other ringing call way leaves the status to the timer.
                            if (CallStatusUtils.isRinging(agentStatus.getAgentStatus())) {
                                if (!TextUtils.isEmpty(agentStatus.getCallWay()) && "3".equals(agentStatus.getCallWay())) {
                                    if (TextUtils.isEmpty(agentStatus.getAgentNumber())) {
                                        mTvStatus.setText(getString("sobot_please_use_phone_answer"));
                                    } else {
                                        mTvStatus.setText(getString("sobot_please_use") + " " + agentStatus.getAgentNumber()+" "+getString("sobot_phone_answer"));
                                    }

                                } else {
                                    // The timer chain is started once, on the first ringing poll while the call runs.
                                    if (callRunning && !timerStarted) {
                                        timerStarted = true;
                                        mHandler.postDelayed(timeRunnable, 1000);
                                    }
                                }
                            } else if ("115".equals(agentStatus.getAgentStatus()) || "1".equals(agentStatus.getAgentStatus())) {
                                finish();
                            }
                        }

                    }
                    pollingStatus();
                }

                @Override
                public void onFailure(Exception e, String s) {
                    pollingStatus();
                }
            });

        }
    };

    @Override
    public void onBackPressed() {
        if (callRunning) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up customers by mNum and uses only the first match. A blank nickname or an empty list
     * shows the number in the nickname line and hides the number row. A failure is ignored, and
     * isFirst stays true, so the next poll retries.
     */
    private void getCallPhoneMessage() {
        zhiChiApi.getAppUserListByCallNum(this, getSobotBaseActivity(), mNum,
                new SobotResultCallBack<List<SobotWorkOrderUser>>() {
                    @Override
                    public void onSuccess(List<SobotWorkOrderUser> workOrderUserList) {
                        if (workOrderUserList != null) {
                            isFirst = false;
                            String mNode = mNum;

                            try {

                                if (workOrderUserList.size() > 0) {
                                    SobotWorkOrderUser workOrderUser = workOrderUserList.get(0);
                                    if (TextUtils.isEmpty(workOrderUser.getNick())) {


                                        mTvNick.setText(mNode);
                                        mTvNum.setVisibility(View.GONE);
                                    } else {
                                        // When a nickname exists, the number row shows the display
                                        // number, or mNum if that is empty.
                                        String str = TextUtils.isEmpty(mScreenNum) ? mNode : mScreenNum;

                                        mTvNum.setText(str);
                                        mTvNum.setVisibility(View.VISIBLE);

                                        mTvNick.setText(workOrderUser.getNick());
                                    }

                                    // Loads the avatar with the default head image as both the
                                    // placeholder and the error image.
                                    SobotBitmapUtil.display(getSobotBaseActivity(), workOrderUser.getImg(), mIvHead, R.drawable.sobot_default_head, R.drawable.sobot_default_head);
                                } else {
                                    mTvNick.setText(mNode);
                                    mTvNum.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String s) {

                    }
                });
    }


}
