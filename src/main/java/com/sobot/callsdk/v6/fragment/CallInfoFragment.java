/*
 * Shows the details of one call. The call ID comes in through setArguments, and initView asks the
 * API for that call's details. The success callback builds two things: a player row for the main
 * recording and one player row per voicemail trace. It also fills the labels for the first main
 * record and lists the per-agent call legs. Every player row drives the one shared AudioTools
 * player. The m_voice_* fields, playingRecordingUrl and a single progress runnable on handler
 * track which row is current, so only one row looks active at a time. clickPlayAudio handles audio
 * focus and then hands the audio model to AudioPlayPresenter, whose callback resets the current
 * row when playback ends.
 */
package com.sobot.callsdk.v6.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.callinfo.CallDetailEntity;
import com.sobot.callbase.model.callinfo.CallLeaveMessageTrace;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.model.callinfo.CallSatisfactionModel;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.callbase.widget.voice.AudioInfoModel;
import com.sobot.callbase.widget.voice.AudioPlayCallBack;
import com.sobot.callbase.widget.voice.AudioPlayPresenter;
import com.sobot.callbase.widget.voice.AudioTools;
import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.CallTipDialog;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.v6.adapter.CallAgentCallDetailsAdapter;
import com.sobot.callsdk.v6.dialog.CallSpeedMenu;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clicks on the three tabs, the info icon and the two copy icons all come through the single
 * onClick below, which tells them apart by comparing view references.
 */
public class CallInfoFragment extends SobotBaseFragment implements View.OnClickListener {

    private TextView tv_call_type;
    private TextView tv_call_record;
    private TextView tv_agent_call_details;
    private LinearLayout ll_call_details;
    private ImageView iv_agent_call_details;
    private TextView tv_associated_records;
    private ScrollView sv_call_record;
    private LinearLayout ll_agent_call_details;
    private LinearLayout ll_associated_records;
    private RecyclerView rv_agent_call_details;
    /**
     * Set from the arguments bundle in setArguments, defaulting to an empty string when the key is
     * missing. It is the only key sent with the detail request, so it must be set before
     * onCreateView runs initView.
     */
    private String callID;
    private LinearLayout ll_sound_recording;
    private LinearLayout ll_sound_leavemsg;

    private TextView tv_time_start;//开始时间
    private TextView tv_customer_no;//客户号码
    private TextView tv_belonging_place;//归属地
    private TextView tv_relay_number;//中继号码
    private TextView tv_first_queuing_skill;//一次排队技能组
    private TextView tv_answering_seat;//接听坐席
    private TextView tv_call_duration;//通话时长
    private TextView tv_call_results;//通话结果
    private TextView tv_satisfaction;//满意度评价
    private TextView tv_call_id;//通话ID
    private TextView tv_source_type;//来源类型
    private TextView tv_source_number;//来源编号
    /**
     * Stays null until the detail request succeeds with a non-empty main list. After that it holds
     * the first entry. Whether it is null also decides how the progress runnable and the play-end
     * callback format the time label.
     */
    public CallMainCDRInfo callMainCDRInfo;//主呼详情
    /**
     * Filled once in onCreate. It is used to format the start time and is passed to the
     * agent-details adapter.
     */
    private String zone = "";
    /**
     * Hosts the single progress runnable. Every start, pause, end, focus loss or onPause removes
     * the runnable from here before it is replaced or dropped.
     */
    Handler handler = new Handler();
    /**
     * Fetched lazily from the activity or context. abandonAudioFocus sets it back to null, so the
     * next requestAudioFocus fetches it again.
     */
    public AudioManager audioManager = null;
    AudioPlayPresenter mAudioPlayPresenter = null;
    AudioPlayCallBack mAudioPlayCallBack = null;
    /**
     * This listener, the attributes and the focus request are rebuilt on every initAudioManager
     * call, which runs each time a fresh playback starts.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    private AudioAttributes mAttribute;
    private AudioFocusRequest mFocusRequest;
    /**
     * At most one progress ticker exists. Each time it is removed from handler it is also set to
     * null, so the null checks elsewhere can tell whether a ticker is scheduled.
     */
    private Runnable runnable;
    /**
     * Holds the most recently shown speed menu, whichever row opened it. The item-click handler
     * dismisses it through this field.
     */
    private PopupWindow popupWindow;
    /**
     * These five fields point at the widgets of the row that voiceRunnable last made current. The
     * ticker, onPause, the play-end callback and the next voiceRunnable call for a different URL
     * all update or reset that row through them.
     */
    private SeekBar m_voice_schedule;
    private TextView m_voice_time;
    private TextView m_voice_play_frequency;
    private ImageView m_voice_play;
    private ImageView m_voice_pause;
    /**
     * Set to true by the pause button of any row and cleared only when playback ends. Together
     * with playingRecordingUrl it decides whether a play tap resumes the shared player or starts
     * the audio afresh.
     */
    private boolean isPauseRecording;
    private boolean isPauseLeavemsgRecording;
    private boolean isPlayLeavemsgRecording;
    /**
     * The full URL, token query included, of the row last made current. Play taps compare their
     * own URL to it to choose between resume and restart.
     */
    private String playingRecordingUrl;
    /**
     * Total length of the current row as reported by the detail record. It is used for the
     * "/total" half of the time label when a main record is loaded.
     */
    private long playingRecordingDuration;
    private ImageView iv_call_id_copy;
    private ImageView iv_customer_no_copy;
    private CallAgentCallDetailsAdapter mAdapter;

    /**
     * The time zone is read here, before the view exists, so it is ready by the time the detail
     * callback formats the start time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zone = CommonUtils.getTimeZone();
    }

    /**
     * Turns a millisecond position into text with the "mm:ss" pattern, so only the minutes and
     * seconds fields appear. It is used for the time label only when no main record is loaded.
     */
    private String parseTime(long oldTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(oldTime));
    }

    /**
     * initView also fires the detail request, so each time a view is created a fresh request goes
     * out and the rows are rebuilt from its result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_info, container, false);
        initView(view);
        return view;
    }

    /**
     * This is overridden so the call ID is captured when the arguments are attached, not later in
     * the lifecycle.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        callID = bundle.getString("callID", "");
    }

    /**
     * Binds the static views and wires the tab and copy listeners. It then requests the call
     * details. All content that depends on the data is created inside the success callback,
     * because none of it can be built until the response arrives.
     */
    public void initView(View view) {
        tv_call_type = (TextView) view.findViewById(R.id.tv_call_type);
        tv_call_record = (TextView) view.findViewById(R.id.tv_call_record);
        tv_agent_call_details = (TextView) view.findViewById(R.id.tv_agent_call_details);
        ll_call_details = (LinearLayout) view.findViewById(R.id.ll_call_details);
        iv_agent_call_details = (ImageView) view.findViewById(R.id.iv_agent_call_details);
        tv_associated_records = (TextView) view.findViewById(R.id.tv_associated_records);
        sv_call_record = (ScrollView) view.findViewById(R.id.sv_call_record);
        ll_agent_call_details = (LinearLayout) view.findViewById(R.id.ll_agent_call_details);
        ll_associated_records = (LinearLayout) view.findViewById(R.id.ll_associated_records);
        tv_call_record.setOnClickListener(this);
        tv_associated_records.setOnClickListener(this);
        ll_call_details.setOnClickListener(this);
        iv_agent_call_details.setOnClickListener(this);
        // Only the call-record scroll panel stays visible at first. This matches the first branch
        // of onClick, so the first tab starts out selected.
        ll_agent_call_details.setVisibility(View.GONE);
        ll_associated_records.setVisibility(View.GONE);

        ll_sound_recording = (LinearLayout) view.findViewById(R.id.ll_sound_recording);
        ll_sound_leavemsg = (LinearLayout) view.findViewById(R.id.ll_sound_leavemsg);
        tv_time_start = (TextView) view.findViewById(R.id.tv_time_start);
        tv_customer_no = (TextView) view.findViewById(R.id.tv_customer_no);
        iv_customer_no_copy = (ImageView) view.findViewById(R.id.iv_customer_no_copy);
        iv_customer_no_copy.setOnClickListener(this);
        tv_belonging_place = (TextView) view.findViewById(R.id.tv_belonging_place);
        tv_relay_number = (TextView) view.findViewById(R.id.tv_relay_number);
        tv_first_queuing_skill = (TextView) view.findViewById(R.id.tv_first_queuing_skill);
        tv_answering_seat = (TextView) view.findViewById(R.id.tv_answering_seat);
        tv_call_duration = (TextView) view.findViewById(R.id.tv_call_duration);
        tv_call_results = (TextView) view.findViewById(R.id.tv_call_results);
        tv_satisfaction = (TextView) view.findViewById(R.id.tv_satisfaction);
        tv_call_id = (TextView) view.findViewById(R.id.tv_call_id);
        iv_call_id_copy = (ImageView) view.findViewById(R.id.iv_call_id_copy);
        iv_call_id_copy.setOnClickListener(this);
        tv_source_type = (TextView) view.findViewById(R.id.tv_source_type);
        tv_source_number = (TextView) view.findViewById(R.id.tv_source_number);
        rv_agent_call_details = (RecyclerView) view.findViewById(R.id.rv_agent_call_details);
        // The callback fills views found from the view passed in. onFailure has an empty body, so
        // on an error every label keeps its layout default and neither player section is changed
        // here.
        zhiChiApi.getCallDetails(this, callID, new SobotResultCallBack<CallDetailEntity>() {
            @Override
            public void onSuccess(CallDetailEntity callDetailEntity) {
                if (callDetailEntity != null) {
                    // Only the first main record is shown; any later entries in the list are
                    // ignored.
                    if (callDetailEntity.getMainCDRInfoList() != null && callDetailEntity.getMainCDRInfoList().size() > 0) {
                        callMainCDRInfo = callDetailEntity.getMainCDRInfoList().get(0);
                        //录音录音回放按钮显示与否
                        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getRecordUrl()) && CallPermissionManager.isHasPermission("cccv6-thxq-lybf")) {
                            TextView tv_voice_play_frequency = (TextView) view.findViewById(R.id.tv_voice_play_frequency);
                            TextView tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
                            SeekBar sb_voice_schedule = (SeekBar) view.findViewById(R.id.sb_voice_schedule);
                            ImageView iv_voice_play = (ImageView) view.findViewById(R.id.iv_voice_play);
                            ImageView iv_voice_pause = (ImageView) view.findViewById(R.id.iv_voice_pause);

                            AudioInfoModel au = new AudioInfoModel();
                            // The login token is appended as an Authorization query parameter.
                            // This whole string, token included, is what gets compared to
                            // playingRecordingUrl to decide resume versus restart.
                            au.setAudioUrl(callMainCDRInfo.getRecordUrl() + "?Authorization=" + SobotLoginTools.getInstance().getToken());
                            au.setDuration(callMainCDRInfo.getDuration());
                            ll_sound_recording.setVisibility(View.VISIBLE);
                            // Before any playback the label reads "00:00/" followed by the
                            // record's duration, formatted by the date utils.
                            tv_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(callMainCDRInfo.getDuration()));

                            // Marks the shared player as paused, swaps the icons back and pauses
                            // AudioTools. It also removes the ticker, so the seek bar and label
                            // freeze at their last values instead of being reset to zero.
                            iv_voice_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isPauseRecording = true;
                                    iv_voice_play.setVisibility(View.VISIBLE);
                                    iv_voice_pause.setVisibility(View.GONE);
                                    AudioTools.getInstance().pause();

                                    if (handler != null && runnable != null) {
                                        //移除之前的任务
                                        handler.removeCallbacks(runnable);
                                        runnable = null;
                                    }
                                }
                            });
                            // Resumes only when a pause has happened and the stored URL is empty
                            // or equal to this row's URL. Any other case goes through
                            // clickPlayAudio, which stops whatever is playing and starts this URL.
                            // voiceRunnable then makes this row current and restarts the ticker.
                            // For example, if a voicemail row is paused and then this row's play
                            // is tapped, the URLs differ, so the main recording starts fresh and
                            // the voicemail row is reset to 00:00.
                            iv_voice_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iv_voice_play.setVisibility(View.GONE);
                                    iv_voice_pause.setVisibility(View.VISIBLE);
                                    // Marks the model as playing before it is handed to the player
                                    // or presenter.
                                    au.setVoideIsPlaying(true);
                                    if (isPauseRecording && (TextUtils.isEmpty(playingRecordingUrl) || playingRecordingUrl.equals(au.getAudioUrl()))) {
                                        AudioTools.getInstance().start();
                                    } else {
                                        clickPlayAudio(au);
                                    }
                                    voiceRunnable(au.getAudioUrl(), au.getDuration(), iv_voice_play, iv_voice_pause, sb_voice_schedule, tv_voice_time, tv_voice_play_frequency);
                                }
                            });
                            // Opens a 100dp-wide menu with five fixed speeds. Each item's obj
                            // holds the Float that is applied.
                            tv_voice_play_frequency.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<SobotActionItem> lineStatusActionItems = new ArrayList<>();
                                    lineStatusActionItems.add(new SobotActionItem("0.5", false, 0.5f));
                                    lineStatusActionItems.add(new SobotActionItem("1.0", false, 1f));
                                    lineStatusActionItems.add(new SobotActionItem("1.25", false, 1.25f));
                                    lineStatusActionItems.add(new SobotActionItem("1.5", false, 1.5f));
                                    lineStatusActionItems.add(new SobotActionItem("2.0", false, 2f));

                                    CallSpeedMenu callfrequencyMenu = new CallSpeedMenu(getContext(), lineStatusActionItems, SobotDensityUtil.dp2px(getSobotActivity(), 100), new CallSpeedMenu.PopItemClick() {
                                        @Override
                                        public void onPopItemClick(SobotActionItem item, int pos) {
                                            // The chosen speed is stored on this row's model, and
                                            // onPlayStart applies it on the next fresh start. If
                                            // the shared player is playing at that moment, the
                                            // speed is also set right away on whatever AudioTools
                                            // is playing. The label shows it as, for example, "x
                                            // 1.25".
                                            if (item != null) {
                                                au.setSpeed((Float) item.obj);
                                                tv_voice_play_frequency.setText("x " + item.mTitle);
                                                if (AudioTools.getInstance().isPlaying()) {
                                                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed((float) item.obj));
                                                }
                                            }
                                            popupWindow.dismiss();
                                        }
                                    });
                                    popupWindow = callfrequencyMenu.getPopWindow();
                                    // The menu drops below the speed label, shifted 50dp to the
                                    // left.
                                    popupWindow.showAsDropDown(tv_voice_play_frequency,SobotDensityUtil.dp2px(getSobotActivity(), -50), 0);
                                }
                            });
                            // Only drags by the user seek the player. Changes made by the ticker
                            // arrive with fromUser false, which keeps the ticker's setProgress
                            // calls from feeding back into seekTo.
                            sb_voice_schedule.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (fromUser) {
                                        try {
                                            // The progress units are player milliseconds, because
                                            // the ticker sets the bar's max to the player's
                                            // duration. IllegalStateException is caught because
                                            // the player may not be in a seekable state, for
                                            // example before anything has played.
                                            AudioTools.getInstance().seekTo(seekBar.getProgress());
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                        }
                        //录音留言记录回放按钮显示与否
                        if (callMainCDRInfo.getLeaveMessageTraces() != null && callMainCDRInfo.getLeaveMessageTraces().size() > 0 && CallPermissionManager.isHasPermission("cccv6-thxq-lybf")) {
                            ll_sound_leavemsg.setVisibility(View.VISIBLE);
                            for (int i = 0; i < callMainCDRInfo.getLeaveMessageTraces().size(); i++) {
                                CallLeaveMessageTrace trace = callMainCDRInfo.getLeaveMessageTraces().get(i);
                                // Null entries in the trace list are skipped, so they get no row
                                // and no link view.
                                if (trace != null) {
                                    AudioInfoModel au = new AudioInfoModel();
                                    // The voicemail URL gets the same token parameter, so it is
                                    // compared to playingRecordingUrl the same way as the main
                                    // recording.
                                    au.setAudioUrl(trace.getRecordUrl() + "?Authorization=" + SobotLoginTools.getInstance().getToken());
                                    au.setDuration(trace.getRecordDuration());

                                    // Builds a horizontal row, padded 15dp on every side, with its
                                    // children in this order: a 24dp play icon, a 24dp pause icon
                                    // that starts hidden, a seek bar, a time label and a speed
                                    // label.
                                    LinearLayout ll_leavemsg_item = new LinearLayout(getSobotActivity());
                                    final LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ll_leavemsg_item.setPadding(SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 15));
                                    ll_leavemsg_item.setBackground(getResources().getDrawable(R.drawable.draw_call_arrange_ractangle_gray_bg));
                                    ll_leavemsg_item.setOrientation(LinearLayout.HORIZONTAL);
                                    ll_leavemsg_item.setGravity(Gravity.CENTER_VERTICAL);
                                    ImageView iv_leavemsg_voice_play = new ImageView(getSobotActivity());
                                    LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(SobotDensityUtil.dp2px(getSobotActivity(), 24), SobotDensityUtil.dp2px(getSobotActivity(), 24));
                                    iv_leavemsg_voice_play.setLayoutParams(playLp);
                                    iv_leavemsg_voice_play.setBackgroundResource(R.drawable.call_icon_play);
                                    ll_leavemsg_item.addView(iv_leavemsg_voice_play);

                                    ImageView iv_leavemsg_voice_pause = new ImageView(getSobotActivity());
                                    LinearLayout.LayoutParams pauseLp = new LinearLayout.LayoutParams(SobotDensityUtil.dp2px(getSobotActivity(), 24), SobotDensityUtil.dp2px(getSobotActivity(), 24));
                                    iv_leavemsg_voice_pause.setLayoutParams(pauseLp);
                                    iv_leavemsg_voice_pause.setBackgroundResource(R.drawable.call_icon_pause);
                                    iv_leavemsg_voice_pause.setVisibility(View.GONE);
                                    ll_leavemsg_item.addView(iv_leavemsg_voice_pause);

                                    // The seek bar is inflated from its own item layout, whose
                                    // root is cast to SeekBar. A width of 0 with weight 1 makes it
                                    // fill the space the fixed-size siblings leave.
                                    SeekBar sb_leavemsg_voice_schedule = (SeekBar) View.inflate(getSobotActivity(), R.layout.fragment_call_info_leave_track_item, null);
                                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                                    sb_leavemsg_voice_schedule.setLayoutParams(slp);
                                    ll_leavemsg_item.addView(sb_leavemsg_voice_schedule);
                                    TextView tv_leavemsg_voice_time = new TextView(getSobotActivity());
                                    tv_leavemsg_voice_time.setTextSize(12);
                                    tv_leavemsg_voice_time.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
                                    // An 8dp right margin keeps the time label apart from the
                                    // speed label next to it.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(0, 0, SobotDensityUtil.dp2px(getSobotActivity(), 8), 0);
                                    tv_leavemsg_voice_time.setLayoutParams(lp);
                                    ll_leavemsg_item.addView(tv_leavemsg_voice_time);
                                    TextView tv_leavemsg_voice_play_frequency = new TextView(getSobotActivity());
                                    tv_leavemsg_voice_play_frequency.setTextSize(10);
                                    tv_leavemsg_voice_play_frequency.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
                                    // The speed label is 40dp wide and starts at "x 1.0", which
                                    // matches the model's speed until the user picks another one.
                                    LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(SobotDensityUtil.dp2px(getSobotActivity(), 40), LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tv_leavemsg_voice_play_frequency.setLayoutParams(flp);
                                    tv_leavemsg_voice_play_frequency.setBackground(getResources().getDrawable(R.drawable.draw_call_ractangle_gray2_bg));
                                    tv_leavemsg_voice_play_frequency.setGravity(Gravity.CENTER);
                                    tv_leavemsg_voice_play_frequency.setPadding(SobotDensityUtil.dp2px(getSobotActivity(), 2), SobotDensityUtil.dp2px(getSobotActivity(), 2), SobotDensityUtil.dp2px(getSobotActivity(), 2), SobotDensityUtil.dp2px(getSobotActivity(), 2));
                                    tv_leavemsg_voice_play_frequency.setText("x 1.0");
                                    ll_leavemsg_item.addView(tv_leavemsg_voice_play_frequency);
                                    // The row is added to the section before its layout params are
                                    // settled below; setLayoutParams later updates it in place.
                                    ll_sound_leavemsg.addView(ll_leavemsg_item);

                                    //关联工单记录
                                    TextView tv_associated_work_order = new TextView(getSobotActivity());
                                    tv_associated_work_order.setTextSize(12);
                                    tv_associated_work_order.setTextColor(getResources().getColor(R.color.sobot_call_theme_color));
                                    final LinearLayout.LayoutParams woLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    ll_sound_leavemsg.addView(tv_associated_work_order);

                                    // The initial label uses this trace's recording duration, in
                                    // the same "00:00/total" form as the main recording.
                                    tv_leavemsg_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(trace.getRecordDuration()));

                                    // Sets the same isPauseRecording flag as the main recording's
                                    // pause button, so a pause on any row counts for every row's
                                    // resume check.
                                    iv_leavemsg_voice_pause.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isPauseRecording = true;
                                            iv_leavemsg_voice_play.setVisibility(View.VISIBLE);
                                            iv_leavemsg_voice_pause.setVisibility(View.GONE);
                                            AudioTools.getInstance().pause();

                                            if (handler != null && runnable != null) {
                                                //移除之前的任务
                                                handler.removeCallbacks(runnable);
                                                runnable = null;
                                            }
                                        }
                                    });

                                    // Same resume-or-restart rule as the main recording's play
                                    // button, with this row's widgets passed to voiceRunnable so
                                    // the ticker and later resets target this row.
                                    ImageView.OnClickListener playListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            iv_leavemsg_voice_play.setVisibility(View.GONE);
                                            iv_leavemsg_voice_pause.setVisibility(View.VISIBLE);
                                            au.setVoideIsPlaying(true);
                                            if (isPauseRecording && (TextUtils.isEmpty(playingRecordingUrl) || playingRecordingUrl.equals(au.getAudioUrl()))) {
                                                AudioTools.getInstance().start();
                                            } else {
                                                clickPlayAudio(au);
                                            }
                                            voiceRunnable(au.getAudioUrl(), au.getDuration(), iv_leavemsg_voice_play, iv_leavemsg_voice_pause, sb_leavemsg_voice_schedule, tv_leavemsg_voice_time, tv_leavemsg_voice_play_frequency);
                                        }
                                    };
                                    iv_leavemsg_voice_play.setOnClickListener(playListener);

                                    // A final alias of the speed label, so the anonymous listener
                                    // below can reference it.
                                    final TextView finalTv_leavemsg_voice_play_frequency = tv_leavemsg_voice_play_frequency;
                                    tv_leavemsg_voice_play_frequency.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            List<SobotActionItem> lineStatusActionItems = new ArrayList<>();
                                            lineStatusActionItems.add(new SobotActionItem("0.5", false, 0.5f));
                                            lineStatusActionItems.add(new SobotActionItem("1.0", false, 1f));
                                            lineStatusActionItems.add(new SobotActionItem("1.25", false, 1.25f));
                                            lineStatusActionItems.add(new SobotActionItem("1.5", false, 1.5f));
                                            lineStatusActionItems.add(new SobotActionItem("2.0", false, 2f));

                                            // Same five-speed menu as the main recording. A choice
                                            // here changes only this trace's model, plus the live
                                            // player if it is playing.
                                            CallSpeedMenu callfrequencyMenu = new CallSpeedMenu(getContext(), lineStatusActionItems, SobotDensityUtil.dp2px(getSobotActivity(), 100), new CallSpeedMenu.PopItemClick() {
                                                @Override
                                                public void onPopItemClick(SobotActionItem item, int pos) {
                                                    if (item != null) {
                                                        au.setSpeed((Float) item.obj);
                                                        finalTv_leavemsg_voice_play_frequency.setText("x " + item.mTitle);
                                                        if (AudioTools.getInstance().isPlaying()) {
                                                            AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed((float) item.obj));
                                                        }
                                                    }
                                                    popupWindow.dismiss();
                                                }
                                            });
                                            popupWindow = callfrequencyMenu.getPopWindow();
                                            popupWindow.showAsDropDown(finalTv_leavemsg_voice_play_frequency, SobotDensityUtil.dp2px(getSobotActivity(), -50), 0);
                                        }
                                    });
                                    // The seek behaviour matches the main recording. Because
                                    // AudioTools is shared, dragging any row's bar seeks whatever
                                    // is currently loaded.
                                    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            if (fromUser) {
                                                try {
                                                    AudioTools.getInstance().seekTo(seekBar.getProgress());
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    };
                                    sb_leavemsg_voice_schedule.setOnSeekBarChangeListener(seekListener);

                                    // The link shows only when the destination is 1 and a result
                                    // code is present. Its text is the localized label followed by
                                    // " #" and the code.
                                    if (trace.getDestination() == 1 && !TextUtils.isEmpty(trace.getDestinationResultCode())) {
                                        tv_associated_work_order.setText(getString("call_str_associated_work_0rder") + " #" + trace.getDestinationResultCode());
                                        tv_associated_work_order.setVisibility(View.VISIBLE);
                                        // Tapping the link sends the "call_open_wordorder"
                                        // broadcast with the trace's result ID as orderId, leaving
                                        // the host activity's receivers to open it.
                                        tv_associated_work_order.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setAction("call_open_wordorder");
                                                intent.putExtra("orderId", SobotStringUtils.checkStringIsNull(trace.getDestinationResultId()));
                                                getSobotActivity().sendBroadcast(intent);
                                            }
                                        });
                                        // Gap between traces: when a link is shown, the link
                                        // carries a 20dp bottom margin except after the last
                                        // trace. For three traces, the links of i = 0 and i = 1
                                        // get 20dp and the last gets only its 5dp top margin.
                                        if (i < callMainCDRInfo.getLeaveMessageTraces().size() - 1) {
                                            woLp.setMargins(0, SobotDensityUtil.dp2px(getSobotActivity(), 5), 0, SobotDensityUtil.dp2px(getSobotActivity(), 20));
                                            tv_associated_work_order.setLayoutParams(woLp);
                                        } else {
                                            woLp.setMargins(0, SobotDensityUtil.dp2px(getSobotActivity(), 5), 0, 0);
                                            tv_associated_work_order.setLayoutParams(woLp);
                                        }
                                        ll_leavemsg_item.setLayoutParams(itemLp);
                                    } else {
                                        // With no link, the row itself carries the 20dp bottom
                                        // gap, again skipping the last trace so the section ends
                                        // without trailing space.
                                        if (i < callMainCDRInfo.getLeaveMessageTraces().size() - 1)
                                            itemLp.setMargins(0, 0, 0, SobotDensityUtil.dp2px(getSobotActivity(), 20));
                                        ll_leavemsg_item.setLayoutParams(itemLp);
                                        tv_associated_work_order.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            ll_sound_leavemsg.setVisibility(View.GONE);
                        }

                        //开始时间
                        tv_time_start.setText(SobotDateUtils.formatYMDHM(callMainCDRInfo.getStartTime(), zone));
                        //客户号码
                        tv_customer_no.setText(TextUtils.isEmpty(callMainCDRInfo.getScreenNumber()) ? "- -" : callMainCDRInfo.getScreenNumber());
                        //归属地 省-市
                        if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                            tv_belonging_place.setText("- -");
                        } else if (!TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && !TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                            tv_belonging_place.setText(callMainCDRInfo.getAreaProvince() + "-" + callMainCDRInfo.getAreaCity());
                        } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                            tv_belonging_place.setText(callMainCDRInfo.getAreaProvince());
                        } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince())) {
                            tv_belonging_place.setText(callMainCDRInfo.getAreaCity());
                        }
                        //中继号码
                        String tempGatewayNumberNick = "";
                        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getGatewayNumberNick())) {
                            tempGatewayNumberNick = " (" + callMainCDRInfo.getGatewayNumberNick() + ")";
                        }
                        tv_relay_number.setText(TextUtils.isEmpty(callMainCDRInfo.getGatewayNumber()) ? "- -" : callMainCDRInfo.getGatewayNumber() + tempGatewayNumberNick);
                        //一次排队技能组
                        tv_first_queuing_skill.setText(TextUtils.isEmpty(callMainCDRInfo.getFirstDistributedQueueName()) ? "- -" : callMainCDRInfo.getFirstDistributedQueueName());
                        //接听坐席
                        if (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentName())) {
                            tv_answering_seat.setText("- -");
                        } else {
                            tv_answering_seat.setText(callMainCDRInfo.getBelongAgentName() + (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentID()) ? "" : "(" + callMainCDRInfo.getBelongAgentID() + ")"));
                        }
                        //通话时长
                        tv_call_duration.setText(SobotDateUtils.formatCallTimeDuration(callMainCDRInfo.getDuration()));
                        //呼叫类型
                        if (callMainCDRInfo.getCallType() == 1) {
                            tv_call_type.setText(getString("sobot_custom_tnternal_call"));
                        } else if (callMainCDRInfo.getCallType() == 2) {
                            tv_call_type.setText(getString("sobot_call_record_in"));
                        } else if (callMainCDRInfo.getCallType() == 3) {
                            tv_call_type.setText(getString("call_pick_type_out"));
                        } else {
                            tv_call_type.setText("- -");
                        }
                        //通话结果
                        if (callMainCDRInfo.getCallResult() == 1) {
                            tv_call_results.setText(getString("call_str_other_reasons"));
                        } else if (callMainCDRInfo.getCallResult() == 2) {
                            tv_call_results.setText(getString("call_str_arrears"));
                        } else if (callMainCDRInfo.getCallResult() == 3) {
                            tv_call_results.setText(getString("call_str_customer_number_blacklist"));
                        } else if (callMainCDRInfo.getCallResult() == 4) {
                            tv_call_results.setText(getString("call_str_seat_side_not_found"));
                        } else if (callMainCDRInfo.getCallResult() == 5) {
                            tv_call_results.setText(getString("call_str_customer_quick_hang"));
                        } else if (callMainCDRInfo.getCallResult() == 6) {
                            tv_call_results.setText(getString("call_str_seat_side_not_answering"));
                        } else if (callMainCDRInfo.getCallResult() == 7) {
                            tv_call_results.setText(getString("call_str_customer_not_answering"));
                        } else if (callMainCDRInfo.getCallResult() == 8) {
                            tv_call_results.setText(getString("call_str_both_answered"));
                        } else if (callMainCDRInfo.getCallResult() == 9) {
                            tv_call_results.setText(getString("call_str_relay_number_disabled"));
                        } else if (callMainCDRInfo.getCallResult() == 10) {
                            tv_call_results.setText(getString("call_result_not_assigned"));
                        } else if (callMainCDRInfo.getCallResult() == 21) {
                            tv_call_results.setText(getString("call_result_customer_answered"));
                        } else if (callMainCDRInfo.getCallResult() == 22) {
                            tv_call_results.setText(getString("cal_result_system_unanswered"));
                        } else {
                            tv_call_results.setText("- -");
                        }

                        //服务满意度评价
                        if (!TextUtils.isEmpty(callMainCDRInfo.getSatisfyResult())) {
                            List<CallSatisfactionModel> list = SobotGsonUtil.jsonToList(callMainCDRInfo.getSatisfyResult(), CallSatisfactionModel.class);
                            //原来数据
                            tv_satisfaction.setText(callMainCDRInfo.getSatisfyResult());
                            //拼接数据
                            StringBuffer tempSB = new StringBuffer();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    CallSatisfactionModel satisfactionModel = list.get(i);
                                    if (!TextUtils.isEmpty(satisfactionModel.getKey())) {
                                        //模板code+ name
                                        tempSB.append(SobotStringUtils.checkStringIsNull(satisfactionModel.getKey())).append(" ").append(SobotStringUtils.checkStringIsNull(satisfactionModel.getKeyName())).append(";");
                                    }
                                }
                            }
                            tv_satisfaction.setText(tempSB.toString());

                        } else {
                            tv_satisfaction.setText("- -");
                        }
                        //通话id
                        tv_call_id.setText(TextUtils.isEmpty(callMainCDRInfo.getCallID()) ? "- -" : callMainCDRInfo.getCallID());
                        //来源类型
                        if (callMainCDRInfo.getSourceType() == 1) {
                            tv_source_type.setText(getString("sobot_call_record"));
                        } else if (callMainCDRInfo.getSourceType() == 2) {
                            tv_source_type.setText(getString("call_str_order"));
                        } else if (callMainCDRInfo.getSourceType() == 3) {
                            tv_source_type.setText(getString("call_str_session_recording"));
                        } else if (callMainCDRInfo.getSourceType() == 4) {
                            tv_source_type.setText(getString("call_out_task"));
                        } else if (callMainCDRInfo.getSourceType() == 5) {
                            tv_source_type.setText(getString("sobot_call_plan"));
                        } else if (callMainCDRInfo.getSourceType() == 6) {
                            tv_source_type.setText(getString("call_str_call_loss_call"));
                        } else if (callMainCDRInfo.getSourceType() == 7) {
                            tv_source_type.setText(getString("call_str_message_number"));
                        } else {
                            tv_source_type.setText("- -");
                        }
                        //来源编号
                        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getSourceCode())) {
                            tv_source_number.setText(callMainCDRInfo.getSourceCode());
                            tv_source_number.setTextColor(getResources().getColor(R.color.sobot_call_theme_color));
                        } else {
                            tv_source_number.setText("- -");
                        }
                    }
                    // The adapter is created only when there are party records. Otherwise the
                    // RecyclerView under the agent-details tab gets no adapter and stays empty.
                    if (callDetailEntity.getPartyCDRInfoList() != null && callDetailEntity.getPartyCDRInfoList().size() > 0) {
                        rv_agent_call_details.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
                        mAdapter = new CallAgentCallDetailsAdapter(getSobotActivity(), callDetailEntity.getPartyCDRInfoList(), zone);
                        rv_agent_call_details.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    /**
     * Each tab branch shows exactly one of the three panels. It gives the chosen tab the theme
     * background and white text, and returns the other two to gray text on a transparent
     * background. The info icon switches to its white variant only while its own tab is selected.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_call_record) {
            sv_call_record.setVisibility(View.VISIBLE);
            ll_agent_call_details.setVisibility(View.GONE);
            ll_associated_records.setVisibility(View.GONE);

            tv_call_record.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            tv_call_record.setBackgroundResource(R.drawable.draw_call_ractangle_theme_bg);
            tv_agent_call_details.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            iv_agent_call_details.setImageResource(R.drawable.call_icon_info);
            ll_call_details.setBackgroundResource(R.color.sobot_call_transparent);
            tv_associated_records.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_associated_records.setBackgroundResource(R.color.sobot_call_transparent);
        } else if (v == ll_call_details) {
            sv_call_record.setVisibility(View.GONE);
            ll_agent_call_details.setVisibility(View.VISIBLE);
            ll_associated_records.setVisibility(View.GONE);

            tv_call_record.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_call_record.setBackgroundResource(R.color.sobot_call_transparent);
            tv_agent_call_details.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            ll_call_details.setBackgroundResource(R.drawable.draw_call_ractangle_theme_bg);
            iv_agent_call_details.setImageResource(R.drawable.call_icon_info_white);
            tv_associated_records.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_associated_records.setBackgroundResource(R.color.sobot_call_transparent);
        } else if (v == tv_associated_records) {
            sv_call_record.setVisibility(View.GONE);
            ll_agent_call_details.setVisibility(View.GONE);
            ll_associated_records.setVisibility(View.VISIBLE);

            tv_call_record.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_call_record.setBackgroundResource(R.color.sobot_call_transparent);
            tv_agent_call_details.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            iv_agent_call_details.setImageResource(R.drawable.call_icon_info);
            ll_call_details.setBackgroundResource(R.color.sobot_call_transparent);
            tv_associated_records.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            tv_associated_records.setBackgroundResource(R.drawable.draw_call_ractangle_theme_bg);
        } else if (v == iv_agent_call_details) {
            // The info icon opens an explanatory dialog that can be dismissed by tapping outside
            // or pressing back.
            CallTipDialog tipDialog = new CallTipDialog(getString("call_str_agent_call_details_title"), getString("call_str_agent_call_details_tip"));
            tipDialog.setCancelable(true);
            tipDialog.show(getFragmentManager(), "tipDialog");
        } else if (v == iv_call_id_copy) {
            if (!TextUtils.isEmpty(tv_call_id.getText().toString())) {
                ClipboardManager cmb = (ClipboardManager) getSobotActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_call_id.getText().toString());
                cmb.getText();
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_ctrl_v_success"));
            }
        } else if (v == iv_customer_no_copy) {
            if (!TextUtils.isEmpty(tv_customer_no.getText().toString())) {
                ClipboardManager cmb = (ClipboardManager) getSobotActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_customer_no.getText().toString());
                cmb.getText();
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_ctrl_v_success"));
            }
        }
    }

    /**
     * When the shared player is playing, this pauses it rather than stopping it, and shows the
     * current row as reset to 00:00 with the play icon and zero progress. Focus is released and
     * the ticker removed in every case, so no tick updates the views while the fragment is paused.
     */
    @Override
    public void onPause() {
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().pause();

            if (m_voice_time != null && callMainCDRInfo != null) {
                m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
            }

            if (m_voice_play != null) {
                m_voice_play.setVisibility(View.VISIBLE);
            }
            if (m_voice_pause != null) {
                m_voice_pause.setVisibility(View.GONE);
            }

            if (m_voice_schedule != null) {
                m_voice_schedule.setProgress(0);
            }
        }
        abandonAudioFocus();
        if (handler != null && runnable != null) {
            //移除之前的任务
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        super.onPause();
    }

    /**
     * 处理播放音频
     */
    public void clickPlayAudio(final AudioInfoModel audioInfoModel) {
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().stop();
        }
        abandonAudioFocus();
        initAudioManager();
        requestAudioFocus();
        if (mAudioPlayPresenter == null) {
            mAudioPlayPresenter = new AudioPlayPresenter(getSobotActivity().getApplicationContext());
        }
        if (mAudioPlayCallBack == null) {
            // The callback is shared by all rows. It reaches the widgets through the m_voice_*
            // fields, so when playback ends it resets whichever row voiceRunnable made current
            // last.
            mAudioPlayCallBack = new AudioPlayCallBack() {
                @Override
                public void onPlayStart(AudioInfoModel mCurrentMsg) {
                    // Applies the model's stored speed once playback has started, which is how a
                    // speed picked before pressing play takes effect.
                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed(mCurrentMsg.getSpeed()));
                }

                @Override
                public void onPlayEnd(AudioInfoModel mCurrentMsg) {
                    // Clearing the pause flag makes the next play tap on any row start afresh
                    // rather than resume a finished player. Focus is released and the ticker
                    // removed before the row is reset.
                    isPauseRecording = false;
                    abandonAudioFocus();
                    if (handler != null && runnable != null) {
                        //移除之前的任务
                        handler.removeCallbacks(runnable);
                        runnable = null;
                    }

                    if (callMainCDRInfo != null) {
                        m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(mCurrentMsg.getDuration()));
                    }

                    m_voice_schedule.setProgress(0);
                    m_voice_play.setVisibility(View.VISIBLE);
                    m_voice_pause.setVisibility(View.GONE);
                }
            };
        }
        mAudioPlayPresenter.clickAudio(audioInfoModel, mAudioPlayCallBack);
    }

    /**
     * 播放管理
     */
    public void initAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSobotActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        //暂时失去焦点
                        if (handler != null && runnable != null) {
                            //移除之前的任务
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }

                        break;
                    default:
                        break;
                }
            }
        };
        mAttribute = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        mFocusRequest =
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setWillPauseWhenDucked(true)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener, new Handler())
                        .setAudioAttributes(mAttribute)
                        .build();


    }

    /**
     * Re-fetches the manager if abandonAudioFocus had set it to null. Without a focus request,
     * that is when initAudioManager has not yet run, nothing is requested.
     */
    public void requestAudioFocus() {
        if (null == audioManager) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (null != audioManager && null != mFocusRequest) {
            audioManager.requestAudioFocus(mFocusRequest);
        }
    }

    /**
     * 取消焦点
     */
    public void abandonAudioFocus() {
        if (null != audioManager) {
            if (null != mFocusRequest) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            }
            audioManager = null;
        }
    }

    /**
     * If another URL was current, that row's time, icons and progress are reset first, so only the
     * row being started looks active. The given widgets then become the current row, the URL and
     * duration are recorded, and any existing ticker is replaced. The first tick runs after 100ms.
     */
    public void voiceRunnable(final String audioUrl, final long duration, final ImageView iv_voice_play, final ImageView iv_voice_pause, final SeekBar sb_voice_schedule, final TextView tv_voice_time, final TextView tv_voice_play_frequency) {
        if (!TextUtils.isEmpty(playingRecordingUrl) && !playingRecordingUrl.equals(audioUrl)) {
            if (m_voice_time != null && callMainCDRInfo != null) {
                m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
            }

            if (m_voice_play != null) {
                m_voice_play.setVisibility(View.VISIBLE);
            }
            if (m_voice_pause != null) {
                m_voice_pause.setVisibility(View.GONE);
            }

            if (m_voice_schedule != null) {
                m_voice_schedule.setProgress(0);
            }
        }

        // These assignments must come after the reset above, which works on the previous row
        // through the same fields.
        m_voice_time = tv_voice_time;
        m_voice_schedule = sb_voice_schedule;
        m_voice_play = iv_voice_play;
        iv_voice_play.setVisibility(View.GONE);
        m_voice_pause = iv_voice_pause;
        iv_voice_pause.setVisibility(View.VISIBLE);
        playingRecordingUrl = audioUrl;
        playingRecordingDuration = duration;

        if (handler != null && runnable != null) {
            //移除之前的任务
            handler.removeCallbacks(runnable);
            runnable = null;
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                // The ticker reposts itself every 200ms before doing its work, so it keeps
                // running, even while nothing plays, until some path removes it from handler.
                handler.postDelayed(this, 200);
                if (AudioTools.getInstance().isPlaying()) {
                    // Position and length both come from the shared player in milliseconds. The
                    // max is set again on each tick so the bar follows whatever media is loaded.
                    int progress = AudioTools.getInstance().getCurrentPosition();
                    int max = AudioTools.getInstance().getDuration();
                    SobotLogUtils.i("Current position: " + progress + " duration: " + max + "播放进度");
                    m_voice_schedule.setProgress(progress);
                    m_voice_schedule.setMax(max);

                    // With a main record loaded, the total shows the stored duration through the
                    // date utils. For a 95s recording at 30000ms, that is parseTime giving "00:30"
                    // followed by the formatted 95s. Without a main record, both halves use
                    // parseTime.
                    if (callMainCDRInfo != null) {
                        m_voice_time.setText(parseTime(progress) + "/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
                    } else {
                        m_voice_time.setText(parseTime(progress) + "/" + parseTime(max));
                    }
                } else {
                    // When the player is not playing, each tick returns the current row to 00:00
                    // with zero progress.
                    if (callMainCDRInfo != null) {
                        m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
                    }
                    m_voice_schedule.setProgress(0);
                }

            }
        };
        handler.postDelayed(runnable, 100);
    }
}
