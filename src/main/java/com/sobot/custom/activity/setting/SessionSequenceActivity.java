/*
 * Lets the agent choose one of two session sort orders and toggle a top flag, starting from the
 * SharedPreferences keys "sortFlag" and "topFlag" (default 0). Each radio tap or switch change
 * goes through saveConfig, which writes both keys locally and sends them to the server with
 * sortSetting. The server's reply is ignored. The info icons reuse one CustomActionSheet to show
 * the tapped item's title and text. On destroy a "session_sequence_config_changed" broadcast is
 * sent whether or not anything changed.
 */
package com.sobot.custom.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CustomActionSheet;
import com.sobot.custom.widget.CustomSwitchButton;
import com.sobot.custom.widget.SelectedRadioBtn;

public class SessionSequenceActivity extends TitleActivity implements
        SelectedRadioBtn.SelectedRadioBtnClickListener
        , SelectedRadioBtn.SelectedRadioBtnIconClickListener
        , CustomSwitchButton.CustomSwitchButtonClickListener {

    private SelectedRadioBtn srb_sortFlag0;
    private SelectedRadioBtn srb_sortFlag1;
    private CustomSwitchButton csb_topFlag;
    private CustomActionSheet actionSheet;
    /**
     * The stored values as loaded at start: 1 means the top switch is on, and 0 or 1 selects a
     * sort radio button.
     */
    private int mTopflag;
    private int mSortflag;
    /**
     * The sort order saveConfig writes; it starts as the stored value and follows later radio
     * taps.
     */
    private int currentSortFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_sequence);
        showRightView(0, 0, false);
        setTitle(getString("sobot_session_sequence"));
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();

    }

    private void initView() {
        srb_sortFlag0 = (SelectedRadioBtn) findViewById(R.id.srb_sortFlag0);
        srb_sortFlag1 = (SelectedRadioBtn) findViewById(R.id.srb_sortFlag1);
        csb_topFlag = (CustomSwitchButton) findViewById(R.id.csb_topFlag);
        mTopflag = SharedPreferencesUtil.getIntData(this, "topFlag", 0);
        mSortflag = SharedPreferencesUtil.getIntData(this, "sortFlag", 0);
        // Both buttons are cleared first, so a stored sort value other than 0 or 1 leaves neither
        // selected, though currentSortFlag still holds it.
        srb_sortFlag0.setSelected(false);
        srb_sortFlag1.setSelected(false);
        switch (mSortflag) {
            case 0:
                srb_sortFlag0.setSelected(true);
                break;
            case 1:
                srb_sortFlag1.setSelected(true);
                break;
        }
        currentSortFlag = mSortflag;
        srb_sortFlag0.setSwitchListner(this);
        srb_sortFlag1.setSwitchListner(this);
        srb_sortFlag0.setOnIconClickListener(this);
        srb_sortFlag1.setOnIconClickListener(this);
        srb_sortFlag0.setDetail(getString("wo_access_sequence_hint1"));
        srb_sortFlag1.setDetail(getString("wo_access_sequence_hint2"));
        // The switch is on only when the stored flag equals 1; any other value shows it off.
        csb_topFlag.setSelected(isTopFlag());
        csb_topFlag.setSwitchListner(this);
    }

    private boolean isTopFlag() {
        if(mTopflag == 1){
            return true;
        }
        return false;
    }


    @Override
    public void rightMethod() {

    }

    @Override
    public void onItemClick(View v, boolean isSelected) {
        // Tapping one option deselects the other and saves at once; isSelected is not consulted,
        // so tapping the already chosen option saves again.
        if (v == srb_sortFlag0) {
            currentSortFlag = 0;
            srb_sortFlag1.setSelected(false);
            saveConfig();
        }
        if (v == srb_sortFlag1) {
            currentSortFlag = 1;
            srb_sortFlag0.setSelected(false);
            saveConfig();
        }
    }

    private void saveConfig() {
        // The switch is read at save time, so each save sends the current pair, e.g. top on with
        // the second order gives "1" and "1".
        int topFlag = csb_topFlag.isOpen() ? 1 : 0;
        SharedPreferencesUtil.saveIntData(this, "sortFlag", currentSortFlag);
        SharedPreferencesUtil.saveIntData(this, "topFlag", topFlag);

        HttpManager.getInstance().sortSetting(this, topFlag + "", currentSortFlag + "", new ResultCallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Exception e, String des) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    @Override
    public void onIconClick(View v, String detail, String title) {
        // The sheet is built on the first icon tap and then reused, with its title and content
        // replaced.
        if (actionSheet == null) {
            actionSheet = new CustomActionSheet(this, title, detail);
        } else {
            actionSheet.setTitle(title);
            actionSheet.setContent(detail);
        }
        actionSheet.show();
    }

    @Override
    public void onSwitchChanged(View v, boolean isSelected) {
        saveConfig();
    }

    @Override
    protected void onDestroy() {
        // The broadcast goes out before super.onDestroy whenever the screen closes, telling
        // listeners to re-read the settings.
        Intent data = new Intent();
        data.setAction("session_sequence_config_changed");
        sendBroadcast(data);
        super.onDestroy();
    }
}
