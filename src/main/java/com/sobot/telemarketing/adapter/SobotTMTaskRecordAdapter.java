/*
 * Binds call-record rows for a RecyclerView and lets one recording at a time be played inline,
 * with pause, resume, seek and a choice of speed. onBindViewHolder fills each row's text from a
 * CallMainCDRInfo and wires the row's controls. A play tap either resumes the paused player
 * through AudioTools or starts a new model through clickPlayAudio. voiceRunnable then points the
 * shared m_voice_* references at that row and starts a ticker that copies the player position into
 * the seek bar and time label. The fields playingRecordingUrl, isPauseRecording, runnable and the
 * focus request are shared by all rows, and both onPlayEnd and releasePlayback cancel the ticker
 * and give up audio focus.
 */
package com.sobot.telemarketing.adapter;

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
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.dialog.SobotTMSpeedMenu;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotLogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter with a single item type: every holder is a CallTaskRecordVH, and onBindViewHolder casts
 * to it without checking.
 */
public class SobotTMTaskRecordAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Kept by reference rather than copied here, so a caller that changes the list needs to notify
     * the adapter before getItemCount and binding see the change.
     */
    private List<CallMainCDRInfo> mData;
    /**
     * Time zone passed to SobotDateUtils.formatYMDHM when each call's start time is formatted.
     */
    private String zone;
    /**
     * Created on the constructing thread and posts the ticker to that thread's Looper, so the
     * adapter must be built on the UI thread for the ticker's view updates to work.
     */
    private Handler handler = new Handler();
    /**
     * Views of the row whose recording was last taken over by voiceRunnable. The ticker, onPlayEnd
     * and releasePlayback update these rather than any holder, and they stay null until the first
     * play tap.
     */
    private TextView m_voice_time;
    private SeekBar m_voice_schedule;
    private ImageView m_voice_pause;
    private ImageView m_voice_play;
    /**
     * Set by a pause tap or by releasePlayback, and cleared by onPlayEnd. The play tap reads it to
     * choose between resuming and a fresh start.
     */
    private boolean isPauseRecording;
    /**
     * Token-suffixed URL of the recording last handed to voiceRunnable. A play tap compares
     * against it to tell whether it is for the same recording, and the duration beside it restores
     * the previous row's label.
     */
    private String playingRecordingUrl;
    private long playingRecordingDuration;
    /**
     * Window of the most recently opened speed menu, dismissed from that menu's item callback.
     */
    private PopupWindow popupWindow;
    /**
     * Null until focus is requested, and set back to null by abandonAudioFocus, so each new
     * request fetches the service again.
     */
    public AudioManager audioManager = null;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    private AudioAttributes mAttribute;
    /**
     * Rebuilt by initAudioManager for each new playback. abandonAudioFocus releases whichever
     * request is current at that moment.
     */
    private AudioFocusRequest mFocusRequest;
    /**
     * Created lazily with the application context and reused. The callback below is likewise
     * created once and shared by every recording.
     */
    AudioPlayPresenter mAudioPlayPresenter = null;
    AudioPlayCallBack mAudioPlayCallBack = null;


    public SobotTMTaskRecordAdapter(Context context, List<CallMainCDRInfo> mData, String zone) {
        this.mContext = context;
        this.mData = mData;
        this.zone = zone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_task_record, viewGroup, false);
        return new CallTaskRecordVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        CallMainCDRInfo callMainCDRInfo = mData.get(position);
        CallTaskRecordVH viewHolder = (CallTaskRecordVH) vh;
        if (callMainCDRInfo != null) {
            // Timeline decoration: the last row hides its trailing line and the first row paints
            // its leading line fully transparent, so the connector is drawn only between rows.
            if (position == getItemCount() - 1) {
                viewHolder.v_line_end.setVisibility(View.GONE);
            } else {
                viewHolder.v_line_end.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                viewHolder.v_line.setBackgroundColor(0x00000000);
            } else {
                viewHolder.v_line.setBackgroundColor(mContext.getResources().getColor(R.color.call_line_second));
            }
            viewHolder.tv_time.setText(SobotDateUtils.formatYMDHM(callMainCDRInfo.getStartTime(), zone));
            // Call type codes 1, 2 and 3 map to localized labels. Any other code shows the "- -"
            // placeholder that this row uses for missing values.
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
            // Four cases: both parts empty gives "- -"; both present are joined with a hyphen, so
            // province "A" and city "B" give "A-B"; otherwise only the non-empty part is shown.
            if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                viewHolder.tv_belonging_place.setText("- -");
            } else if (!TextUtils.isEmpty(callMainCDRInfo.getAreaProvince()) && !TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                viewHolder.tv_belonging_place.setText(callMainCDRInfo.getAreaProvince() + "-" + callMainCDRInfo.getAreaCity());
            } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaCity())) {
                viewHolder.tv_belonging_place.setText(callMainCDRInfo.getAreaProvince());
            } else if (TextUtils.isEmpty(callMainCDRInfo.getAreaProvince())) {
                viewHolder.tv_belonging_place.setText(callMainCDRInfo.getAreaCity());
            }
            viewHolder.tv_relay_number.setText(callMainCDRInfo.getGatewayNumber());
            if (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentName())) {
                viewHolder.tv_answering_seat.setText("- -");
            } else {
                // The agent ID is appended in parentheses only when present, so name "Agent" with
                // ID "1001" gives "Agent(1001)", and without an ID just "Agent".
                viewHolder.tv_answering_seat.setText(callMainCDRInfo.getBelongAgentName() + (TextUtils.isEmpty(callMainCDRInfo.getBelongAgentID()) ? "" : ("(" + callMainCDRInfo.getBelongAgentID() + ")")));
            }
            viewHolder.tv_call_duration.setText(SobotDateUtils.formatCallTimeDuration(callMainCDRInfo.getDuration()));
            // Result codes 1 to 10, 21 and 22 each have a localized label. Any other code,
            // including 0 and 11 to 20, shows "- -".
            if (callMainCDRInfo.getCallResult() == 1) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_other_reasons));
            } else if (callMainCDRInfo.getCallResult() == 2) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_arrears));
            } else if (callMainCDRInfo.getCallResult() == 3) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_customer_number_blacklist));
            } else if (callMainCDRInfo.getCallResult() == 4) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_seat_side_not_found));
            } else if (callMainCDRInfo.getCallResult() == 5) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_customer_quick_hang));
            } else if (callMainCDRInfo.getCallResult() == 6) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_seat_side_not_answering));
            } else if (callMainCDRInfo.getCallResult() == 7) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_customer_not_answering));
            } else if (callMainCDRInfo.getCallResult() == 8) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_both_answered));
            } else if (callMainCDRInfo.getCallResult() == 9) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_str_relay_number_disabled));
            } else if (callMainCDRInfo.getCallResult() == 10) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_result_not_assigned));
            } else if (callMainCDRInfo.getCallResult() == 21) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.call_result_customer_answered));
            } else if (callMainCDRInfo.getCallResult() == 22) {
                viewHolder.tv_call_result.setText(mContext.getResources().getString(R.string.cal_result_system_unanswered));
            } else {
                viewHolder.tv_call_result.setText("- -");
            }

            // The value is parsed as a JSON array. Each entry with a non-empty key becomes "key
            // keyName;", so entries (1, Good) and (2, Fair) render as "1 Good;2 Fair;". The raw
            // text set first is always replaced, and an array that yields no usable entries leaves
            // the label empty rather than "- -".
            if (!TextUtils.isEmpty(callMainCDRInfo.getSatisfyResult())) {
                List<CallSatisfactionModel> list = SobotGsonUtil.jsonToList(callMainCDRInfo.getSatisfyResult(), CallSatisfactionModel.class);
                viewHolder.tv_satisfaction.setText(callMainCDRInfo.getSatisfyResult());
                StringBuffer tempSB = new StringBuffer();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CallSatisfactionModel satisfactionModel = list.get(i);
                        if (!TextUtils.isEmpty(satisfactionModel.getKey())) {
                            tempSB.append(SobotStringUtils.checkStringIsNull(satisfactionModel.getKey()))
                                    .append(" ")
                                    .append(SobotStringUtils.checkStringIsNull(satisfactionModel.getKeyName()))
                                    .append(";");
                        }
                    }
                }
                viewHolder.tv_satisfaction.setText(tempSB.toString());
            } else {
                viewHolder.tv_satisfaction.setText("- -");
            }
            viewHolder.tv_call_id.setText(!TextUtils.isEmpty(callMainCDRInfo.getCallID()) ? callMainCDRInfo.getCallID() : "- -");
        }

        // The player area shows only when the record has a URL and the user holds this playback
        // permission key. Otherwise the recycled holder's player area is hidden.
        if (!SobotStringUtils.isEmpty(callMainCDRInfo.getRecordUrl()) && CallPermissionManager.isHasPermission("scc-thxq-lybf")) {
            viewHolder.ll_voice_sound.setVisibility(View.VISIBLE);
            // A fresh AudioInfoModel is built on every bind. The listeners below capture it
            // together with this holder, and rebinding a recycled holder replaces all of them.
            AudioInfoModel au = new AudioInfoModel();
            // The login token is appended as an Authorization query parameter. This composed URL
            // is also the value stored in playingRecordingUrl and compared against it.
            au.setAudioUrl(callMainCDRInfo.getRecordUrl() + "?Authorization=" + SobotLoginTools.getInstance().getToken());
            au.setDuration(callMainCDRInfo.getDuration());
            // Speed comes from the record's tmpSpeed, which the speed menu writes back, so a
            // chosen speed survives rebinding.
            au.setSpeed(callMainCDRInfo.getTmpSpeed());
            viewHolder.tv_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(callMainCDRInfo.getDuration()));
            viewHolder.iv_voice_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is shared across rows, so a later play tap on the same recording
                    // resumes instead of reloading.
                    isPauseRecording = true;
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
                    // Resumes only when something is paused and either no recording is tracked or
                    // the tracked one is this one. A tap on a different recording goes through
                    // clickPlayAudio, which stops the current player and starts this model.
                    if (isPauseRecording && (TextUtils.isEmpty(playingRecordingUrl) || playingRecordingUrl.equals(au.getAudioUrl()))) {
                        AudioTools.getInstance().start();
                    } else {
                        clickPlayAudio(au);
                    }
                    // Runs after both the resume and the fresh-start path, so the shared view
                    // references and the ticker follow this row.
                    voiceRunnable(au.getAudioUrl(), au.getDuration(), viewHolder.iv_voice_play, viewHolder.iv_voice_pause, viewHolder.sb_voice_schedule, viewHolder.tv_voice_time, viewHolder.tv_voice_play_frequency);
                }
            });
            viewHolder.tv_voice_play_frequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<SobotActionItem> lineStatusActionItems = new ArrayList<>();
                    // Each entry carries its speed as a Float in obj and its text as the title.
                    // For example, 1.25 + "" gives "1.25", and after a pick the label reads "x
                    // 1.25".
                    lineStatusActionItems.add(new SobotActionItem(0.5 + "", false, 0.5f));
                    lineStatusActionItems.add(new SobotActionItem(1.0 + "", false, 1.0f));
                    lineStatusActionItems.add(new SobotActionItem(1.25 + "", false, 1.25f));
                    lineStatusActionItems.add(new SobotActionItem(1.5 + "", false, 1.5f));
                    lineStatusActionItems.add(new SobotActionItem(2.0 + "", false, 2.0f));
                    // Menu width is 100dp converted to pixels.
                    SobotTMSpeedMenu callfrequencyMenu = new SobotTMSpeedMenu(mContext, lineStatusActionItems, SobotDensityUtil.dp2px(mContext, 100), new SobotTMSpeedMenu.PopItemClick() {
                        @Override
                        public void onPopItemClick(SobotActionItem item, int position) {
                            if (item != null) {
                                callMainCDRInfo.setTmpSpeed((Float) item.obj);
                                au.setSpeed((Float) item.obj);
                                viewHolder.tv_voice_play_frequency.setText("x " + item.mTitle);
                                // A new speed reaches the player immediately only while it is
                                // playing. Otherwise it is just stored on the model, which
                                // onPlayStart reads when the presenter starts playback.
                                if (AudioTools.getInstance().isPlaying()) {
                                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed((Float) item.obj));
                                }
                            }
                            // Dismissed even when the item is null.
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow = callfrequencyMenu.getPopWindow();
                    // Anchored below the speed label and shifted 50dp to the left.
                    popupWindow.showAsDropDown(viewHolder.tv_voice_play_frequency, SobotDensityUtil.dp2px(mContext, -50), 0);
                }
            });

            viewHolder.sb_voice_schedule.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Only drags by the user seek, because the ticker's own setProgress calls
                        // arrive with fromUser false. Progress uses the scale the ticker set from
                        // AudioTools.getDuration, so it passes straight to seekTo. An
                        // IllegalStateException from a player that cannot seek in its current
                        // state is printed and ignored.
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
            viewHolder.ll_voice_sound.setVisibility(View.GONE);
        }
    }

    /**
     * Takes over the progress display for one row. If a different recording was tracked, that
     * row's controls are reset to idle first. Then the shared references, URL and duration switch
     * to the new row and a single ticker is started. It must follow every start or resume, because
     * the ticker and onPlayEnd only touch these shared references.
     */
    public void voiceRunnable(String videoUrl, long duration, ImageView iv_voice_play, ImageView iv_voice_pause, SeekBar sb_voice_schedule, TextView tv_voice_time, TextView tv_voice_play_frequency) {
        if (!TextUtils.isEmpty(playingRecordingUrl) && !playingRecordingUrl.equals(videoUrl)) {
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
        m_voice_time = tv_voice_time;
        m_voice_schedule = sb_voice_schedule;
        m_voice_play = iv_voice_play;
        m_voice_play.setVisibility(View.GONE);
        m_voice_pause = iv_voice_pause;
        m_voice_pause.setVisibility(View.VISIBLE);
        playingRecordingUrl = videoUrl;
        playingRecordingDuration = duration;
        // The old ticker is cancelled before it is replaced, because the field is the only handle
        // to it. Without this step, two tickers would update the views at once.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        runnable = new Runnable() {
            public void run() {
                // Rescheduling happens before the work, so the ticker keeps running even while the
                // player is idle. It stops only when removeCallbacks is called from onPlayEnd, a
                // transient focus loss, the list leaving the window, or the next voiceRunnable.
                handler.postDelayed(this, 200);
                // While the player is playing, the bar's max follows the player's duration and the
                // label shows elapsed time over the record's duration. Otherwise the label shows
                // 00:00 and the bar is emptied.
                if (AudioTools.getInstance().isPlaying()) {
                    int progress = AudioTools.getInstance().getCurrentPosition();
                    int max = AudioTools.getInstance().getDuration();
                    SobotLogUtils.i("Current position: " + progress + " duration: " + max + "播放进度");
                    m_voice_schedule.setProgress(progress);
                    m_voice_schedule.setMax(max);
                    // A negative record duration falls back to the player's own length, formatted
                    // by parseTime like the elapsed time.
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
        // The first tick comes after 100 ms, and each tick then reschedules itself every 200 ms.
        handler.postDelayed(runnable, 100);
    }

    /**
     * The single ticker. It is null whenever none is scheduled, and every canceller checks for
     * that before calling removeCallbacks.
     */
    private Runnable runnable;

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Watches the RecyclerView itself rather than its rows, so scrolling a row out of view does
     * not stop playback. Only the whole list leaving the window calls releasePlayback.
     */
    private final View.OnAttachStateChangeListener listAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            releasePlayback();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered per RecyclerView and removed in onDetachedFromRecyclerView, so an adapter
        // that is taken off a list stops reacting to that list's window changes.
        recyclerView.addOnAttachStateChangeListener(listAttachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(listAttachListener);
    }

    /**
     * Stops the ticker, pauses a playing recording so play can resume it, and gives up audio focus.
     */
    private void releasePlayback() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        if (AudioTools.getInstance().isPlaying()) {
            // Marking the pause lets a later play tap on the same recording resume through
            // AudioTools.start instead of reloading it.
            isPauseRecording = true;
            AudioTools.getInstance().pause();
            if (m_voice_play != null) {
                m_voice_play.setVisibility(View.VISIBLE);
            }
            if (m_voice_pause != null) {
                m_voice_pause.setVisibility(View.GONE);
            }
        }
        // Runs even when nothing is playing. After the first call it does nothing, because
        // abandonAudioFocus skips its work once audioManager is null.
        abandonAudioFocus();
    }

    /**
     * 播放语音
     */
    public void clickPlayAudio(AudioInfoModel audioInfoModel) {
        // Order matters. The running player is stopped first. The old focus request is abandoned
        // while mFocusRequest still refers to it. Only then does initAudioManager build a fresh
        // request, which requestAudioFocus submits.
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().stop();
        }
        abandonAudioFocus();
        initAudioManager();
        requestAudioFocus();
        audioInfoModel.getSpeed();
        if (mAudioPlayPresenter == null) {
            // The application context keeps the long-lived presenter from holding on to the
            // adapter's Context.
            mAudioPlayPresenter = new AudioPlayPresenter(mContext.getApplicationContext());
        }
        if (mAudioPlayCallBack == null) {
            // Created once and reused for every recording, so it reads the shared fields rather
            // than any one holder's views. onPlayEnd resets whichever row voiceRunnable last took
            // over.
            mAudioPlayCallBack = new AudioPlayCallBack() {
                @Override
                public void onPlayStart(AudioInfoModel model) {
                    // Speed is applied at start because a speed chosen while the player is stopped
                    // is only stored on the model.
                    AudioTools.getInstance().setPlaybackParams(new PlaybackParams().setSpeed(model.getSpeed()));
                }

                @Override
                public void onPlayEnd(AudioInfoModel model) {
                    // Clearing the flag makes the next play tap start afresh through
                    // clickPlayAudio.
                    isPauseRecording = false;
                    abandonAudioFocus();
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                        runnable = null;
                    }
                    m_voice_time.setText("00:00/" + SobotDateUtils.formatCallTimeDurationTwo(model.getDuration()));
                    m_voice_schedule.setProgress(0);
                    m_voice_play.setVisibility(View.VISIBLE);
                    m_voice_pause.setVisibility(View.GONE);
                }
            };
        }
        mAudioPlayPresenter.clickAudio(audioInfoModel, mAudioPlayCallBack);
    }

    public void initAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // A new listener and a new request are built on every call. Each reaches playback state
        // only through the shared fields.
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Only a transient loss acts here, and it only cancels the ticker. Permanent loss,
                // ducking and gains change nothing.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // 永久丢失音频焦点，如被其他的媒体播放器抢占了焦点。
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // 暂时丢失焦点，如来电。
                        if (handler != null && runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // 暂时丢失焦点，但是用户通常可以同低音量一直播放。如收到邮件或者短信的提示音
                        break;
                }
            }
        };

        mAttribute = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Asks for transient focus, pauses when ducked and accepts a delayed grant. The listener
        // runs on a Handler for the calling thread's Looper.
        mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setWillPauseWhenDucked(true)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(audioFocusChangeListener, new android.os.Handler())
                .setAudioAttributes(mAttribute)
                .build();

    }

    public void requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null && mFocusRequest != null) {
            // The grant result is not checked, so clickPlayAudio goes on to the presenter either
            // way.
            audioManager.requestAudioFocus(mFocusRequest);
        }

    }

    /**
     * Repeated calls do nothing after the first, because audioManager becomes null. mFocusRequest
     * is kept, and only initAudioManager replaces it.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            if (mFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            }
            audioManager = null;
        }
    }

    /**
     * 解析时间
     *
     * @param oldTime 毫秒数
     */
    private String parseTime(long oldTime) {
        // The millisecond count is formatted as a Date with the pattern mm:ss, so hours are not
        // shown. In a time zone with a whole-hour offset, 75,000 ms gives "01:15".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(oldTime));
    }

    /**
     * Holds one row's views, looked up once by ID from tm_item_task_record, so binding needs no
     * further lookups.
     */
    class CallTaskRecordVH extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public TextView tv_call_type;
        public TextView tv_customer_phone;
        public TextView tv_belonging_place;
        public TextView tv_relay_number;
        public TextView tv_answering_seat;
        public TextView tv_call_duration;
        public TextView tv_call_result;
        public TextView tv_satisfaction;
        public TextView tv_call_id;
        public View v_line;
        public View v_line_end;
        private LinearLayout ll_voice_sound;
        public ImageView iv_voice_play;
        public ImageView iv_voice_pause;
        public SeekBar sb_voice_schedule;
        private TextView tv_voice_time;
        private TextView tv_voice_play_frequency;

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

}
