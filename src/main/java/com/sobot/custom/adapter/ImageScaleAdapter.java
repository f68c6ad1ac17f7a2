/*
 * Gives a ViewPager one new zoomable view per page and removes that view when the pager drops the
 * page. Each page's image comes from the file's address, or from its local path when there is no
 * address. The pager is told to rebuild every page whenever the data set changes.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.sobot.custom.model.UploadAppFileModelResult;
import com.sobot.custom.widget.photoview.PhotoView;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.List;

/**
 * The attachments of a ticket form, one zoomable picture per page.
 */
public class ImageScaleAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<UploadAppFileModelResult> list;

    public ImageScaleAdapter(Activity activity, List<UploadAppFileModelResult> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so pages match by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        UploadAppFileModelResult item = list.get(position);
        // The server address is used when present; the local path is used only when getFileUrl
        // returns null.
        String url = item.getFileUrl() != null ? item.getFileUrl() : item.getLocalPath();
        SobotBitmapUtil.display(activity, url, photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so removed or
        // reordered attachments are redrawn instead of keeping their old views.
        return POSITION_NONE;
    }
}
