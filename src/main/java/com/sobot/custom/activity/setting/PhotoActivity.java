/*
 * Full-screen viewer for an image passed in as "imageUrL". It draws under a black status bar,
 * loads the image into a zoomable PhotoView, and closes on a tap on either the photo or the
 * background. When the URL contains "http" a download icon appears. Tapping it calls
 * downloadFiles, which saves the image in the picture directory. When the download succeeds,
 * notifyUpdatePic adds the image to the gallery, starts a media scan and shows a toast.
 */
package com.sobot.custom.activity.setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sobot.common.utils.SobotPathManager;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.widget.photoview.PhotoView;
import com.sobot.custom.widget.photoview.PhotoViewAttacher;
import com.sobot.network.http.HttpBaseUtils;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotMD5Util;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;
import com.sobot.workorder.utils.SobotFileUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 图片放大查看activity
 *
 */
public class PhotoActivity extends TitleActivity {
    private PhotoViewAttacher mAttacher;
    private RelativeLayout rl_activity_photo;
    private ImageView st_iv_download;
    private PhotoView big_photo;
    String imageUrL;
    String successText;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        View decorView = getWindow().getDecorView();
        // These flags let the layout extend under the status bar with stable insets, and the bar
        // is then painted black behind the image.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        getWindow().setStatusBarColor(Color.BLACK);
        st_iv_download = (ImageView) findViewById(R.id.st_iv_download);
        big_photo = (PhotoView) findViewById(R.id.sobot_big_photo);
        rl_activity_photo = (RelativeLayout) findViewById(R.id.rl_activity_photo);
        rl_activity_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        successText = getString("sobot_download_img_success");
        imageUrL = getIntent().getStringExtra("imageUrL");
        // Any URL containing "http" counts, including https; local paths and empty values hide the
        // download icon.
        if (SobotStringUtils.isNoEmpty(imageUrL) && imageUrL.contains("http")) {
            st_iv_download.setVisibility(View.VISIBLE);
        } else {
            st_iv_download.setVisibility(View.GONE);
        }

        LogUtils.i("PhotoActivity-------" + imageUrL);
        relative.setVisibility(View.GONE);
        SobotBitmapUtil.display(this, imageUrL, big_photo);
        // The attacher adds zoom and tap handling to the PhotoView; a tap on the image closes the
        // screen like a tap on the background.
        mAttacher = new PhotoViewAttacher(big_photo);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                LogUtils.i("点击图片的时间：" + view + " x:" + x + "  y:" + y);
                finish();
            }
        });
        mAttacher.update();
        big_photo.setVisibility(View.VISIBLE);

        st_iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is checked again on click before anything is downloaded.
                if (SobotStringUtils.isNoEmpty(imageUrL) && imageUrL.contains("http")) {
                    downloadFiles(imageUrL);
                }
            }
        });

    }


    @Override
    public void rightMethod() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void downloadFiles(String pathUrl) {
        //下载图片并保存到相册
        String dir = SobotPathManager.getInstance().getPicDir();
        // Prefixing the URL's MD5 to its file name means the same URL always maps to the same
        // file, and two URLs that share a file name do not collide.
        String partFilename = SobotMD5Util.encode(pathUrl) + SobotFileUtils.getFileName(pathUrl);
        File save_file = new File(SobotStringUtils.checkStringIsNull(dir), partFilename);
        HttpBaseUtils.getInstance().download(pathUrl, save_file, new HttpBaseUtils.FileCallBack() {
            @Override
            public void onResponse(File response) {
                SobotLogUtils.i("down load onSuccess" + response.getAbsolutePath());
                // The saved file's own name is used as the gallery title.
                notifyUpdatePic(response, response.getName());
            }

            @Override
            public void inProgress(int progress) {
            }

            @Override
            public void onError(Exception e, String err_msg, int status) {
                SobotLogUtils.w("图片下载失败:" + err_msg, e);
            }
        });
    }

    public void notifyUpdatePic(File file, String fileName) {
        try {
            // Nothing is inserted when the file is missing or the name is empty.
            if (file != null && file.exists() && !TextUtils.isEmpty(fileName)) {
                // insertImage adds the image to MediaStore's images, and scanFile then indexes the
                // downloaded file at its own path.
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The success toast is shown even when the insert was skipped or threw
        // FileNotFoundException.
        SobotToastUtil.showCustomToast(this, successText, com.sobot.workorder.R.drawable.sobot_iv_login_right);

    }
}
