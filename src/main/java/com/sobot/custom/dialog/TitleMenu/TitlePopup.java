/*
 * Shows a dropdown list of ActionItem entries in a PopupWindow placed below an anchor view. The
 * constructor chooses the content layout by the mark argument, reads the screen size and wires the
 * list click through initUI. Items are queued with addAction and cleanAction, which only mark the
 * list dirty; show(view, type) attaches the adapter for type 1 or 2 when dirty and places the
 * window. An item click dismisses the popup before calling the listener. On dismiss, the dimmed
 * windows of registered host activities are restored to full alpha.
 */
package com.sobot.custom.dialog.TitleMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.adapter.base.ViewHolder;

import java.util.ArrayList;

/**
 * 类似qq点击右上角加号后弹出的popup window
 */
public class TitlePopup extends PopupWindow {
    protected final int LIST_PADDING = 10;

    /**
     * Anchor bounds in screen coordinates, filled in show; only the bottom edge is used, as the
     * popup's y position.
     */
    private Rect mRect = new Rect();

    private final int[] mLocation = new int[2]; // 保存锚点控件的坐标

    /**
     * Read once in the constructor; the width sets the horizontal offset in show.
     */
    private int mScreenWidth, mScreenHeight;

    /**
     * Set by addAction or cleanAction only when the list actually changes, cleared in
     * populateActions; show rebuilds the adapter only while this is true.
     */
    private boolean mIsDirty;
    /**
     * Zero is Gravity.NO_GRAVITY, so the offsets given to showAtLocation are measured from the
     * window's top-left.
     */
    private int popupGravity = 0; // 弹出窗口的位置
    /**
     * Both adapters and the item click handler index into this list by position.
     */
    public ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private OnItemOnClickListener mItemOnClickListener;
    private Context mContext;
    private ListView mListView;
    /**
     * Host activities whose window dim is undone in dismiss.
     */
    private HomeActivity homeActivity;
    private ChatRoomActivity chatRoom;
    /**
     * Host used only by resetBg.
     */
    private Activity mActivity;//外部传递给弹框
    private TextView bottomView;
    /**
     * The constructor's which argument; show compares it with "5" and "6" to choose the x offset.
     */
    private String location;
    /**
     * Added to half the screen width in show; left at 140 for marks "1", "5" and "6", lowered to
     * 100 for any other mark.
     */
    private int size=140;

    /**
     * 给Item设置事件监听器
     *
     * @param onItemOnClickListener
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener, HomeActivity sobotHomeActivityHepler, ChatRoomActivity sobotChatRoomActivity) {
        // Null arguments keep any previously stored host instead of clearing it, while the
        // listener itself is always replaced.
        if (sobotHomeActivityHepler != null) {
            homeActivity = sobotHomeActivityHepler;
        }
        if (sobotChatRoomActivity != null) {
            chatRoom = sobotChatRoomActivity;
        }
        this.mItemOnClickListener = onItemOnClickListener;
    }
    public void setClickListener(OnItemOnClickListener onItemOnClickListener, Activity activiy) {
        if (activiy != null) {
            mActivity = activiy;
        }
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public void showBottomView(boolean isShow) {
        // findViewById returns null when the chosen layout has no title_bottom_view, in which case
        // this does nothing.
        if (bottomView != null) {
            bottomView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public TitlePopup(String s, String mark, Context context) {
        this(s,mark,context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * mark picks the layout and must not be null, since it is trimmed; which is compared with
     * equals in show, so it must not be null either.
     */
    public TitlePopup(String which, String mark, Context context, int width, int height) {
        this.mContext = context;
        this.location=which;
        // 设置可以获得焦点
        setFocusable(true);
        // 设置弹窗内可点击
        setTouchable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        //获得实际屏幕宽高
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        // 设置弹窗的宽度和高度
        setWidth(width);
        setHeight(height);
        // An empty drawable gives the window a background, which the outside-touch setting relies
        // on to dismiss the popup on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());

        // The mark is trimmed first, so " 5 " selects title_popup2 with size 140; any unmatched
        // mark falls to the else branch.
        if(mark.trim().equals("1")){
            setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup, null));
        }else if(mark.trim().equals("5")){
            setContentView(LayoutInflater.from(mContext).inflate(
                    R.layout.title_popup2, null));
        } else if (mark.trim().equals("6")){
            setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup3, null));
        }else{
            size=100;
        setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup1, null));
        }

        // 设置动画效果
        setAnimationStyle(R.style.AnimHead);
        // Runs after setContentView because it looks up views inside the content view; every
        // chosen layout needs a title_list ListView, or setting its listener throws.
        initUI();
    }

    /** 关闭时恢复屏幕 alpha */
    @Override
    public void dismiss() {
        // Restores alpha 1 and clears the dim flag on each host set through
        // setItemOnClickListener; both run when both were given.
        super.dismiss();
        if (homeActivity != null) {
            homeActivity.params.alpha = 1f;
            homeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            homeActivity.getWindow().setAttributes(homeActivity.params);
        }
        if (chatRoom != null) {
            chatRoom.params.alpha = 1f;
            chatRoom.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            chatRoom.getWindow().setAttributes(chatRoom.params);
        }

    }
    /** 关闭时恢复屏幕 alpha */
    public void resetBg(WindowManager.LayoutParams layoutParams) {
        // Works only when setClickListener supplied an activity; the caller passes the layout
        // params to restore.
        if (mActivity != null) {
            layoutParams.alpha = 1f;
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mActivity.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 初始化弹窗列表
     */
    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index,
                    long arg3) {
                    // Dismissing first restores the host window before the listener runs; the
                    // clicked item is looked up in mActionItems by the row index.
                    dismiss();
                    if (mItemOnClickListener != null) {
                        mItemOnClickListener.onItemClick(mActionItems.get(index), index);
                    }

            }
        });
        bottomView = (TextView) getContentView().findViewById(R.id.title_bottom_view);
    }

    /**
     * 显示弹窗列表界面
     */
    public void show(View view,int type) {
        // 获取锚点控件的位置信息
        view.getLocationOnScreen(mLocation);
        // Example: an anchor at (900, 60) that is 120 wide and 96 high gives a rect whose bottom
        // is 156, the popup's y.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
                mLocation[1] + view.getHeight());
        // 列表项有变化时重新设置适配器
        if (mIsDirty) {
            // A type other than 1 or 2 still clears the dirty flag but sets no adapter.
            populateActions(type);
        }

        // which "5" places the popup at x 25; otherwise x is half the screen width plus size, e.g.
        // 1080/2 + 140 = 680, or 640 with size 100.
        if(this.location.equals("5")){
            showAtLocation(view, popupGravity, 25, mRect.bottom);
        }else if(this.location.equals("6")){
            showAtLocation(view, popupGravity, mScreenWidth/2+size, mRect.bottom);
        }else{
            showAtLocation(view, popupGravity, mScreenWidth/2+size, mRect.bottom);
        }

    }

    BaseAdapter displayType1 = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_pop, parent, false);

            }
            TextView mTitle = ViewHolder.get(convertView, R.id.txt_title);
            mTitle.setTextSize(16);//item title
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mTitle.setSingleLine(true);
            ActionItem item = mActionItems.get(position);

            mTitle.setText(item.mTitle);
            if (item.mDrawable != null) {
                mTitle.setCompoundDrawablePadding(20);
                mTitle.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public int getCount() {
            return mActionItems.size();
        }
    };

    /**
     * Rows with a check image: a 14sp title, left icon padded by 30, and the image shown only for
     * checked items, whose state is also kept in the title's tag.
     */
    BaseAdapter displayType2 = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_pop2, parent, false);

            }
            TextView mTitle = ViewHolder.get(convertView, R.id.tv_title);
            ImageView mimg = ViewHolder.get(convertView, R.id.tv_img);
            mTitle.setTextSize(14);//item title
            mTitle.setGravity(Gravity.CENTER_VERTICAL);
            mTitle.setSingleLine(true);
            ActionItem item = mActionItems.get(position);

            mTitle.setText(item.mTitle);
            if (item.mDrawable != null) {
                mTitle.setCompoundDrawablePadding(30);
                mTitle.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
            }
            if (item.isChecked) {
                // Selected is cleared in both branches; only the tag and image visibility differ.
                mTitle.setSelected(false);
                mTitle.setTag(true);
                mimg.setVisibility(View.VISIBLE);
            } else {
                mTitle.setSelected(false);
                mTitle.setTag(false);
                mimg.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public Object getItem(int position) {

            return mActionItems.get(position);
        }

        @Override
        public int getCount() {

            return mActionItems.size();
        }
    };

    /** 按显示类型给列表设置对应的适配器 */
    private void populateActions(int type) {
        // Cleared before the switch, so an unmatched type is not retried on the next show.
        mIsDirty = false;
        switch (type) {
            case 1:
                mListView.setAdapter(displayType1);
                break;
            case 2:

                mListView.setAdapter(displayType2);
                break;
        }

    }

    /* 添加一项 */
    public void addAction(ActionItem action) {
        // Null items are ignored and leave the dirty flag untouched.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /* 去除全部事件 */
    public void cleanAction() {
        // Clearing an empty list does not mark it dirty.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /* 根据位置得到对应的Action */
    public ActionItem getAction(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    /**
     * 监听事件
     */
    public interface OnItemOnClickListener {
        /**
         * Receives the clicked item and its position after the popup has been dismissed.
         */
        public void onItemClick(ActionItem item, int position);
    }

}
