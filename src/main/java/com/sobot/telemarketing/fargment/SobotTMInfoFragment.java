/*
 * Shows the details of one call, looked up by the call ID from the fragment arguments; the request
 * starts as soon as the view is inflated. The success callback fills the text fields from the
 * first main call record, builds player controls for the main recording and for each voicemail
 * trace, and lists the per-agent legs in a RecyclerView. All players share the AudioTools
 * singleton and one set of "current control" fields, so starting another recording first resets
 * the previous control's widgets. A Handler runnable polls the playback position; pause, playback
 * end, focus loss, onPause and onDestroyView cancel it. Three selectors switch between the record,
 * agent-details and associated-records panels.
 */
package com.sobot.telemarketing.fargment;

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
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.callbase.widget.voice.AudioInfoModel;
import com.sobot.callbase.widget.voice.AudioPlayCallBack;
import com.sobot.callbase.widget.voice.AudioPlayPresenter;
import com.sobot.callbase.widget.voice.AudioTools;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMCallDetailsAdapter;
import com.sobot.telemarketing.dialog.SobotTMSpeedMenu;
import com.sobot.telemarketing.dialog.SobotTMTipDialog;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 通话信息-fragment
 */
public class SobotTMInfoFragment extends SobotTMBaseFragment implements View.OnClickListener {
    /**
     * Set in setArguments and passed to getCallDetails in initView, so arguments must be set
     * before the view is created; it is the empty string when the bundle has no "callID" entry.
     */
    private String callID;

    private TextView tv_call_type;
    private TextView tv_source_number;
    private TextView tv_source_type;
    private TextView tv_call_id;
    private TextView tv_call_results;
    private TextView tv_call_duration;
    private TextView tv_answering_seat;
    private TextView tv_relay_number;
    private TextView tv_belonging_place;
    private TextView tv_customer_no;
    private TextView tv_time_start;
    private ImageView iv_call_id_copy;
    private ImageView iv_customer_no_copy;
    //通话记录详情
    private LinearLayout ll_sound_recording;
    private LinearLayout ll_sound_leavemsg;
    private TextView tv_call_record;
    private TextView tv_agent_call_details;
    private ImageView iv_agent_call_details;
    private RecyclerView rv_agent_call_details;
    private TextView tv_associated_records;
    private ScrollView sv_call_record;
    private LinearLayout ll_agent_call_details;
    private LinearLayout ll_associated_records;
    private LinearLayout ll_call_details;
    /**
     * Null until the details request succeeds, then holds the first entry of the main record list.
     * Several places check it to decide whether the time label shows the record's duration or
     * nothing.
     */
    public CallMainCDRInfo callMainCDRInfo;

    /**
     * Created only when the detail response has a non-empty party list; it stays null otherwise.
     */
    private SobotTMCallDetailsAdapter mAdapter;
    /**
     * Time zone string from CommonUtils, read in onCreate; used for the start time and handed to
     * the agent-details adapter. It is empty if used before onCreate.
     */
    private String zone = "";

    //倍速选择弹窗
    private PopupWindow popupWindow;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Every progress poller goes through this one handler, which lets any pause or
     * end path cancel it with removeCallbacks(runnable).
     */
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation; later changes to the device zone are not picked up
        // until the fragment is recreated.
        zone = CommonUtils.getTimeZone();
    }

    //播放录音的部分
    private Runnable runnable;
    //当前正在播放录音的
    private String playingRecordingUrl;
    //记录播放录音的时长
    private long playingRecordingDuration;
    /**
     * Shared by the main recording and every voicemail row. Both pause buttons set it, and only
     * onPlayEnd clears it. Together with playingRecordingUrl it decides whether a play tap resumes
     * the player or restarts it from the beginning.
     */
    private boolean isPauseRecording;//播放录音是否被暂停
    private boolean isPlayLeavemsgRecording;//留言录音是否正在播放
    private boolean isPauseLeavemsgRecording;//留言录音是否被暂停
    /**
     * The m_voice_* fields point at the widgets of whichever control last started playing.
     * voiceRunnable replaces them, and the poller, onPlayEnd and onPause update them. They are
     * null until the first play tap.
     */
    private TextView m_voice_time;
    private SeekBar m_voice_schedule;
    private ImageView m_voice_play;
    private ImageView m_voice_pause;
    private TextView m_voice_play_frequency;

    /**
     * 毫秒转换为分秒
     *
     * @param oldTime
     * @return
     */
    private String parseTime(long oldTime) {
        // Formats the minute and second fields of a Date built from the millisecond value, in the
        // default time zone. For example, 75000 ms formats as 01:15 when that zone's offset is a
        // whole number of hours.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(oldTime));
    }

    /**
     * 切换当前播放的录音控件，并定时刷新播放进度
     */
    public void voiceRunnable(final String audioUrl, final long duration, final ImageView iv_voice_play, final ImageView iv_voice_pause, final SeekBar sb_voice_schedule, final TextView tv_voice_time, TextView tv_voice_play_frequency) {
        // Runs only when a different recording was active before. Its widgets are returned to idle
        // (play icon shown, pause hidden, bar at 0, label "00:00/total") before this control takes
        // over. Example: the main recording is playing and a voicemail play is tapped, so the main
        // row's controls reset. The label is rewritten only once the call record has loaded.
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
        // The new control now owns the shared widget fields. The pause icon is shown because
        // playback is starting or resuming.
        m_voice_time = tv_voice_time;
        m_voice_schedule = sb_voice_schedule;
        m_voice_play = iv_voice_play;
        m_voice_play.setVisibility(View.GONE);
        m_voice_pause = iv_voice_pause;
        m_voice_pause.setVisibility(View.VISIBLE);
        // Stored so a later play tap can compare URLs to decide resume or restart, and so the
        // label can show the total length.
        playingRecordingUrl = audioUrl;
        playingRecordingDuration = duration;
        // Cancels any earlier poller so that only one runnable updates the shared widgets at a
        // time.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = new Runnable() {

            public void run() {
                // Reposts itself before doing any work, so polling continues every 200 ms in both
                // branches until someone calls removeCallbacks with this runnable.
                handler.postDelayed(this, 200);
                if (AudioTools.getInstance().isPlaying()) {
                    int progress = AudioTools.getInstance().getCurrentPosition();
                    // Progress and max both come from the player in milliseconds. Because the
                    // bar's max equals the player duration, the seek listeners can pass the bar
                    // progress straight to seekTo.
                    int max = AudioTools.getInstance().getDuration();
                    SobotLogUtils.i("Current position: " + progress + " duration: " + max + "播放进度");
                    m_voice_schedule.setProgress(progress);
                    m_voice_schedule.setMax(max);
                    // Once the record has loaded, the total comes from the stored duration via
                    // formatCallTimeDurationTwo; otherwise both halves are player milliseconds
                    // formatted by parseTime.
                    if (callMainCDRInfo != null) {
                        m_voice_time.setText(parseTime(progress) + "/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
                    } else {
                        m_voice_time.setText(parseTime(progress) + "/" + parseTime(max));
                    }
                } else {
                    // While the player is not playing (for example before it has started or after
                    // it ends), the bar shows 0 and the label shows "00:00/total".
                    if (callMainCDRInfo != null) {
                        m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
                    }
                    m_voice_schedule.setProgress(0);
                }

            }
        };
        // The first tick runs 100 ms after the tap; later ticks follow every 200 ms.
        handler.postDelayed(runnable, 100);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView also starts the details request, so every view creation triggers a fresh
        // network call.
        View view = inflater.inflate(R.layout.tm_fragment_call_info, container, false);
        initView(view);
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle is dereferenced directly, so callers must pass a non-null bundle.
        callID = bundle.getString("callID", "");
    }


    /**
     * Binds the views, wires the selector and copy clicks, hides two of the three panels, and then
     * requests the call details. Everything that depends on data is built in the callback, so
     * until it returns the layout shows its default contents.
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
        // The agent-details and associated-records panels start hidden, which leaves the
        // call-record panel as the first panel shown.
        ll_agent_call_details.setVisibility(View.GONE);
        ll_associated_records.setVisibility(View.GONE);
        //录音
        ll_sound_recording = (LinearLayout) view.findViewById(R.id.ll_sound_recording);
        // Voicemail rows are added to this container in code, one per trace, inside the success
        // callback.
        ll_sound_leavemsg = (LinearLayout) view.findViewById(R.id.ll_sound_leavemsg);
        //通话记录详情
        tv_time_start = (TextView) view.findViewById(R.id.tv_time_start);
        tv_customer_no = (TextView) view.findViewById(R.id.tv_customer_no);
        iv_customer_no_copy = (ImageView) view.findViewById(R.id.iv_customer_no_copy);
        iv_customer_no_copy.setOnClickListener(this);
        tv_belonging_place = (TextView) view.findViewById(R.id.tv_belonging_place);
        tv_relay_number = (TextView) view.findViewById(R.id.tv_relay_number);
        tv_answering_seat = (TextView) view.findViewById(R.id.tv_answering_seat);
        tv_call_duration = (TextView) view.findViewById(R.id.tv_call_duration);
        tv_call_results = (TextView) view.findViewById(R.id.tv_call_results);
        tv_call_id = (TextView) view.findViewById(R.id.tv_call_id);
        iv_call_id_copy = (ImageView) view.findViewById(R.id.iv_call_id_copy);
        iv_call_id_copy.setOnClickListener(this);
        tv_source_type = (TextView) view.findViewById(R.id.tv_source_type);
        tv_source_number = (TextView) view.findViewById(R.id.tv_source_number);
        rv_agent_call_details = (RecyclerView) view.findViewById(R.id.rv_agent_call_details);


        // The response arrives in onSuccess; onFailure is empty, so on an error the fields keep
        // whatever the layout shows.
        zhiChiApi.getCallDetails(this, callID, new SobotResultCallBack<CallDetailEntity>() {
            @Override
            public void onSuccess(CallDetailEntity callDetailEntity) {
                // A null entity leaves the screen unchanged. The main-record block and the
                // party-list block are checked separately, so either one can render without the
                // other.
                if (callDetailEntity != null) {
                    if (callDetailEntity.getMainCDRInfoList() != null && callDetailEntity.getMainCDRInfoList().size() > 0) {
                        // Only the first main record is shown; any other entries in the list are
                        // ignored.
                        callMainCDRInfo = callDetailEntity.getMainCDRInfoList().get(0);
                        // The main player is built only when the record has a URL and
                        // CallPermissionManager grants the given permission key. Otherwise
                        // ll_sound_recording keeps its layout visibility.
                        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getRecordUrl()) && CallPermissionManager.isHasPermission("scc-thxq-lybf")) {
                            // These lookups use the inflated view captured by the callback, so
                            // they depend on the fragment's view hierarchy having been created
                            // already.
                            final TextView tv_voice_play_frequency = (TextView) view.findViewById(R.id.tv_voice_play_frequency);
                            final TextView tv_voice_time = (TextView) view.findViewById(R.id.tv_voice_time);
                            final SeekBar sb_voice_schedule = (SeekBar) view.findViewById(R.id.sb_voice_schedule);
                            final ImageView iv_voice_play = (ImageView) view.findViewById(R.id.iv_voice_play);
                            final ImageView iv_voice_pause = (ImageView) view.findViewById(R.id.iv_voice_pause);
                            final AudioInfoModel au = new AudioInfoModel();
                            // The player URL is the record URL followed by "?Authorization=" and
                            // the current login token, so the audio request carries the token as a
                            // query parameter.
                            au.setAudioUrl(callMainCDRInfo.getRecordUrl() + "?Authorization=" + SobotLoginTools.getInstance().getToken());
                            // The record's duration, not the player's, feeds the label and is
                            // passed on to voiceRunnable as the total.
                            au.setDuration(callMainCDRInfo.getDuration());
                            ll_sound_recording.setVisibility(View.VISIBLE);
                            // Shows the idle label before any playback, for example "00:00/" plus
                            // the formatted total.
                            tv_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(callMainCDRInfo.getDuration()));
                            iv_voice_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sets the shared pause flag so the next play tap on the same
                                    // URL resumes instead of restarting. The poller is cancelled,
                                    // so the bar freezes at its current position.
                                    isPauseRecording = true;
                                    iv_voice_play.setVisibility(View.VISIBLE);
                                    iv_voice_pause.setVisibility(View.GONE);
                                    AudioTools.getInstance().pause();
                                    if (handler != null && runnable != null) {
                                        handler.removeCallbacks(runnable);
                                        runnable = null;
                                    }

                                }
                            });
                            // The same model object under another name; the speed chosen in the
                            // menu is written to it and applied by onPlayStart on a fresh start.
                            final AudioInfoModel speedAudioInfo = au;
                            iv_voice_play.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    iv_voice_play.setVisibility(View.GONE);
                                    iv_voice_pause.setVisibility(View.VISIBLE);
                                    // Marks this model as playing before it is handed to the
                                    // presenter or the player resumes.
                                    au.setVoideIsPlaying(true);
                                    // Resumes when a pause is pending and either no URL is
                                    // recorded or the recorded URL equals this one. Otherwise
                                    // clickPlayAudio stops whatever is playing and starts this
                                    // recording from the beginning. Example: the main recording is
                                    // paused and a voicemail play is tapped, so the URLs differ
                                    // and the voicemail starts fresh.
                                    if (isPauseRecording && (TextUtils.isEmpty(playingRecordingUrl) || playingRecordingUrl.equals(au.getAudioUrl()))) {
                                        //继续播放已暂停的录音
                                        AudioTools.getInstance().start();
                                    } else {
                                        clickPlayAudio(au);
                                    }
                                    // Runs after both branches so this control claims the shared
                                    // widgets and gets a new poller.
                                    voiceRunnable(au.getAudioUrl(), au.getDuration(), iv_voice_play, iv_voice_pause, sb_voice_schedule, tv_voice_time, tv_voice_play_frequency);
                                }
                            });

                            tv_voice_play_frequency.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Five speed options from 0.5 to 2.0. The float goes into each
                                    // item's obj field, which the click handler casts back to
                                    // Float.
                                    List<SobotActionItem> lineStatusActionItems = new ArrayList<>();
                                    lineStatusActionItems.add(new SobotActionItem("0.5", false, 0.5f));
                                    lineStatusActionItems.add(new SobotActionItem("1.0", false, 1.0f));
                                    lineStatusActionItems.add(new SobotActionItem("1.25", false, 1.25f));
                                    lineStatusActionItems.add(new SobotActionItem("1.5", false, 1.5f));
                                    lineStatusActionItems.add(new SobotActionItem("2.0", false, 2.0f));
                                    // The menu is 100 dp wide, with pixel sizes converted from dp
                                    // against the activity.
                                    SobotTMSpeedMenu callfrequencyMenu = new SobotTMSpeedMenu(getContext(), lineStatusActionItems, SobotDensityUtil.dp2px(getSobotActivity(), 100), new SobotTMSpeedMenu.PopItemClick() {
                                        @Override
                                        public void onPopItemClick(SobotActionItem actionItem, int index) {
                                            if (actionItem != null) {
                                                // The speed is stored on the model for the next
                                                // fresh start. It is applied to the player
                                                // immediately only while something is playing.
                                                speedAudioInfo.setSpeed((Float) actionItem.obj);
                                                tv_voice_play_frequency.setText("x " + actionItem.mTitle);
                                                if (AudioTools.getInstance().isPlaying()) {
                                                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed((Float) actionItem.obj));
                                                }
                                            }
                                            // Dismisses the window held in the shared popupWindow
                                            // field, which is the one assigned when this menu was
                                            // opened.
                                            popupWindow.dismiss();
                                        }
                                    });
                                    popupWindow = callfrequencyMenu.getPopWindow();
                                    // Drops the menu below the speed label, shifted 50 dp to the
                                    // left.
                                    popupWindow.showAsDropDown(tv_voice_play_frequency, SobotDensityUtil.dp2px(getSobotActivity(), -50), 0);


                                }
                            });


                            // Progress changes made by the poller report fromUser as false, so
                            // only a drag by the user triggers a seek.
                            sb_voice_schedule.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    // The value is in player milliseconds. An
                                    // IllegalStateException from the player is printed and
                                    // ignored, so a drag before playback has started does not
                                    // crash.
                                    if (fromUser) {
                                        try {
                                            AudioTools.getInstance().seekTo(seekBar.getProgress());
                                        } catch (IllegalStateException ex) {
                                            ex.printStackTrace();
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

                        // Voicemail rows are built only when the trace list is non-empty and the
                        // same permission key is granted; otherwise the container is hidden.
                        if (callMainCDRInfo.getLeaveMessageTraces() != null && callMainCDRInfo.getLeaveMessageTraces().size() > 0 && CallPermissionManager.isHasPermission("scc-thxq-lybf")) {
                            // Each trace gets one row built in code (play, pause, seek bar, time,
                            // speed) followed by a work-order link. Rows are appended in list
                            // order, and null traces are skipped.
                            for (int i = 0; i < callMainCDRInfo.getLeaveMessageTraces().size(); i++) {

                                final CallLeaveMessageTrace trace = callMainCDRInfo.getLeaveMessageTraces().get(i);
                                if (trace != null) {
                                    final AudioInfoModel au = new AudioInfoModel();
                                    // Uses the same URL scheme as the main recording: the trace
                                    // URL plus the login token as an Authorization query
                                    // parameter.
                                    au.setAudioUrl(trace.getRecordUrl() + "?Authorization=" + SobotLoginTools.getInstance().getToken());
                                    au.setDuration(trace.getRecordDuration());

                                    final LinearLayout ll_leavemsg_item = new LinearLayout(getSobotActivity());
                                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row
                                    // fills the container's width and wraps its height.
                                    LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(-1, -2);
                                    // 15 dp padding on all four sides of the row.
                                    ll_leavemsg_item.setPadding(SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 15));
                                    ll_leavemsg_item.setBackground(getResources().getDrawable(R.drawable.draw_call_arrange_ractangle_gray_bg));
                                    ll_leavemsg_item.setOrientation(LinearLayout.HORIZONTAL);
                                    ll_leavemsg_item.setGravity(Gravity.CENTER_VERTICAL);
                                    //播放按钮
                                    final ImageView iv_leavemsg_voice_play = new ImageView(getSobotActivity());
                                    LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(SobotDensityUtil.dp2px(getSobotActivity(), 24), SobotDensityUtil.dp2px(getSobotActivity(), 24));
                                    iv_leavemsg_voice_play.setLayoutParams(playLp);
                                    iv_leavemsg_voice_play.setBackgroundResource(R.drawable.call_icon_play);
                                    ll_leavemsg_item.addView(iv_leavemsg_voice_play);
                                    //暂停按钮
                                    final ImageView iv_leavemsg_voice_pause = new ImageView(getSobotActivity());
                                    LinearLayout.LayoutParams pauseLp = new LinearLayout.LayoutParams(SobotDensityUtil.dp2px(getSobotActivity(), 24), SobotDensityUtil.dp2px(getSobotActivity(), 24));
                                    iv_leavemsg_voice_pause.setLayoutParams(pauseLp);
                                    iv_leavemsg_voice_pause.setBackgroundResource(R.drawable.call_icon_pause);
                                    // The pause icon starts hidden; the play and pause icons are
                                    // toggled so that exactly one of them is visible.
                                    iv_leavemsg_voice_pause.setVisibility(View.GONE);
                                    ll_leavemsg_item.addView(iv_leavemsg_voice_pause);
                                    //进度条
                                    final SeekBar sb_leavemsg_voice_schedule = (SeekBar) View.inflate(getSobotActivity(), R.layout.tm_item_leave_track, null);
                                    // Zero width with weight 1 makes the bar take whatever
                                    // horizontal space the icons and labels leave free.
                                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                    sb_leavemsg_voice_schedule.setLayoutParams(slp);
                                    ll_leavemsg_item.addView(sb_leavemsg_voice_schedule);
                                    //音频时长
                                    final TextView tv_leavemsg_voice_time = new TextView(getSobotActivity());
                                    tv_leavemsg_voice_time.setTextSize(12f);
                                    tv_leavemsg_voice_time.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                                    lp.setMargins(0, 0, SobotDensityUtil.dp2px(getSobotActivity(), 8), 0);
                                    tv_leavemsg_voice_time.setLayoutParams(lp);
                                    ll_leavemsg_item.addView(tv_leavemsg_voice_time);
                                    //播放频率
                                    final TextView tv_leavemsg_voice_play_frequency = new TextView(getSobotActivity());
                                    tv_leavemsg_voice_play_frequency.setTextSize(10f);
                                    tv_leavemsg_voice_play_frequency.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
                                    // The speed label has a fixed 40 dp width so its text can
                                    // change without shifting the row.
                                    LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(SobotDensityUtil.dp2px(getSobotActivity(), 40), -2);
                                    tv_leavemsg_voice_play_frequency.setLayoutParams(flp);
                                    tv_leavemsg_voice_play_frequency.setBackground(getResources().getDrawable(R.drawable.draw_call_ractangle_gray2_bg));
                                    tv_leavemsg_voice_play_frequency.setGravity(Gravity.CENTER);
                                    tv_leavemsg_voice_play_frequency.setPadding(SobotDensityUtil.dp2px(getSobotActivity(), 2), SobotDensityUtil.dp2px(getSobotActivity(), 2), SobotDensityUtil.dp2px(getSobotActivity(), 2), SobotDensityUtil.dp2px(getSobotActivity(), 2));
                                    // Starts at "x 1.0" and is rewritten only through the speed
                                    // menu for this row.
                                    tv_leavemsg_voice_play_frequency.setText("x 1.0");
                                    ll_leavemsg_item.addView(tv_leavemsg_voice_play_frequency);


                                    // The row is added before its link, so each link appears
                                    // directly below its own row.
                                    ll_sound_leavemsg.addView(ll_leavemsg_item);
                                    //跳转到工单的按钮
                                    final TextView tv_associated_work_order = new TextView(getSobotActivity());
                                    // The link is added to the container for every trace, but it
                                    // stays hidden unless the trace carries a work-order result.
                                    tv_associated_work_order.setTextSize(12f);
                                    tv_associated_work_order.setTextColor(getResources().getColor(R.color.sobot_call_theme_color));
                                    // Applied only when the link is shown; its margins depend on
                                    // whether this is the last trace.
                                    LinearLayout.LayoutParams woLp = new LinearLayout.LayoutParams(-2, -2);
                                    ll_sound_leavemsg.addView(tv_associated_work_order);
                                    // Idle label built from the trace's own record duration.
                                    tv_leavemsg_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(trace.getRecordDuration()));
                                    iv_leavemsg_voice_pause.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Writes the same shared flag as the main recording's
                                            // pause button, so the resume check in either play
                                            // handler depends only on the recorded URL.
                                            isPauseRecording = true;
                                            iv_leavemsg_voice_play.setVisibility(View.VISIBLE);
                                            iv_leavemsg_voice_pause.setVisibility(View.GONE);
                                            AudioTools.getInstance().pause();
                                            if (handler != null && runnable != null) {
                                                handler.removeCallbacks(runnable);
                                                runnable = null;
                                            }

                                        }
                                    });
                                    iv_leavemsg_voice_play.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            iv_leavemsg_voice_play.setVisibility(View.GONE);
                                            iv_leavemsg_voice_pause.setVisibility(View.VISIBLE);
                                            au.setVoideIsPlaying(true);
                                            // Same rule as the main player: resume only if a pause
                                            // is pending and the URL matches or none is recorded;
                                            // otherwise restart through clickPlayAudio.
                                            if (isPauseRecording && (TextUtils.isEmpty(playingRecordingUrl) || playingRecordingUrl.equals(au.getAudioUrl()))) {
                                                //继续播放已暂停的录音
                                                AudioTools.getInstance().start();
                                            } else {
                                                clickPlayAudio(au);
                                            }
                                            // This row's widgets become the shared current
                                            // control, and any other control is reset first.
                                            voiceRunnable(au.getAudioUrl(), au.getDuration(), iv_leavemsg_voice_play, iv_leavemsg_voice_pause, sb_leavemsg_voice_schedule, tv_leavemsg_voice_time, tv_leavemsg_voice_play_frequency);
                                        }
                                    });

                                    tv_leavemsg_voice_play_frequency.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            List<SobotActionItem> lineStatusActionItems = new ArrayList<>();
                                            lineStatusActionItems.add(new SobotActionItem("0.5", false, 0.5f));
                                            lineStatusActionItems.add(new SobotActionItem("1.0", false, 1.0f));
                                            lineStatusActionItems.add(new SobotActionItem("1.25", false, 1.25f));
                                            lineStatusActionItems.add(new SobotActionItem("1.5", false, 1.5f));
                                            lineStatusActionItems.add(new SobotActionItem("2.0", false, 2.0f));
                                            SobotTMSpeedMenu callfrequencyMenu = new SobotTMSpeedMenu(getContext(), lineStatusActionItems, SobotDensityUtil.dp2px(getSobotActivity(), 100), new SobotTMSpeedMenu.PopItemClick() {
                                                @Override
                                                public void onPopItemClick(SobotActionItem actionItem, int index) {
                                                    if (actionItem != null) {
                                                        // Written to this trace's own model, so each
                                                        // voicemail keeps its own speed for its next fresh
                                                        // start.
                                                        au.setSpeed((Float) actionItem.obj);
                                                        tv_leavemsg_voice_play_frequency.setText("x " + actionItem.mTitle);
                                                        if (AudioTools.getInstance().isPlaying()) {
                                                            AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed((Float) actionItem.obj));
                                                        }
                                                    }
                                                    popupWindow.dismiss();
                                                }
                                            });
                                            popupWindow = callfrequencyMenu.getPopWindow();
                                            popupWindow.showAsDropDown(tv_leavemsg_voice_play_frequency, SobotDensityUtil.dp2px(getSobotActivity(), -50), 0);
                                        }
                                    });
                                    // Same behaviour as the main bar: only user drags seek, and an
                                    // IllegalStateException is printed and ignored.
                                    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            if (fromUser) {
                                                try {
                                                    AudioTools.getInstance().seekTo(seekBar.getProgress());
                                                } catch (IllegalStateException ex) {
                                                    ex.printStackTrace();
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

                                    // The link is shown only when the destination equals 1 and the
                                    // result code is non-empty. Its text is the localized label
                                    // followed by " #" and the code.
                                    if (trace.getDestination() == 1 && !TextUtils.isEmpty(trace.getDestinationResultCode())) {
                                        tv_associated_work_order.setText(getString("call_str_associated_work_0rder") + " #" + trace.getDestinationResultCode());
                                        tv_associated_work_order.setVisibility(View.VISIBLE);
                                        tv_associated_work_order.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Tapping the link sends a broadcast with action
                                                // "call_open_wordorder" and the result ID under
                                                // "orderId", after passing it through
                                                // SobotStringUtils.checkStringIsNull.
                                                Intent intent = new Intent();
                                                intent.setAction("call_open_wordorder");
                                                intent.putExtra("orderId", SobotStringUtils.checkStringIsNull(trace.getDestinationResultId()));
                                                getSobotActivity().sendBroadcast(intent);
                                            }
                                        });
                                        // With a link, every trace except the last puts 20 dp
                                        // below the link to separate it from the next row; the
                                        // last gets only the 5 dp top margin. In this branch the
                                        // row itself keeps itemLp with no margins.
                                        if (i < callMainCDRInfo.getLeaveMessageTraces().size() - 1) {
                                            woLp.setMargins(0, SobotDensityUtil.dp2px(getSobotActivity(), 5), 0, SobotDensityUtil.dp2px(getSobotActivity(), 20));
                                            tv_associated_work_order.setLayoutParams(woLp);
                                        } else {
                                            woLp.setMargins(0, SobotDensityUtil.dp2px(getSobotActivity(), 5), 0, 0);
                                            tv_associated_work_order.setLayoutParams(woLp);
                                        }
                                        ll_leavemsg_item.setLayoutParams(itemLp);
                                    } else {
                                        // Without a link, the row itself carries the 20 dp bottom
                                        // gap unless it is the last trace. The hidden link stays
                                        // in the container.
                                        if (i < callMainCDRInfo.getLeaveMessageTraces().size() - 1) {
                                            itemLp.setMargins(0, 0, 0, SobotDensityUtil.dp2px(getSobotActivity(), 20));
                                        }
                                        ll_leavemsg_item.setLayoutParams(itemLp);
                                        tv_associated_work_order.setVisibility(View.GONE);
                                    }

                                }
                            }
                            // Shown after the loop, even if every trace was null and no rows were
                            // added.
                            ll_sound_leavemsg.setVisibility(View.VISIBLE);
                        } else {
                            ll_sound_leavemsg.setVisibility(View.GONE);
                        }


                        // Start time formatted with the time zone read in onCreate.
                        tv_time_start.setText(SobotDateUtils.formatYMDHM(callMainCDRInfo.getStartTime(), zone));
                        // "- -" is the placeholder used throughout for empty or unknown values.
                        tv_customer_no.setText(TextUtils.isEmpty(callMainCDRInfo.getScreenNumber()) ? "- -" : callMainCDRInfo.getScreenNumber());
                        // Province and city are joined as "Province-City" when both are present.
                        // If only one is present it is shown alone, and if both are empty the
                        // placeholder is shown. Example: province "A" with an empty city gives
                        // "A".
                        if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                            tv_belonging_place.setText("- -");
                        } else if (!TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && !TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                            tv_belonging_place.setText(callMainCDRInfo.getAreaProvince() + "-" + callMainCDRInfo.getAreaCity());
                        } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                            tv_belonging_place.setText(callMainCDRInfo.getAreaProvince());
                        } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince())) {
                            tv_belonging_place.setText(callMainCDRInfo.getAreaCity());
                        }
                        // The nickname is appended in parentheses only when the gateway number
                        // itself is non-empty. Example: number "123" with nick "X" gives "123
                        // (X)".
                        String tempGatewayNumberNick = "";
                        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getGatewayNumberNick())) {
                            tempGatewayNumberNick = " (" + callMainCDRInfo.getGatewayNumberNick() + ")";
                        }
                        tv_relay_number.setText(TextUtils.isEmpty(callMainCDRInfo.getGatewayNumber()) ? "- -" : callMainCDRInfo.getGatewayNumber() + tempGatewayNumberNick);
                        // The agent ID is appended in parentheses only when both the name and the
                        // ID are non-empty; an empty name shows the placeholder even if an ID
                        // exists.
                        if (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentName())) {
                            tv_answering_seat.setText("- -");
                        } else {
                            tv_answering_seat.setText(callMainCDRInfo.getBelongAgentName() + (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentID()) ? "" : "(" + callMainCDRInfo.getBelongAgentID() + ")"));
                        }
                        // This field uses formatCallTimeDuration, while the player labels use
                        // formatCallTimeDurationTwo.
                        tv_call_duration.setText(SobotDateUtils.formatCallTimeDuration(callMainCDRInfo.getDuration()));
                        // Call type codes 1 to 3 map to string resources by key; any other value
                        // shows the placeholder.
                        if (callMainCDRInfo.getCallType() == 1) {
                            tv_call_type.setText(getString("sobot_custom_tnternal_call"));
                        } else if (callMainCDRInfo.getCallType() == 2) {
                            tv_call_type.setText(getString("sobot_call_record_in"));
                        } else if (callMainCDRInfo.getCallType() == 3) {
                            tv_call_type.setText(getString("call_pick_type_out"));
                        } else {
                            tv_call_type.setText("- -");
                        }

                        // Result codes 1 to 10, 21 and 22 map to string resources; every other
                        // value, including 11 to 20, shows the placeholder.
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
                        // The copy button reads this field, so after loading it copies either the
                        // call ID or the placeholder text.
                        tv_call_id.setText(TextUtils.isEmpty(callMainCDRInfo.getCallID()) ? "- -" : callMainCDRInfo.getCallID());

                        // Source type codes 1 to 7 map to string resources; any other value shows
                        // the placeholder.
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
                        // A present source code is shown in the theme colour; the placeholder
                        // keeps the layout's colour.
                        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getSourceCode())) {
                            tv_source_number.setText(callMainCDRInfo.getSourceCode());
                            tv_source_number.setTextColor(getResources().getColor(R.color.sobot_call_theme_color));
                        } else {
                            tv_source_number.setText("- -");
                        }

                    }
                    //通话座席信息
                    if (callDetailEntity.getPartyCDRInfoList() != null && callDetailEntity.getPartyCDRInfoList().size() > 0) {
                        // The agent list is built only from a non-empty party list; otherwise the
                        // RecyclerView has no adapter and shows nothing.
                        rv_agent_call_details.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
                        mAdapter = new SobotTMCallDetailsAdapter(getSobotActivity(), callDetailEntity.getPartyCDRInfoList(), zone);
                        rv_agent_call_details.setAdapter(mAdapter);
                    }

                }
            }

            // Failures are ignored, leaving the layout defaults on screen.
            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }


    /**
     * The three selectors behave as tabs. Each shows exactly one panel, gives the selected
     * selector the theme background and white text, and gives the others gray text on a
     * transparent background. The info icon has its own branch for a tip dialog, and the two copy
     * icons put text on the clipboard.
     */
    @Override
    public void onClick(View view) {
        // Selects the call-record panel and switches the info icon back to its gray variant.
        if (view == tv_call_record) {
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
        } else if (view == ll_call_details) {
            // Selects the agent-details panel; its info icon switches to the white variant to
            // match the theme background.
            sv_call_record.setVisibility(View.GONE);
            ll_agent_call_details.setVisibility(View.VISIBLE);
            ll_associated_records.setVisibility(View.GONE);
            tv_call_record.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_call_record.setBackgroundResource(R.color.sobot_call_transparent);
            tv_agent_call_details.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            ll_call_details.setBackgroundResource(R.drawable.draw_call_ractangle_theme_bg);
            // The icon is reset to the gray variant in the other two tab branches.
            iv_agent_call_details.setImageResource(R.drawable.call_icon_info_white);
            tv_associated_records.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_associated_records.setBackgroundResource(R.color.sobot_call_transparent);
        } else if (view == tv_associated_records) {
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
        } else if (view == iv_agent_call_details) {
            // The tip dialog is cancelable and is shown under the tag "tipDialog" through the
            // fragment manager.
            SobotTMTipDialog tipDialog = new SobotTMTipDialog(getString("call_str_agent_call_details_title"), getString("call_str_agent_call_details_tip"));
            tipDialog.setCancelable(true);
            tipDialog.show(getFragmentManager(), "tipDialog");
        } else if (view == iv_call_id_copy) {
            // Copies only non-empty text, using the text-package ClipboardManager from the
            // application context. A toast confirms the copy.
            if (!TextUtils.isEmpty(tv_call_id.getText().toString())) {
                ClipboardManager cmb = (ClipboardManager) getSobotActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_call_id.getText().toString());
                cmb.getText();
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_ctrl_v_success"));
            }
        } else if (view == iv_customer_no_copy) {
            // Same copy flow for the customer number field, which holds the placeholder when the
            // record has no number.
            if (!TextUtils.isEmpty(tv_customer_no.getText().toString())) {
                ClipboardManager cmb = (ClipboardManager) getSobotActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_customer_no.getText().toString());
                cmb.getText();
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_ctrl_v_success"));
            }
        }
    }

    @Override
    public void onPause() {
        // When something is playing, the player is paused, the poller is cancelled and the current
        // control is reset to its idle look. The shared pause flag is left unchanged, so the next
        // play tap follows whatever resume rule that flag implies.
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().pause();
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            // The label is reset only once the record has loaded, matching the other reset paths.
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
        // Focus is released whether or not playback was active.
        abandonAudioFocus();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the poller before the views go away, so it never updates widgets of a destroyed
        // view.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        super.onDestroyView();
    }

    //录音播放逻辑
    AudioPlayPresenter mAudioPlayPresenter = null;
    /**
     * Created on the first fresh play and reused afterwards. The callback reads the shared
     * m_voice_* fields, so it always updates whichever control is current.
     */
    AudioPlayCallBack mAudioPlayCallBack = null;

    /**
     * Starts a recording from the beginning. It stops any current playback, resets and re-requests
     * audio focus, creates the presenter on first use, and then hands the model and callback to
     * the presenter.
     */
    public void clickPlayAudio(final AudioInfoModel audioInfoModel) {
        // Stopping here means that only one recording plays at a time across the main player and
        // all voicemail rows.
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().stop();
        }
        // The order matters. abandonAudioFocus uses the old request and nulls audioManager,
        // initAudioManager fetches the manager again and builds a new request, and
        // requestAudioFocus then sends that new request.
        abandonAudioFocus();
        initAudioManager();
        requestAudioFocus();
        // Built with the application context, so it is not tied to the activity instance.
        if (mAudioPlayPresenter == null) {
            mAudioPlayPresenter = new AudioPlayPresenter(
                    getSobotActivity().getApplicationContext());
        }
        if (mAudioPlayCallBack == null) {
            mAudioPlayCallBack = new AudioPlayCallBack() {
                @Override
                public void onPlayStart(AudioInfoModel mCurrentMsg) {
                    // Applies the speed stored on the model as playback starts, so a speed chosen
                    // while idle takes effect on the next fresh start.
                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed(mCurrentMsg.getSpeed()));
                }

                @Override
                public void onPlayEnd(AudioInfoModel mCurrentMsg) {
                    // On end, the pause flag is cleared so the next tap restarts the recording.
                    // Focus is released, the poller is cancelled and the current control returns
                    // to idle.
                    isPauseRecording = false;
                    abandonAudioFocus();
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                        runnable = null;
                    }
                    // The label uses the ended model's own duration and is written only once the
                    // record has loaded.
                    if (callMainCDRInfo != null) {
                        m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(mCurrentMsg.getDuration()));
                    }
                    m_voice_schedule.setProgress(0);
                    m_voice_play.setVisibility(View.VISIBLE);
                    m_voice_pause.setVisibility(View.GONE);
                }
            };
        }
        // The presenter receives the model and the shared callback; onPlayStart and onPlayEnd
        // report back through that callback.
        mAudioPlayPresenter
                .clickAudio(audioInfoModel, mAudioPlayCallBack);
    }

    /**
     * Rebuilt on every initAudioManager call, along with the attributes and the focus request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    /**
     * Set back to null by abandonAudioFocus, which is why clickPlayAudio fetches it again through
     * initAudioManager before requesting focus.
     */
    public AudioManager audioManager = null;
    private AudioAttributes mAttribute;
    private AudioFocusRequest mFocusRequest;

    /**
     * Fetches the audio manager from the activity if needed, then builds a new focus listener,
     * media/music audio attributes and a transient-gain focus request. The request pauses when
     * ducked, accepts delayed gain, and delivers focus callbacks through a new Handler on the
     * calling thread.
     */
    public void initAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSobotActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        // Only transient focus loss is handled, and only by stopping the poller; the player itself
        // is not paused here, and every other focus change is ignored.
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        //短暂性丢失焦点，停止刷新进度
                        if (handler != null && runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //configuring audio attributes
        mAttribute = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        //requesting audio focus
        mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setWillPauseWhenDucked(true)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(audioFocusChangeListener, new Handler())
                .setAudioAttributes(mAttribute)
                .build();

    }

    /**
     * 请求焦点
     */
    public void requestAudioFocus() {
        // Falls back to getContext when the manager was cleared by an earlier abandon.
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Nothing is requested until initAudioManager has built a focus request.
        if (audioManager != null && mFocusRequest != null) {
            audioManager.requestAudioFocus(mFocusRequest);
        }
    }

    /**
     * 释放焦点
     */
    public void abandonAudioFocus() {
        // Abandons the last request if one exists, then clears the manager. The request object is
        // kept, so a later abandon without a new init does nothing because the manager is null.
        if (audioManager != null) {
            if (mFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            }
            audioManager = null;
        }
    }
}
