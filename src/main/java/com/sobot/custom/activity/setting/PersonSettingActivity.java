/*
 * Shows the logged-in agent's nickname and avatar and sends each tapped row to a sub-flow by view
 * id. The flows are a full-screen avatar view in PhotoActivity, nickname editing in
 * NickNameActivity (request 5), a password change in ChangePwdActivity, and a photo-source dialog
 * for a new avatar. A new avatar comes from camera capture (request 701) or a gallery pick (702).
 * Both end in onActivityResult, which resolves a file path and passes it to uploadFace. openCamera
 * records the target file in the file and mCurrentPhotoPath fields, which the 701 branch later
 * checks. A successful upload redraws the avatar, stores the returned URL in the cached login info
 * and broadcasts "custom_reset_user_head".
 */
package com.sobot.custom.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.listener.PermissionListenerImpl;
import com.sobot.chat.utils.FileOpenHelper;
import com.sobot.chat.utils.IOUtils;
import com.sobot.chat.utils.SobotPathManager;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.widget.SelectPicDialog;
import com.sobot.custom.widget.image.SobotRCImageView;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

import java.io.File;

public class PersonSettingActivity extends TitleActivity implements View.OnClickListener {
    private SobotRCImageView personHead;
    private TextView nike_name;
    private LinearLayout ll_nick_name;
    private RelativeLayout rl_person_head;
    private RelativeLayout rl_update_pwd;
    /**
     * Set only by openCamera just before the capture starts; the 701 result branch relies on both
     * fields.
     */
    private String mCurrentPhotoPath;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);
        showRightView(0, 0, false);
        setTitle(getString("sobot_persion_setting"));
        initViewsAndSetListener();

        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonSettingActivity.this.finish();
            }
        });
    }

    private void initViewsAndSetListener() {
        nike_name = (TextView) findViewById(R.id.nike_name);
        if (getLoginUser() != null) {
            if (!TextUtils.isEmpty(getLoginUser().getServiceNick())) {
                nike_name.setText(getLoginUser().getServiceNick());
            }
        }
        personHead = (SobotRCImageView) findViewById(R.id.person_head);
        // The avatar is drawn as a circle; the default drawable is used as placeholder and on load
        // error.
        personHead.setRoundAsCircle(true);
        if (getLoginUser() != null) {
            if (!TextUtils.isEmpty(getLoginUser().getFaceImg())) {
                SobotBitmapUtil.display(PersonSettingActivity.this, getLoginUser().getFaceImg(), personHead, R.drawable.avatar_default, R.drawable.avatar_default);
            }
        }
        ll_nick_name = (LinearLayout) findViewById(R.id.ll_nick_name);
        ll_nick_name.setOnClickListener(this);
        rl_update_pwd = (RelativeLayout) findViewById(R.id.rl_update_pwd);
        rl_update_pwd.setOnClickListener(this);
        rl_person_head = (RelativeLayout) findViewById(R.id.rl_person_head);
        rl_person_head.setOnClickListener(this);
    }

    /**
     * 调用系统camera
     */
    public void openCamera() {
        // A millisecond timestamp name gives each capture its own file, so repeated captures do
        // not overwrite one another.
        String filePath = SobotPathManager.getInstance().getPicDir() + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        // The picture directory is created first so the camera app has somewhere to write the
        // output.
        IOUtils.createFolder(file.getParentFile());
        Intent getImageByCamera = null;
        Uri cameraFileUri = null;
        try {
            // Any exception here is printed and leaves the Uri null, in which case no camera is
            // launched and the fields keep their earlier values.
            cameraFileUri = FileOpenHelper.getUri(this, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraFileUri != null) {
            getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraFileUri);
            // The fields are only updated once a Uri exists, so they always describe the capture
            // actually started.
            this.file = file;
            mCurrentPhotoPath = file.getAbsolutePath();
            startActivityForResult(getImageByCamera, 701);
        }
    }

    @Override
    public void onClick(View v) {
        //查看头像
        if (v.getId() == R.id.person_head) {
            LogUtils.i("查看头像");
            Intent intentPhoto = new Intent(PersonSettingActivity.this, PhotoActivity.class);
            // PhotoActivity shows its download button only when this URL contains "http"; with no
            // user an empty string is passed.
            intentPhoto.putExtra("imageUrL", getLoginUser() != null ? getLoginUser().getFaceImg() : "");
            startActivity(intentPhoto);
        }
        //头像设置
        else if (v.getId() == R.id.rl_person_head) {
            LogUtils.i("头像设置");
            //点击设置拍照或选择照片
            menuWindow = new SelectPicDialog(PersonSettingActivity.this, itemsOnClick);
            menuWindow.show();
        }
        //昵称设置
        else if (v.getId() == R.id.ll_nick_name) {
            LogUtils.i("修改昵称");
            Intent intentNickName = new Intent(PersonSettingActivity.this, NickNameActivity.class);
            // Only a non-blank nickname is passed on; otherwise the editor opens empty.
            if (nike_name.getText().toString().trim().length() != 0) {
                intentNickName.putExtra("nickName", nike_name.getText());
            } else {
                intentNickName.putExtra("nickName", "");
            }
            // Request code 5 matches the case in onActivityResult that copies the edited name
            // back.
            startActivityForResult(intentNickName, 5);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        //修改密码
        else if (v.getId() == R.id.rl_update_pwd) {
            LogUtils.i("修改密码");
            Intent intentChangePwd = new Intent(PersonSettingActivity.this, ChangePwdActivity.class);
            intentChangePwd.putExtra("isShowOldPwd", true);
            // The old password and account are forwarded only when cached service info exists;
            // otherwise the intent carries only isShowOldPwd.
            if (SobotLoginTools.getInstance() != null && SobotLoginTools.getInstance().getServiceInfo() != null) {
                intentChangePwd.putExtra("oldPwd", SobotLoginTools.getInstance().getServiceInfo().getLoginPwd());
                intentChangePwd.putExtra("account", SobotLoginTools.getInstance().getServiceInfo().getLoginAccount());
            }
            startActivity(intentChangePwd);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The dialog is dismissed before either action, so it is closed in both branches.
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                LogUtils.i("拍照");
                // The listener is assigned before the permission checks, so the permission flow
                // can start the camera later through it if either check returns early.
                permissionListener = new PermissionListenerImpl() {
                    @Override
                    public void onPermissionSuccessListener() {
                        openCamera();
                    }
                };

                if (checkIsShowPermissionPop(getString("sobot_camera"), getString("camera_yongtu"), 3, 0)) {
                    return;
                }
                if (!checkCameraPermission()) {
                    return;
                }
                openCamera();
            } else if (v.getId() == R.id.btn_pick_photo) {
                LogUtils.i("选择照片");
                // The gallery result arrives in onActivityResult's 702 branch.
                selectPicFromLocal();
            }
        }
    };

    @Override
    public void rightMethod() {
    }

    private static final int CROP_REQUEST_CODE = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("多媒体返回的结果：" + requestCode + "--" + resultCode + "--" + data);
        switch (requestCode) {
            // NickNameActivity sets a result only after a successful save, so backing out gives
            // null data and nothing changes here.
            case 5:
                if (data != null) {
                    String name = data.getStringExtra("nickName");
                    nike_name.setText(name);
                    if (getLoginUser() != null) {
                        // Updates the object getLoginUser returns; the nickname screen has already
                        // stored the new value in SobotLoginTools.
                        getLoginUser().setServiceNick(name);
                    }
                }
                break;
            //拍照返回
            case 701: {
                // The result code is not consulted; whether the file prepared by openCamera exists
                // decides if an upload happens.
                if (TextUtils.isEmpty(mCurrentPhotoPath)) {
                    return;
                }
                if (!file.exists()) {
                    return;
                }

                uploadFace(mCurrentPhotoPath);
            }
            break;
            //相册选择返回
            case 702: {
                if (null == data) {
                    return;
                }
                if (null == data.getData()) {
                    return;
                }
                // ChatUtils.getPath converts the picked content Uri into a file path; an empty
                // path or a missing file skips the upload.
                String path = ChatUtils.getPath(getApplicationContext(), data.getData());
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        uploadFace(path);
                    }
                }
            }
            break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadFace(final String path) {

        // Guards against an empty path and a missing login, because the upload needs the agent's
        // service id.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (null == getLoginUser()) {
            return;
        }
        //走头像接口
        HttpManager.getInstance().fileUploadLogo(this, path, getLoginUser().getServiceId(), new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The server response is taken as the new avatar URL.
                String headerUrl = (String) o;
                // The local file is shown right away instead of reloading the image from the
                // returned URL.
                SobotBitmapUtil.display(getApplicationContext(), path, personHead);
                if (getLoginUser() != null) {
                    SobotServiceInfoModel userEntity = SobotLoginTools.getInstance().getServiceInfo();
                    // Storing the URL in the shared service info lets later reads pick up the new
                    // avatar; the broadcast is sent only in this logged-in branch.
                    userEntity.setFaceImg(SobotStringUtils.checkStringIsNull(headerUrl));
                    SobotLoginTools.getInstance().setServiceInfo(userEntity);
                    Intent data = new Intent();
                    data.setAction("custom_reset_user_head");
                    sendBroadcast(data);
                }
                showSuccessToast(getString("wo_upload_headpic_success"));
            }

            // A failed upload shows nothing and leaves the old avatar in place.
            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }


}
