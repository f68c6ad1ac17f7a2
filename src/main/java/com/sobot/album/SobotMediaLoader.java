/*
 * Shows album media in an ImageView through SobotBitmapUtil.display, preferring an AlbumFile's Uri
 * and falling back to its path when that Uri is null.
 */
package com.sobot.album;

import android.net.Uri;
import android.widget.ImageView;

import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

/**
 * <p>
 * Image loader.
 * </p>
 */
public class SobotMediaLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // A null file is ignored; a null Uri with a null or empty path also shows nothing.
        if (albumFile != null) {
            if(albumFile.getUri()!=null){
                load(imageView,
                        albumFile.getUri());
            }else{
                load(imageView,
                        albumFile.getPath());
            }
        }
    }

    @Override
    public void load(ImageView imageView, String url) {
        // Skips when the url is null or empty or the view is null.
        if (SobotStringUtils.isNoEmpty(url) && imageView != null){
            SobotBitmapUtil.display(imageView.getContext(),url,imageView);
        }
    }

    public void load(ImageView imageView, Uri uri) {
        if (uri!= null && imageView != null){
            SobotBitmapUtil.display(imageView.getContext(),uri,imageView);
        }
    }

    /**
     * Unlike load, there is no null check on iv, so callers must pass a non-null view.
     */
    public static void loadImg(ImageView iv, AlbumFile data) {
        if (data != null){
            if(data.getUri()!=null){
                SobotBitmapUtil.display(iv.getContext(),data.getUri(),iv);
            }else{
                SobotBitmapUtil.display(iv.getContext(),data.getPath(),iv);
            }
        }
    }
}
