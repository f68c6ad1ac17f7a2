/*
 * Presents a bottom dialog for choosing among three speech codec labels, "Opus", "G.711 alaw" and
 * "G.711 ulaw", and marks the one equal to the current code with a visible check image. initView
 * looks up the rows and images and registers this dialog as their click handler; initData then
 * sets the images' visibility from code. setCode can be called before or after the views exist and
 * refreshes the marks only once initView has assigned them. The same label strings are matched in
 * initData and reported in onClick, so the two must stay identical.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sobot.callsdk.R;

public class SelectSpeechCodeDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private ImageView iv_alaw_type;
    private ImageView iv_ulaw_type;
    private ImageView iv_opus_type;
    private LinearLayout coustom_pop_layout;
    private RelativeLayout rl_opus, rl_alaw, rl_ulaw;
    private LinearLayout sobot_negativeButton;
    private SpeechCodeListener listener;
    /**
     * Currently selected codec label, compared by exact string equality in initData; a value
     * matching none of the three leaves every check image as it was.
     */
    private String code;

    public SelectSpeechCodeDialog(Activity activity, SpeechCodeListener listener, String code) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.code = code;
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_speech_code;
    }


    /**
     * rl_opus is assigned only in initView, so a non-null value means the images exist and the
     * marks can be re-applied at once; otherwise the stored value waits for initData.
     */
    public void setCode(String code) {
        this.code = code;
        if (rl_opus != null) {
            initData();
        }
    }

    @Override
    protected View getDialogContainer() {
        // Looked up on the first call and cached, so later calls skip findViewById.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // Exactly one image becomes VISIBLE per matched label, e.g. code "G.711 alaw" shows only
        // iv_alaw_type; INVISIBLE rather than GONE keeps each row's layout unchanged.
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
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        rl_opus = (RelativeLayout) findViewById(R.id.rl_opus);
        rl_alaw = (RelativeLayout) findViewById(R.id.rl_alaw);
        rl_ulaw = (RelativeLayout) findViewById(R.id.rl_ulaw);

        iv_opus_type = (ImageView) findViewById(R.id.iv_opus_type);
        iv_alaw_type = (ImageView) findViewById(R.id.iv_alaw_type);
        iv_ulaw_type = (ImageView) findViewById(R.id.iv_ulaw_type);
        sobot_negativeButton.setOnClickListener(this);
        rl_opus.setOnClickListener(this);
        rl_alaw.setOnClickListener(this);
        rl_ulaw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference. The cancel row only dismisses, while each codec row
        // passes its label to the listener, when one was given, before dismissing; code itself is
        // not updated here, so the marks change only through setCode.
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
        // Calls through only while showing, so a second dismiss is ignored, and any exception from
        // super.dismiss is discarded.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Receives the chosen label string exactly as shown in onClick.
     */
    public interface SpeechCodeListener {
        void setType(String type);
    }
}
