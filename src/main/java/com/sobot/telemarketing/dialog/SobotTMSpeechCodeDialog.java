/*
 * Bottom dialog for choosing a speech codec: Opus, G.711 alaw or G.711 ulaw. The current choice is
 * held in code as one of those exact strings and decides which row's marker image is visible.
 * Tapping a row reports that row's string to a SpeechCodeListener and closes the dialog without
 * changing code itself. The dialog supplies the layout, container and view hooks of
 * SobotTMBottomDialog.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sobot.telemarketing.R;

public class SobotTMSpeechCodeDialog extends SobotTMBottomDialog implements View.OnClickListener {
    private RelativeLayout rl_opus;
    private RelativeLayout rl_ulaw;
    private RelativeLayout rl_alaw;
    private ImageView iv_opus_type;
    private ImageView iv_ulaw_type;
    private ImageView iv_alaw_type;
    private Activity activity;

    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;

    private SpeechCodeListener listener;
    /**
     * Must equal one of the three literal strings for a marker to appear, and must be non-null
     * whenever initData runs.
     */
    private String code;

    public SobotTMSpeechCodeDialog(@NonNull Activity activity, SpeechCodeListener listener, String type) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        code = type;
    }


    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_speech_code;
    }

    /**
     * 设置已选项目
     *
     * @param code
     */
    public void setCode(String code) {
        // rl_opus is assigned in initView, so it marks whether the views exist; before that only
        // the value is stored.
        this.code = code;
        if (rl_opus != null) {
            initData();
        }

    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // A known string makes exactly one marker VISIBLE and the other two INVISIBLE, which keeps
        // their space in the rows; an unknown string leaves all markers as they were.
        if (code.equals("Opus")) {
            iv_opus_type.setVisibility(View.VISIBLE);
            iv_alaw_type.setVisibility(View.INVISIBLE);
            iv_ulaw_type.setVisibility(View.INVISIBLE);
        } else if (code.equals("G.711 alaw")) {
            iv_opus_type.setVisibility(View.INVISIBLE);
            iv_alaw_type.setVisibility(View.VISIBLE);
            iv_ulaw_type.setVisibility(View.INVISIBLE);
        } else if (code.equals("G.711 ulaw")) {
            iv_opus_type.setVisibility(View.INVISIBLE);
            iv_alaw_type.setVisibility(View.INVISIBLE);
            iv_ulaw_type.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);

        rl_opus = findViewById(R.id.rl_opus);
        rl_alaw = findViewById(R.id.rl_alaw);
        rl_ulaw = findViewById(R.id.rl_ulaw);

        iv_opus_type = findViewById(R.id.iv_opus_type);
        iv_alaw_type = findViewById(R.id.iv_alaw_type);
        iv_ulaw_type = findViewById(R.id.iv_ulaw_type);

        sobot_negativeButton.setOnClickListener(this);

        rl_opus.setOnClickListener(this);
        rl_alaw.setOnClickListener(this);
        rl_ulaw.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (rl_opus == v) {
            if (listener != null) {
                listener.setType("Opus");
            }
            dismiss();
        } else if (rl_alaw == v) {
            if (listener != null) {
                listener.setType("G.711 alaw");
            }
            dismiss();
        } else if (rl_ulaw == v) {
            if (listener != null) {
                listener.setType("G.711 ulaw");
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Closes only while showing and ignores any exception, so a second call after a row tap
        // does nothing.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }

    }

    public interface SpeechCodeListener {
        void setType(String type);
    }

}
