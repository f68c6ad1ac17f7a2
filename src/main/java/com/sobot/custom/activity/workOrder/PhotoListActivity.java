/*
 * Shows a swipeable pager of work-order pictures and lets the user delete the one on screen. The
 * picture list, starting index, a file key, a mode flag and a result-code switch come from the
 * launching intent on first creation and from saved state after recreation. Deleting starts with a
 * confirm dialog. In mode 2 the picture is removed from the list at once; otherwise a server
 * delete runs first and the list is trimmed in its success callback. Either way the list is placed
 * in a result intent with code 302 or 306, and the screen closes once the list is empty.
 */
package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.ImageScaleAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.model.ResponseModel;
import com.sobot.custom.model.UploadAppFileModelResult;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.DeleteWorkOrderDialog;
import com.sobot.custom.widget.photoview.HackyViewPager;

import java.util.ArrayList;

public class PhotoListActivity extends TitleActivity {


    private ImageScaleAdapter adapter;

    private HackyViewPager viewPager;
    private int currentPic;
    private String fileNumKey;
    // 2: picture is removed locally only; otherwise it is deleted on the server
    private int isDisplayReply;
    /**
     * Chooses the result code on delete: true sends 302, false sends 306.
     */
    private boolean intentBoolean = false;

    @Override
    public void rightMethod() {
        // The dialog's button clicks go to itemsOnClick, which decides whether anything is
        // deleted.
        seleteMenuWindow = new DeleteWorkOrderDialog(this, "要删除这张图片吗？", itemsOnClick);
        seleteMenuWindow.show();
    }

    private java.util.ArrayList<UploadAppFileModelResult> pic_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // Intent extras and saved-state values use different keys, such as work_order_pic_list and
        // pic_list, so each branch must read its own set.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            intentBoolean = intent.getBooleanExtra("intentBoolean", false);
            // pic_list must not be null, because the adapter and every title update read from it.
            pic_list = (java.util.ArrayList<UploadAppFileModelResult>) intent.getSerializableExtra("work_order_pic_list");
            currentPic = intent.getIntExtra("work_order_pic_list_current_item", 0);
            fileNumKey = intent.getStringExtra("fileNumKey");
            isDisplayReply = intent.getIntExtra("isDisplayReply", 0);
        } else {
            intentBoolean = savedInstanceState.getBoolean("intentBoolean");
            pic_list = (java.util.ArrayList<UploadAppFileModelResult>) savedInstanceState.getSerializable("pic_list");
            currentPic = savedInstanceState.getInt("currentPic");
            fileNumKey = savedInstanceState.getString("fileNumKey");
            isDisplayReply = savedInstanceState.getInt("isDisplayReply", 0);
        }


        // The pager opens at the page given by currentPic, and the title then shows that same
        // page.
        initData();
        initTitle();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in the saved-state branch of onCreate.
        outState.putBoolean("intentBoolean", intentBoolean);
        outState.putString("fileNumKey", fileNumKey);
        outState.putInt("currentPic", currentPic);
        outState.putInt("isDisplayReply", isDisplayReply);
        outState.putSerializable("pic_list", pic_list);
        super.onSaveInstanceState(outState);
    }


    private void initData() {
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        adapter = new ImageScaleAdapter(this, pic_list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPic);
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int position, float arg1,
                            int arg2) {
                        // The title follows the scroll position, so swiping from page index 2 in a
                        // list of 5 shows "3/5".
                        setTitlePageNum(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
    }

    private void initTitle() {
        showRightView(R.drawable.pic_delete_selector, R.string.photo_list_right_btn, true);
        setTitlePageNum(currentPic);
        mBackwardbButton.setText("返回");
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SoftInputManage.hideInputMode(PhotoListActivity.this);
                finish();
            }
        });
    }

    public void setTitlePageNum(int currentPic) {
        // The index is shown one-based, so index 0 of a four-picture list reads "1/4".
        setTitle((currentPic + 1) + "/" + pic_list.size());
    }

    protected DeleteWorkOrderDialog seleteMenuWindow;

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            seleteMenuWindow.dismiss();
            // Only the confirm button deletes; any other click in the dialog just closes it.
            if (v.getId() == R.id.btn_pick_photo) {
                if (isDisplayReply == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("work_order_pic_list", pic_list);
                    if (intentBoolean) {
                        setResult(302, intent);
                    } else {
                        setResult(306, intent);
                    }
                    // The picture removed is the page showing when the user confirmed.
                    pic_list.remove(viewPager.getCurrentItem());
                    if (pic_list.size() == 0) {
                        finish();
                    } else {
                        // A new adapter is built over the shortened list and set on the pager.
                        adapter = new ImageScaleAdapter(PhotoListActivity.this, pic_list);
                        viewPager.setAdapter(adapter);
                    }
                } else {
                    // The progress dialog stays up while the request runs; onFailure stops it.
                    DialogUtils.startProgressDialog(PhotoListActivity.this);
                    int currentItem = viewPager.getCurrentItem();
                    // The server delete identifies the file by fileNumKey together with this
                    // picture's URL.
                    String url = pic_list.get(currentItem).getFileUrl();
                    HttpManager.getInstance().deleteAppFile(PhotoListActivity.this, fileNumKey, url, deleteAppFileRequest);
                }

            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the server delete. On success it sets the same result and does the same local
     * removal as mode 2.
     */
    StopProgressDialogCallBack<ResponseModel> deleteAppFileRequest = new StopProgressDialogCallBack<ResponseModel>() {

        @Override
        public void onSuccessed(ResponseModel data) {
            LogUtils.i("图片删除成功");
            Intent intent = new Intent();
            intent.putExtra("work_order_pic_list", pic_list);
            if (intentBoolean) {
                setResult(302, intent);
            } else {
                setResult(306, intent);
            }
            pic_list.remove(viewPager.getCurrentItem());
            if (pic_list.size() == 0) {
                finish();
            } else {
                adapter = new ImageScaleAdapter(PhotoListActivity.this, pic_list);
                viewPager.setAdapter(adapter);
            }

        }

        @Override
        public void onFailure(Exception e, String des) {
            DialogUtils.stopProgressDialog(PhotoListActivity.this);
            // On failure the list and pager are left unchanged and only a toast is shown.
            showCustomToast("删除失败！");
        }
    };

}
