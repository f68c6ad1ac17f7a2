/*
 * Binds call detail records to timeline rows. Each row shows the start time, call type, caller
 * area, answering agent, duration, result code and satisfaction. When a record has a recording URL
 * and the permission check passes, the row also gets an inline player with play, pause, seek and
 * speed controls. Every row drives the one AudioTools player, so the adapter tracks the active
 * row's views and URL; starting another recording resets the old row, and rebinding a recycled
 * view moves the progress ticker. One Handler runnable polls playback, and clickPlayAudio
 * abandons, rebuilds and re-requests audio focus before handing the clip to AudioPlayPresenter.
 */
package com.sobot.callsdk.v6.adapter;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.PlaybackParams;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.model.callinfo.CallSatisfactionModel;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.utils.SobotStringUtils;
import com.sobot.callbase.widget.voice.AudioInfoModel;
import com.sobot.callbase.widget.voice.AudioPlayCallBack;
import com.sobot.callbase.widget.voice.AudioPlayPresenter;
import com.sobot.callbase.widget.voice.AudioTools;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.dialog.CallSpeedMenu;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotLogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The ticker keeps posting to the handler until it is removed, so the hosting screen should call
 * removeVoiceRunnable when it goes away.
 */
public class CallTaskRecordAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<CallMainCDRInfo> mData;

    /**
     * Time zone passed to SobotDateUtils.formatYMDHM when the row's start time is formatted.
     */
    private String zone;

    private PopupWindow popupWindow;

    /**
     * Set to true on pause and back to false when playback ends; together with playingRecordingUrl
     * it decides whether a play click resumes or restarts.
     */
    private boolean isPauseRecording;

    /**
     * Created with the looper of the thread that builds the adapter; the ticker and its removals
     * all go through this one instance.
     */
    final private Handler handler = new Handler();

    /**
     * The single progress ticker, or null when none is scheduled; every path that stops it also
     * nulls it so a later check sees no ticker.
     */
    private Runnable runnable;

    /**
     * Set to null by abandonAudioFocus, so each clickPlayAudio fetches the system service again.
     */
    public AudioManager audioManager = null;

    private AudioFocusRequest mFocusRequest;

    private AudioAttributes mAttribute;

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    /**
     * The presenter and callback are created lazily on the first play and reused for every later
     * clip.
     */
    AudioPlayPresenter mAudioPlayPresenter = null;

    AudioPlayCallBack mAudioPlayCallBack = null;

    /**
     * The full URL with the token query appended, exactly as built during binding; string equality
     * with it marks which row is the active one.
     */
    private String playingRecordingUrl;

    /**
     * Record duration of the active row; it is used for the total part of the label and when that
     * row is reset to idle.
     */
    private long playingRecordingDuration;

    /**
     * The m_voice_* views belong to the row last passed to voiceRunnable; because holders are
     * recycled, they may show a different record by the time they are touched.
     */
    private SeekBar m_voice_schedule;//播放进度

    private ImageView m_voice_play;//播放按钮

    private ImageView m_voice_pause;//暂停按钮

    private TextView m_voice_time;

    public CallTaskRecordAdapter(Context context, List<CallMainCDRInfo> data, String zone) {
        this.mContext = context;
        this.mData = data;
        this.zone = zone;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.call_item_task_record, parent, false);
        return new CallTaskRecordVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        // The item itself is not required to be non-null; a null entry skips the text fields and
        // hides the player.
        final CallMainCDRInfo callMainCDRInfo = mData.get(index);
        final CallTaskRecordVH viewHolder = (CallTaskRecordVH) holder;
        if (callMainCDRInfo != null) {
            // The last row hides its trailing connector, and the first row's leading line is made
            // transparent, so the timeline starts and ends at the list's edges.
            if (index == getItemCount() - 1) {
                viewHolder.v_line_end.setVisibility(View.GONE);
            } else {
                viewHolder.v_line_end.setVisibility(View.VISIBLE);
            }
            if (index == 0) {
                viewHolder.v_line.setBackgroundColor(0);
            } else {
                viewHolder.v_line.setBackgroundColor(mContext.getResources().getColor(R.color.call_line_second));
            }
            viewHolder.tv_time.setText(SobotDateUtils.formatYMDHM(callMainCDRInfo.getStartTime(), zone));
            // Call type codes 1, 2 and 3 each map to a string resource; any other value, including
            // 0, shows "- -".
            if (callMainCDRInfo.getCallType() == 1) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.sobot_custom_tnternal_call));
            } else if (callMainCDRInfo.getCallType() == 2) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.sobot_call_record_in));
            } else if (callMainCDRInfo.getCallType() == 3) {
                viewHolder.tv_call_type.setText(mContext.getResources().getString(R.string.call_pick_type_out));
            } else {
                viewHolder.tv_call_type.setText("- -");
            }

            viewHolder.tv_customer_phone.setText(TextUtils.isEmpty(callMainCDRInfo.getScreenNumber()) ? "- -" : callMainCDRInfo.getScreenNumber());
            // 归属地
            if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                viewHolder.tv_belonging_place.setText("- -");
            } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) || TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                if (TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                    viewHolder.tv_belonging_place.setText(callMainCDRInfo.getAreaProvince());
                } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince())) {
                    viewHolder.tv_belonging_place.setText(callMainCDRInfo.getAreaCity());
                }
            } else {
                viewHolder.tv_belonging_place.setText(callMainCDRInfo.getAreaProvince() + "-" + callMainCDRInfo.getAreaCity());
            }
            viewHolder.tv_relay_number.setText(callMainCDRInfo.getGatewayNumber());

            if (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentName())) {
                viewHolder.tv_answering_seat.setText("- -");
            } else {
                // The agent ID is added in parentheses only when it is present, for example a name
                // followed by "(1001)".
                viewHolder.tv_answering_seat.setText(callMainCDRInfo.getBelongAgentName() + (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentID()) ? "" : "(" + callMainCDRInfo.getBelongAgentID() + ")"));
            }

            viewHolder.tv_call_duration.setText(SobotDateUtils.formatCallTimeDuration(callMainCDRInfo.getDuration()));

            // Known result codes are 1 through 10, plus 21 and 22 for inbound calls; any other
            // value shows "- -".
            if (callMainCDRInfo.getCallResult() == 1) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_other_reasons));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 2) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_arrears));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 3) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_customer_number_blacklist));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 4) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_seat_side_not_found));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 5) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_customer_quick_hang));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 6) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_seat_side_not_answering));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 7) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_customer_not_answering));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 8) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_both_answered));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 9) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_relay_number_disabled));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 10) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_result_not_assigned));    //呼叫结果
            } else if (callMainCDRInfo.getCallResult() == 21) {//呼入接听
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_result_customer_answered));
            } else if (callMainCDRInfo.getCallResult() == 22) {//呼入系统未接
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.cal_result_system_unanswered));
            } else {
                viewHolder.tv_call_result.setText("- -");
            }

            if (!TextUtils.isEmpty(callMainCDRInfo.getSatisfyResult())) {
                // The satisfaction field holds a JSON array that is parsed into
                // CallSatisfactionModel entries.
                List<CallSatisfactionModel> list = SobotGsonUtil.jsonToList(callMainCDRInfo.getSatisfyResult(), CallSatisfactionModel.class);
                viewHolder.tv_satisfaction.setText(callMainCDRInfo.getSatisfyResult());

                StringBuffer tempSB = new StringBuffer();
                // Each entry with a non-empty key adds "key keyName;", so two entries give "k1
                // n1;k2 n2;". When the list is empty or unparsable, the label ends up blank rather
                // than "- -".
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CallSatisfactionModel satisfactionModel = list.get(i);
                        if (!TextUtils.isEmpty(satisfactionModel.getKey())) {
                            tempSB.append(SobotStringUtils.checkStringIsNull(satisfactionModel.getKey())).append(" ").append(SobotStringUtils.checkStringIsNull(satisfactionModel.getKeyName())).append(";");
                        }
                    }
                }
                viewHolder.tv_satisfaction.setText(tempSB.toString());
            } else {
                viewHolder.tv_satisfaction.setText("- -");
            }
            viewHolder.tv_call_id.setText(!TextUtils.isEmpty(callMainCDRInfo.getCallID()) ? callMainCDRInfo.getCallID() : "- -");
        }

        // The player section needs three things: a non-null record, a non-empty recording URL and
        // the permission check. Otherwise the section is hidden.
        if (callMainCDRInfo != null && !SobotStringUtils.isEmpty(callMainCDRInfo.getRecordUrl()) && CallPermissionManager.isHasPermission("cccv6-thxq-lybf")) {
            //播放语音
            viewHolder.ll_voice_sound.setVisibility(View.VISIBLE);
            // A fresh model is built on each bind and captured by this row's listeners. Its speed
            // comes from the record's stored tmpSpeed, so a chosen speed survives rebinding.
            final AudioInfoModel au = new AudioInfoModel();
            // The login token is sent as the Authorization query parameter. Because the result is
            // also the identity compared against playingRecordingUrl, a changed token stops this
            // row from matching the playing one.
            au.setAudioUrl(callMainCDRInfo.getRecordUrl() + "?Authorization=" + SobotLoginTools.getInstance().getToken());
            au.setDuration(callMainCDRInfo.getDuration());
            au.setSpeed(callMainCDRInfo.getTmpSpeed());
            // The row is reset to its idle state first; the branch below then reattaches it if
            // this row's clip is the one playing.
            viewHolder.tv_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(callMainCDRInfo.getDuration()));
            viewHolder.sb_voice_schedule.setProgress(0);
            viewHolder.iv_voice_play.setVisibility(View.VISIBLE);
            viewHolder.iv_voice_pause.setVisibility(View.GONE);
            // If this row is the active clip, the ticker moves onto this holder's views. If
            // instead this holder's time view is the tracked one, now bound to another record, the
            // ticker is stopped so it no longer writes the old clip's progress into this row.
            if (au.getAudioUrl().equals(playingRecordingUrl) && AudioTools.getInstance().isPlaying()) {
                voiceRunnable(au.getAudioUrl(), au.getDuration(), viewHolder.iv_voice_play, viewHolder.iv_voice_pause, viewHolder.sb_voice_schedule, viewHolder.tv_voice_time, viewHolder.tv_voice_play_frequency);
            } else if (viewHolder.tv_voice_time == m_voice_time && runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            viewHolder.iv_voice_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks a pause so the next play click on the same URL resumes instead of
                    // restarting, stops the ticker, swaps the buttons and pauses the shared
                    // player.
                    isPauseRecording = true;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                        runnable = null;
                    }
                    viewHolder.iv_voice_play.setVisibility(View.VISIBLE);
                    viewHolder.iv_voice_pause.setVisibility(View.GONE);
                    AudioTools.getInstance().pause();
                }
            });
            viewHolder.iv_voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.iv_voice_play.setVisibility(View.GONE);
                    viewHolder.iv_voice_pause.setVisibility(View.VISIBLE);
                    au.setVoideIsPlaying(true);
                    // 暂停的是同一条录音时继续播放，否则重新播放
                    if (isPauseRecording && (TextUtils.isEmpty(playingRecordingUrl) || playingRecordingUrl.equals(au.getAudioUrl()))) {
                        AudioTools.getInstance().start();
                    } else {
                        clickPlayAudio(au);
                    }
                    voiceRunnable(au.getAudioUrl(), au.getDuration(), viewHolder.iv_voice_play, viewHolder.iv_voice_pause, viewHolder.sb_voice_schedule, viewHolder.tv_voice_time, viewHolder.tv_voice_play_frequency);
                }
            });
            viewHolder.tv_voice_play_frequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each item's obj carries the speed as a Float, which is read back when an
                    // item is picked.
                    List<SobotActionItem> lineStatusActionItems = new ArrayList<>();
                    lineStatusActionItems.add(new SobotActionItem("0.5", false, 0.5f));
                    lineStatusActionItems.add(new SobotActionItem("1.0", false, 1.0f));
                    lineStatusActionItems.add(new SobotActionItem("1.25", false, 1.25f));
                    lineStatusActionItems.add(new SobotActionItem("1.5", false, 1.5f));
                    lineStatusActionItems.add(new SobotActionItem("2.0", false, 2.0f));
                    CallSpeedMenu callfrequencyMenu = new CallSpeedMenu(mContext, lineStatusActionItems, SobotDensityUtil.dp2px(mContext, 100), new CallSpeedMenu.PopItemClick() {
                        @Override
                        public void onPopItemClick(SobotActionItem item, int tindex) {
                            if (item != null) {
                                try {
                                    // The speed is stored on the record at the bind-time index so
                                    // that later binds restore it; any failure here is only
                                    // logged.
                                    mData.get(index).setTmpSpeed((Float) item.obj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                au.setSpeed((Float) item.obj);
                                viewHolder.tv_voice_play_frequency.setText("x " + item.mTitle);
                                // The speed is applied at once only while something is playing.
                                // Otherwise onPlayStart applies the model's speed the next time
                                // this clip starts through clickPlayAudio.
                                if (AudioTools.getInstance().isPlaying()) {
                                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed((Float) item.obj));
                                }
                            }
                            // popupWindow is assigned just below, before the menu is shown, so it
                            // is set by the time an item can be clicked.
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow = callfrequencyMenu.getPopWindow();
                    // The menu drops below the speed label, shifted 50 dp to the left.
                    popupWindow.showAsDropDown(viewHolder.tv_voice_play_frequency, SobotDensityUtil.dp2px(mContext, -50), 0);
                }
            });

            //拖动条发生变化时候才调用
            viewHolder.sb_voice_schedule.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The ticker's own setProgress calls also trigger this with fromUser false;
                    // ignoring them keeps polling from seeking the player. Progress is on the
                    // player's scale, because the ticker sets the bar's max to the player's
                    // duration.
                    if (fromUser) {
                        //开始点击进度条
                        //设置指定位置的方法，精准到毫秒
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
            });

        } else {
            //不播放语音
            viewHolder.ll_voice_sound.setVisibility(View.GONE);
        }

    }

    /**
     * 播放录音时刷新进度
     *
     * @param url
     * @param duration
     * @param iv_voice_play
     * @param iv_voice_pause
     * @param sb_voice_schedule
     * @param tv_voice_time
     * @param tv_voice_play_frequency
     */
    public void voiceRunnable(String url, long duration, ImageView iv_voice_play, ImageView iv_voice_pause, SeekBar sb_voice_schedule, TextView tv_voice_time, TextView tv_voice_play_frequency) {
        // When a different URL was active, the previous row's views are reset to idle using the
        // duration stored for that row, before the fields are repointed.
        if (!TextUtils.isEmpty(playingRecordingUrl)) {
            if (!playingRecordingUrl.equals(url)) {//切换到其他录音时，重置上一条录音的播放状态
                if (m_voice_time != null) {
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
        }
        // The fields now point at the new row's views and URL, and that row shows the pause
        // button.
        m_voice_time = tv_voice_time;
        m_voice_schedule = sb_voice_schedule;
        m_voice_play = iv_voice_play;
        m_voice_play.setVisibility(View.GONE);
        m_voice_pause = iv_voice_pause;
        m_voice_pause.setVisibility(View.VISIBLE);
        playingRecordingUrl = url;
        playingRecordingDuration = duration;
        // Any older ticker is removed first, so at most one runnable is scheduled at a time.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                // The ticker reposts itself every 200 ms for as long as it is not removed; it is
                // removed on pause, and shows 00:00 with zero progress while nothing is playing.
                handler.postDelayed(this, 200);
                // While playing, the bar's max and progress follow the player's duration and
                // position. The total in the label uses the stored record duration when it is 0 or
                // more, and otherwise falls back to the player's own duration.
                if (AudioTools.getInstance().isPlaying()) {
                    int progress = AudioTools.getInstance().getCurrentPosition();
                    int max = AudioTools.getInstance().getDuration();
                    SobotLogUtils.i("Current position: " + progress + " duration: " + max + "播放进度");
                    m_voice_schedule.setProgress(progress);
                    m_voice_schedule.setMax(max);

                    if (playingRecordingDuration >= 0) {
                        m_voice_time.setText(parseTime(progress) + "/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
                    } else {
                        m_voice_time.setText(parseTime(progress) + "/" + parseTime(max));
                    }
                } else {
                    m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(playingRecordingDuration));
                    m_voice_schedule.setProgress(0);
                }
            }
        };
        // The first tick comes after 100 ms; the runnable then reposts itself every 200 ms.
        handler.postDelayed(runnable, 100);  // 开始计时器
    }

    /**
     * 离开页面时移除进度刷新任务
     */
    public void removeVoiceRunnable() {
        // Only the UI refresh stops here; the shared player is not paused or stopped.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    @Override
    public int getItemCount() {
        // mData must be non-null, since it is read without a check.
        return mData.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding avoids repeated lookups.
     */
    class CallTaskRecordVH extends RecyclerView.ViewHolder {

        private LinearLayout ll_voice_sound;
        public TextView tv_call_type, tv_time;  // 呼叫类型
        public TextView tv_call_duration; // 通话时长
        public TextView tv_answering_seat; // 应答坐席
        public TextView tv_call_result; // 呼叫结果
        public View v_line, v_line_end;
        public ImageView iv_voice_play,iv_voice_pause;//播放暂停的按钮
        public SeekBar sb_voice_schedule;//录音的进度条
        private TextView tv_voice_time, tv_voice_play_frequency;
        public TextView tv_customer_phone; // 客户电话
        public TextView tv_belonging_place; // 归属地
        public TextView tv_relay_number; // 中继号码
        public TextView tv_satisfaction; // 满意度
        public TextView tv_call_id; //呼叫id


        public CallTaskRecordVH(View itemView) {
            super(itemView);
            ll_voice_sound = itemView.findViewById(R.id.ll_voice_sound);
            tv_call_type = itemView.findViewById(R.id.tv_call_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_call_duration = itemView.findViewById(R.id.tv_call_duration);
            tv_answering_seat = itemView.findViewById(R.id.tv_answering_seat);
            tv_call_result = itemView.findViewById(R.id.tv_call_result);
            v_line = itemView.findViewById(R.id.v_line);
            v_line_end = itemView.findViewById(R.id.v_line_end);
            iv_voice_play = itemView.findViewById(R.id.iv_voice_play);
            iv_voice_pause = itemView.findViewById(R.id.iv_voice_pause);
            sb_voice_schedule = itemView.findViewById(R.id.sb_voice_schedule);
            tv_voice_time = itemView.findViewById(R.id.tv_voice_time);
            tv_voice_play_frequency = itemView.findViewById(R.id.tv_voice_play_frequency);
            tv_customer_phone = itemView.findViewById(R.id.tv_customer_phone);
            tv_belonging_place = itemView.findViewById(R.id.tv_belonging_place);
            tv_relay_number = itemView.findViewById(R.id.tv_relay_number);
            tv_satisfaction = itemView.findViewById(R.id.tv_satisfaction);
            tv_call_id = itemView.findViewById(R.id.tv_call_id);
        }
    }

    public void clickPlayAudio(AudioInfoModel audioInfoModel) {
        // Any clip that is playing is stopped first. Abandoning focus also clears audioManager, so
        // initAudioManager fetches the service again and builds a new focus request before it is
        // requested.
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().stop();
        }
        abandonAudioFocus();
        initAudioManager();
        requestAudioFocus();
        float speed = audioInfoModel.getSpeed();
        if (mAudioPlayPresenter == null) {
            mAudioPlayPresenter = new AudioPlayPresenter(mContext.getApplicationContext());
        }
        if (mAudioPlayCallBack == null) {
            mAudioPlayCallBack = new AudioPlayCallBack() {
                @Override
                public void onPlayStart(AudioInfoModel audioPlayModel) {
                    // The chosen speed is applied once playback has started, since it is set on
                    // the running player.
                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed(audioPlayModel.getSpeed()));
                }

                @Override
                public void onPlayEnd(AudioInfoModel audioPlayModel) {
                    // Clearing the pause flag makes the next play click restart the clip through
                    // clickPlayAudio instead of resuming it.
                    isPauseRecording = false;
                    abandonAudioFocus();
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                        runnable = null;
                    }
                    // The reset targets the m_voice_* views of the row that was active when
                    // playback ended, using the finished model's duration.
                    m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(audioPlayModel.getDuration()));
                    m_voice_schedule.setProgress(0);
                    m_voice_play.setVisibility(View.VISIBLE);
                    m_voice_pause.setVisibility(View.GONE);
                }
            };
        }
        mAudioPlayPresenter.clickAudio(audioInfoModel, mAudioPlayCallBack);
    }

    /**
     * 初始化音频管理
     */
    public void initAudioManager() {
        // Each call replaces the listener and the focus request, while keeping any audioManager
        // that is already set.
        if (audioManager == null) {
            // 获取系统音频管理器
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Only a transient loss is handled, and only by stopping the progress ticker; the
                // player itself is not paused here, and every other focus change is ignored.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // 短暂失去焦点时停止刷新播放进度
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
        //获取焦点模式，这里采用的是“短暂性获得焦点”模式。
        int focusRequestType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        // 告诉系统当前获得焦点的用途，系统会用来管理音频的路由策略。
        mAttribute = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        // AudioFocusRequest requires API 26. With willPauseWhenDucked set, the system reports
        // ducking to the listener instead of lowering the volume itself. Delayed gain is accepted,
        // and the listener is called on a Handler created on the calling thread.
        mFocusRequest = new AudioFocusRequest.Builder(focusRequestType)
                .setWillPauseWhenDucked(true)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(audioFocusChangeListener, new Handler())
                .setAudioAttributes(mAttribute)
                .build();
    }

    /**
     * 请求音频焦点
     */
    public void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // Focus is requested only after initAudioManager has built mFocusRequest; without it, this
        // call does nothing.
        if (audioManager != null && mFocusRequest != null) {
            audioManager.requestAudioFocus(mFocusRequest);
        }
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus() {
        // The request is abandoned and the manager reference cleared, but mFocusRequest is kept
        // until initAudioManager replaces it.
        if (audioManager != null) {
            if (mFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            }
            audioManager = null;
        }
    }

    /**
     * Formats a millisecond value as mm:ss in UTC so the local offset does not shift it; 75000
     * gives "01:15". Because the hour part is dropped, 3,660,000 ms (61 minutes) shows as "01:00".
     */
    private String parseTime(long oldTime) {
        // 指定时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // 按时长格式化，不受本地时区偏移影响
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 格式化要显示的文字
        return sdf.format(new Date(oldTime));
    }
}
