/*
 * Shows one album picture inside a zoomable photo view and passes taps and long presses on to
 * listeners the host sets. The AlbumFile arrives in the argument Bundle and is read in
 * setArguments. onCreateView builds the view and then finds the picture's source. A content Uri
 * goes straight to the view. An http address is served from a local copy named by its MD5 plus its
 * last path segment, and is downloaded into that copy first if the copy is absent. A local path is
 * decoded only if the file exists. showView compresses the file and turns it upright by its
 * reported rotation.
 */
package com.sobot.album.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sobot.album.AlbumFile;
import com.sobot.album.R;
import com.sobot.album.widget.photoview.AttacherImageView;
import com.sobot.album.widget.photoview.PhotoViewAttacher;
import com.sobot.common.utils.SobotImageUtils;
import com.sobot.common.utils.SobotPathManager;
import com.sobot.network.http.HttpBaseUtils;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotMD5Util;
import com.sobot.utils.SobotStringUtils;

import java.io.File;

public class ImageFragment extends Fragment implements PhotoViewAttacher.OnViewTapListener, View.OnLongClickListener {


    private View mRootView;
    public AlbumFile mAlbum;
    /**
     * The chosen source, either a local path or an http address, set by initDate. showView decodes
     * nothing while it is empty.
     */
    private String imageUrL;
    private View.OnClickListener mItemClickListener;
    private View.OnClickListener mItemLongClickListener;
    private AttacherImageView imageView;
    private Bitmap bitmap;

    public ImageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_img_item, container, false);
        imageView = (AttacherImageView) mRootView.findViewById(R.id.sobot_item_iv);
        // The attacher sends single taps to onViewTap and long presses to onLongClick, so both
        // reach the host's listeners.
        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setOnViewTapListener(this);
        attacher.setOnLongClickListener(this);
        imageView.setAttacher(attacher);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Runs only after imageView is set up, because its branches draw into it.
        initDate();
        return mRootView;
    }

    /**
     * The AlbumFile travels under the key mAlbum, so the setArguments override below fills the
     * field as soon as the Bundle is attached.
     */
    public static ImageFragment getInstance(AlbumFile file) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mAlbum", file);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            mAlbum = bundle.getParcelable("mAlbum");
        }
    }

    private void initDate() {
        if (mAlbum != null) {
            if (SobotStringUtils.isNoEmpty(mAlbum.getPath())) {
                this.imageUrL = mAlbum.getPath();
            } else if (mAlbum.getUri() != null && "content".equals(mAlbum.getUri().getScheme())) {
                imageView.setImageURI(mAlbum.getUri());
                imageView.setVisibility(View.VISIBLE);
                return;
            } else if (mAlbum.getUri() != null) {
                this.imageUrL = mAlbum.getUri().getPath();
            } else {
                this.imageUrL = "";
            }
            // Any address starting with http, https included, takes the cache-or-download route.
            if (this.imageUrL.startsWith("http")) {
                String photoPath = SobotPathManager.getInstance().getPicDir();
                String photoName = SobotMD5Util.encode(this.imageUrL) + getFileName(this.imageUrL);
                File gifSavePath = new File(SobotStringUtils.checkStringIsNull(photoPath), photoName);
                if (!gifSavePath.exists()) {
                    // The query is dropped only from the download request. The cache name was
                    // already built from the full address, so later lookups with the same address
                    // still find the saved file.
                    if (this.imageUrL.contains("?")) {
                        this.imageUrL = this.imageUrL.substring(0, this.imageUrL.indexOf("?"));
                    }
                    displayImage(this.imageUrL, gifSavePath);
                } else {
                    showView(gifSavePath.getAbsolutePath());
                }
            } else {
                // For a local path, nothing is drawn when the file is missing.
                File gifSavePath = new File(this.imageUrL);
                if (gifSavePath.exists()) {
                    showView(this.imageUrL);
                }
            }

        }
    }

    /**
     * Returns the text after the last slash, or empty when there is no slash: a/b/c.png gives
     * c.png, and a/b/ gives empty. A null input ends in the catch and also yields empty.
     */
    public String getFileName(String str) {
        try {
            if (str.indexOf("/") != -1) {
                int i = str.lastIndexOf("/") + 1;
                str = str.substring(i);
            } else {
                str = "";
            }
        } catch (Exception e) {
            str = "";
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Decodes the given path, not imageUrL. imageUrL only gates the call, and the context check
     * skips decoding once the fragment has no context, for example when a download ends late.
     */
    void showView(final String path) {

        if (!TextUtils.isEmpty(imageUrL) && getContext() != null) {
            bitmap = SobotBitmapUtil.compress(path, getContext(), true);
            try {
                // A rotation failure is only printed, so the unrotated bitmap is still shown. Only
                // a positive degree rotates.
                int degree = SobotImageUtils.readPictureDegree(path);
                if(degree > 0) {
                    bitmap = SobotImageUtils.rotateBitmap(bitmap, degree);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            imageView.setVisibility(View.VISIBLE);

            // This listener only plays the click sound. The host hears taps through onViewTap.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.playSoundEffect(SoundEffectConstants.CLICK);
                }
            });
        }

    }

    /**
     * 加载网络图片
     *
     * @param uri
     * @param saveFile
     */
    public void displayImage(String uri, File saveFile) {
        // On success the saved file is decoded by showView. On error the failure is only logged
        // and the view stays as it was. Progress is ignored.
        HttpBaseUtils.getInstance().download(uri, saveFile, new HttpBaseUtils.FileCallBack() {
            @Override
            public void onResponse(File file) {
                SobotLogUtils.i("down load onSuccess gif" + file.getAbsolutePath());
                showView(file.getAbsolutePath());
            }

            @Override
            public void inProgress(int progress) {

            }

            @Override
            public void onError(Exception e, String s, int errorCode) {
                SobotLogUtils.w("图片下载失败:" + s, e);
            }
        });
    }

    @Override
    public void onViewTap(View view, float x, float y) {

        if (mItemClickListener != null) {
            mItemClickListener.onClick(view);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemLongClickListener != null) {
            mItemLongClickListener.onClick(v);
        }

        // Returns true so the long press counts as handled even when no listener is set.
        return true;
    }


    public void setItemClickListener(View.OnClickListener onClickListener) {
        mItemClickListener = onClickListener;
    }

    /**
     * The long-press listener is an OnClickListener, and onLongClick passes it the pressed view.
     */
    public void setItemLongClickListener(View.OnClickListener onClickListener) {
        mItemLongClickListener = onClickListener;
    }


}
