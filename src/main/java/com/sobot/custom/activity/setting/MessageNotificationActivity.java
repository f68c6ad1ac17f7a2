/*
 * Shows three switches for push notifications, sound and vibration. Their state is kept in
 * preferences as the strings "true" and "false", and sound and vibration are also applied to the
 * Umeng PushAgent. initViews restores the switches through setNotify, setVoice and setShake, each
 * of which updates the flag field, the stored value and the icon together. Each tap in onClick
 * flips one flag, cascades when notifications are switched off, and broadcasts all three current
 * flags. The two push text views copy their text to the clipboard on a long press.
 */
package com.sobot.custom.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.UmengUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;
import com.umeng.message.PushAgent;

public class MessageNotificationActivity extends TitleActivity implements View.OnClickListener {

    private ImageView imgOpenNotify, imgOpenVoice, imgOpenShake; // 开启通知栏，开启声音、开启震动

    /**
     * These start true but are overwritten from preferences in initViews before any click; onClick
     * toggles from whatever values are held here.
     */
    private boolean isOpenNotify = true, isOpenVoice = true, isOpenShake = true;// 标识当前按钮的状态
    private TextView push_changshang;
    private TextView push_umeng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        showRightView(0, 0, false);
        setTitle(getString("sobot_message_notification"));
        initViews();
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //通知栏开关
        imgOpenNotify = (ImageView) findViewById(R.id.img_open_notify);
        //声音开关
        imgOpenVoice = (ImageView) findViewById(R.id.img_open_voice);
        //震动开关
        imgOpenShake = (ImageView) findViewById(R.id.img_open_shake);
        push_changshang = (TextView) findViewById(R.id.push_changshang);
        push_umeng = (TextView) findViewById(R.id.push_umeng);

        imgOpenNotify.setOnClickListener(this);
        imgOpenVoice.setOnClickListener(this);
        imgOpenShake.setOnClickListener(this);

        // A missing key counts as "true", so with no saved settings all three switches start on.
        String allow_notification = SharedPreferencesUtil.getStringData(getApplicationContext(), "allow_notification", "true");
        if (allow_notification.equals("true")) {
            setNotify(true);
            String allow_sound = SharedPreferencesUtil.getStringData(getApplicationContext(), "allow_sound", "true");
            if (allow_sound.equals("true")) {
                setVoice(true);
            } else {
                setVoice(false);
            }
            String allow_vibrate = SharedPreferencesUtil.getStringData(getApplicationContext(), "allow_vibrate", "true");
            if (allow_vibrate.equals("true")) {
                setShake(true);
            } else {
                setShake(false);
            }
            // Sound and vibrate stay clickable only while notifications are on.
            imgOpenVoice.setEnabled(true);
            imgOpenShake.setEnabled(true);
        } else {
            // With notifications off, sound and vibrate are forced off and saved as "false". The
            // earlier sound and vibrate choices are overwritten and stay off when notifications
            // are turned back on.
            setNotify(false);
            setVoice(false);
            setShake(false);
            // Disabled image views receive no clicks, so sound and vibrate cannot be toggled while
            // notifications are off.
            imgOpenVoice.setEnabled(false);
            imgOpenShake.setEnabled(false);
        }
        SharedPreferencesUtil.getStringData(getBaseActivity(), "device", "");

        SharedPreferencesUtil.getStringData(getBaseActivity(), "deviceToken", "");
        SharedPreferencesUtil.getStringData(getBaseActivity(), "umToken", "");
        push_changshang.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Blank text copies nothing. Returning false leaves the long press unconsumed.
                if(!TextUtils.isEmpty(push_changshang.getText().toString())){
                    ClipboardManager cmb = (ClipboardManager) getBaseActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(push_changshang.getText().toString());
                    cmb.getText();
                    SobotToastUtil.showCustomToast(getBaseActivity(), getString("sobot_ctrl_v_success"));
                }

                return false;
            }
        });

        push_umeng.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The same copy behaviour as the view above, applied to push_umeng's text.
                if(!TextUtils.isEmpty(push_umeng.getText().toString())){
                    ClipboardManager cmb = (ClipboardManager) getBaseActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(push_umeng.getText().toString());
                    cmb.getText();
                    SobotToastUtil.showCustomToast(getBaseActivity(), getString("sobot_ctrl_v_success"));
                }

                return false;
            }
        });
    }

    @Override
    public void rightMethod() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_open_notify) {
            // Switching notifications off cascades to sound and vibrate and deletes the Umeng
            // alias. Switching them on re-enables the two switches and re-initialises Umeng push
            // but leaves sound and vibrate as they were.
            isOpenNotify = !isOpenNotify;
            setNotify(isOpenNotify);
            if (!isOpenNotify) {
                //关闭通知 则关闭声音和震动
                setVoice(false);
                setShake(false);
                imgOpenVoice.setEnabled(false);
                imgOpenShake.setEnabled(false);
                UmengUtils.deleteUmengAlias(getApplicationContext());
            } else {
                imgOpenVoice.setEnabled(true);
                imgOpenShake.setEnabled(true);
                UmengUtils.initUmengPush(getApplicationContext());
            }
        } else if (v.getId() == R.id.img_open_voice) {
            isOpenVoice = !isOpenVoice;
            setVoice(isOpenVoice);
        } else if (v.getId() == R.id.img_open_shake) {
            isOpenShake = !isOpenShake;
            setShake(isOpenShake);
        }

        // Sent after every click, including sound and vibrate taps, with all three flags as "true"
        // or "false" strings. Example: switching notifications off sends allow_notification,
        // allow_sound and allow_vibrate all as "false".
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.setting.notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("allow_notification", "" + isOpenNotify);
        intent.putExtra("allow_sound", "" + isOpenVoice);
        intent.putExtra("allow_vibrate", "" + isOpenShake);
        sendBroadcast(intent);
    }


    /**
     * 修改通知栏推送的开关状态
     *
     * @param open true 开启,false 关闭
     */
    private void setNotify(boolean open) {
        // Keeps isOpenNotify, the stored value and the icon in step; push registration itself is
        // changed only in onClick.
        if (open) {
            SharedPreferencesUtil.saveStringData(this, "allow_notification", "true");
            isOpenNotify = true;
            imgOpenNotify.setBackgroundResource(R.drawable.icon_open);
        } else {
            SharedPreferencesUtil.saveStringData(this, "allow_notification", "false");
            isOpenNotify = false;
            imgOpenNotify.setBackgroundResource(R.drawable.icon_close);
        }
    }

    /**
     * 修改推送声音/静音
     *
     * @param open true 开启
     */
    private void setVoice(boolean open) {
        // PushAgent is updated before preferences, with 0 passed when on and 2 when off. The rest
        // mirrors setNotify for the allow_sound key and the sound icon.
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        if (open) {
            mPushAgent.setNotificationPlaySound(0);
        } else {
            mPushAgent.setNotificationPlaySound(2);
        }
        if (open) {
            SharedPreferencesUtil.saveStringData(this, "allow_sound", "true");
            isOpenVoice = true;
            imgOpenVoice.setBackgroundResource(R.drawable.icon_open);
        } else {
            SharedPreferencesUtil.saveStringData(this, "allow_sound", "false");
            isOpenVoice = false;
            imgOpenVoice.setBackgroundResource(R.drawable.icon_close);
        }
    }

    /**
     * 修改震动状态
     *
     * @param open true 开启震动功能
     */
    private void setShake(boolean open) {
        // The same pattern as setVoice, applied to PushAgent vibration, the allow_vibrate key and
        // the shake icon.
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        if (open) {
            mPushAgent.setNotificationPlayVibrate(0);
        } else {
            mPushAgent.setNotificationPlayVibrate(2);
        }
        if (open) {
            SharedPreferencesUtil.saveStringData(this, "allow_vibrate", "true");
            isOpenShake = true;
            imgOpenShake.setBackgroundResource(R.drawable.icon_open);
        } else {
            SharedPreferencesUtil.saveStringData(this, "allow_vibrate", "false");
            isOpenShake = false;
            imgOpenShake.setBackgroundResource(R.drawable.icon_close);
        }
    }


}
