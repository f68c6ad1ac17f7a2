/*
 * Template for screens: onCreate sets the subclass's layout, binds the title bar, then calls
 * initView and initData in that order. Title bar views are looked up by id each time, so every
 * helper does nothing when the layout lacks them. Every permission request, from the tip dialog or
 * from checkAudioPermission, uses one request code. onRequestPermissionsResult calls
 * permissionListener only when every requested permission was granted.
 */
package com.sobot.widget.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sobot.widget.R;
import com.sobot.widget.ui.permission.SobotPermissionListenerImpl;
import com.sobot.widget.ui.permission.SobotPermissionTipDialog;

/**
 * Base of the screens: sets the layout from {@link #getContentViewResId()}, wires the title bar
 * (layout sobot_common_layout_titlebar: left menu, title, right menu and right icon), then runs
 * {@link #initView()} and {@link #initData()}. Also asks for runtime permissions after a tip
 * dialog and tells {@link #permissionListener} when they are granted.
 */
public abstract class SobotBaseActivity extends AppCompatActivity {

    /** Permission kinds for {@link #checkIsShowPermissionPop(String, String, int, int)}. */
    public static final int PERMISSION_STORAGE = 1;
    public static final int PERMISSION_AUDIO = 2;
    public static final int PERMISSION_CAMERA = 3;

    /**
     * Shared by every request here, so the result handler can't tell which call asked.
     */
    private static final int REQUEST_PERMISSIONS = 193;

    /**
     * Set by the caller before asking; if it is left null, a granted result is dropped.
     */
    public SobotPermissionListenerImpl permissionListener;

    protected abstract int getContentViewResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A resource id of 0 skips setContentView, e.g. for a screen that builds its views itself.
        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
        }
        // Must follow setContentView, since the title bar views are found by id in the content.
        setUpToolBar();
        // initView runs before initData, so data code can use the views set up there.
        initView();
        initData();
    }

    /** Reads what the screen was started with; screens that need it override this. */
    protected void initBundleData(Bundle savedInstanceState) {
    }

    /** Applies the chosen app language; screens that support it override this. */
    public void changeAppLanguage() {
    }

    public Activity getSobotBaseActivity() {
        return this;
    }

    public Context getSobotBaseContext() {
        return this;
    }

    /**
     * Looks an id up by resource name at run time; getIdentifier returns 0 when no such name
     * exists.
     */
    public int getResId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    public int getResDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    // ---- title bar ----

    protected void setUpToolBar() {
        // Clicks go to the overridable onLeftMenuClick and onRightMenuClick; a layout without
        // these views gets no handlers.
        View left = getLeftMenu();
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftMenuClick(v);
                }
            });
        }
        View right = getRightMenu();
        if (right != null) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightMenuClick(v);
                }
            });
        }
    }

    /** Shows the back arrow on the left menu. */
    protected void setUpToolBarLeftMenu() {
        TextView left = getLeftMenu();
        if (left != null) {
            // setCompoundDrawables draws with the drawable's bounds, so they are set to the
            // intrinsic size first or the icon would draw at zero size.
            Drawable back = ContextCompat.getDrawable(this, R.drawable.sobot_icon_back);
            if (back != null) {
                back.setBounds(0, 0, back.getIntrinsicWidth(), back.getIntrinsicHeight());
                left.setCompoundDrawables(back, null, null, null);
            }
            left.setVisibility(View.VISIBLE);
        }
    }

    public TextView getLeftMenu() {
        return findViewById(R.id.sobot_tv_left);
    }

    public TextView getRightMenu() {
        return findViewById(R.id.sobot_tv_right);
    }

    public ImageView getRightIcon() {
        return findViewById(R.id.sobot_iv_right);
    }

    /**
     * Shows the right menu with an icon (0 for none) and/or text.
     */
    protected void showRightMenu(int resourceId, String textValue, boolean isShow, View.OnClickListener listener) {
        TextView right = getRightMenu();
        if (right == null) {
            return;
        }
        // Hidden and returned early, so the text, icon and listener are left unchanged.
        if (!isShow) {
            right.setVisibility(View.GONE);
            return;
        }
        right.setVisibility(View.VISIBLE);
        right.setText(textValue);
        // 0 clears any previous icon; otherwise the icon sits to the right of the text.
        if (resourceId != 0) {
            Drawable img = ContextCompat.getDrawable(this, resourceId);
            if (img != null) {
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            }
            right.setCompoundDrawables(null, null, img, null);
        } else {
            right.setCompoundDrawables(null, null, null, null);
        }
        // A listener here replaces the one from setUpToolBar, so onRightMenuClick is no longer
        // called; null keeps the current one.
        if (listener != null) {
            right.setOnClickListener(listener);
        }
    }

    /**
     * The default left action closes the screen.
     */
    protected void onLeftMenuClick(View view) {
        finish();
    }

    protected void onRightMenuClick(View view) {
    }

    /** Shows the title in the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        // Also writes the text into the title bar view when the layout has one.
        super.setTitle(title);
        TextView titleView = findViewById(R.id.sobot_text_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // ---- permissions ----

    private static String[] permissionsOf(int type) {
        // Maps a kind to its manifest permissions; an unknown kind gives an empty array, which
        // isGranted treats as already held.
        switch (type) {
            case PERMISSION_STORAGE:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case PERMISSION_AUDIO:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case PERMISSION_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            default:
                return new String[0];
        }
    }

    /**
     * True only when every entry is granted; an empty array gives true.
     */
    private boolean isGranted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the permission of the given kind (1 storage, 2 microphone, 3 camera) is missing, shows
     * a tip dialog whose right button asks for it, and returns true: the caller stops and
     * {@link #permissionListener} is told once it is granted. Returns false when it is already held.
     */
    public boolean checkIsShowPermissionPop(String title, String content, final int type, int checkPermissionType) {
        final String[] permissions = permissionsOf(type);
        // Already held: no dialog is shown, and the caller goes on.
        if (isGranted(permissions)) {
            return false;
        }
        // The left button only dismisses, so nothing is requested and permissionListener is not
        // called.
        SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(this, title, content,
                new SobotPermissionTipDialog.ClickViewListener() {
                    @Override
                    public void clickLeftView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();
                        // The system prompt appears only after the user agrees in the tip dialog.
                        ActivityCompat.requestPermissions(SobotBaseActivity.this, permissions, REQUEST_PERMISSIONS);
                    }
                });
        dialog.show();
        return true;
    }

    /**
     * Only checks; it never asks.
     */
    public boolean isHasAudioPermission() {
        return isGranted(permissionsOf(PERMISSION_AUDIO));
    }

    /** True when the microphone may be used; otherwise asks for it and returns false. */
    public boolean checkAudioPermission() {
        // Asks straight away with no tip dialog; a later grant also reaches permissionListener
        // through the shared request code.
        String[] permissions = permissionsOf(PERMISSION_AUDIO);
        if (isGranted(permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, and it is ignored, as is any other
        // request code.
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        // A single denial ends handling with no callback.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (permissionListener != null) {
            permissionListener.onPermissionSuccessListener();
        }
    }
}
