/*
 * An emoticon page that inflates its item layout into itself and exposes the GridView; the
 * constructor sets the grid's touch, selector and scrolling behavior once, and callers set the
 * column count.
 */
package com.sobot.custom.widget.kpswitch.view.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.sobot.custom.R;

/**
 * 单页表情
 */
public class EmoticonPageView extends RelativeLayout{

    private GridView mGvEmotion;

    public GridView getEmoticonsGridView() {
        return mGvEmotion;
    }

    public EmoticonPageView(Context context){
        this(context, null);
    }

    public EmoticonPageView(Context context, AttributeSet attrs){
        super(context, attrs);
        // 加载视图
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.custom_item_emoticonpage, this);
        mGvEmotion = (GridView) rootView.findViewById(R.id.sobot_gv_emotion);
        // 关闭多指触摸事件的拆分分发
        if( Build.VERSION.SDK_INT > 11 ){
            mGvEmotion.setMotionEventSplittingEnabled(false);
        }
        // 取消 GridView 默认背景
        mGvEmotion.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGvEmotion.setCacheColorHint(0);
        // A transparent selector and a zero cache hint stop the grid from drawing its own press
        // highlight or scroll background.
        mGvEmotion.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //取消gridview滑动的指示条
        mGvEmotion.setVerticalScrollBarEnabled(false);
    }


    public void setNumColumns(int column) {
        mGvEmotion.setNumColumns(column);
    }


}
