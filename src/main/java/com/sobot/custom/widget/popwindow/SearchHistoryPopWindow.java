/*
 * Shows the saved search history in a full-width dropdown popup, passes item clicks to the
 * caller's listener and offers a clear-all action. The constructor loads the history list once and
 * hands it to the adapter. It fixes the height of the list container when the history is long. It
 * wires the clear button to wipe both the stored value and that same in-memory list before
 * dismissing.
 */
package com.sobot.custom.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sobot.custom.R;
import com.sobot.custom.adapter.konwlege.SobotPopSearchHistoryAdapter;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.XListView;
import com.sobot.utils.SobotDensityUtil;

import java.util.List;

/**
 * 用于搜索记录过程
 */
public class SearchHistoryPopWindow extends PopupWindow {

    private Activity mContext;
    private XListView xListView;
    private SobotPopSearchHistoryAdapter adapter;
    private TextView tv_clear_history;
    private List<String> searchHistory;
    public SearchHistoryPopWindow(final Activity context,SobotPopSearchHistoryAdapter.OnItemClickListener OnItemClickListener){
        super(context);
        mContext = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A non-null background is set so that touches outside the popup can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View popView = LayoutInflater.from(context).inflate(R.layout.pop_layout_knowledge_search_history, null,false);
         tv_clear_history = (TextView) popView.findViewById(R.id.tv_clear_history);
         xListView = (XListView)  popView.findViewById(R.id.xlv_pop_knowledge_search_history);

        searchHistory = ChatUtils.getSearchHistory(mContext);
        adapter = new SobotPopSearchHistoryAdapter(mContext,searchHistory,OnItemClickListener);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //数据大于5条时固定弹窗高度
        if(searchHistory!=null&&searchHistory.size()>5){
            LinearLayout ll_pop_rebot = (LinearLayout) popView.findViewById(R.id.ll_pop_rebot);
            LinearLayout.LayoutParams lp_ll_pop = (LinearLayout.LayoutParams) ll_pop_rebot.getLayoutParams();
            lp_ll_pop.width=ViewGroup.LayoutParams.MATCH_PARENT;
            lp_ll_pop.height= SobotDensityUtil.dp2px(context,50)*6;
            ll_pop_rebot.setLayoutParams(lp_ll_pop);
        }
        xListView.setAdapter(adapter);

        //清空历史点击
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //清空所有的历史记录
                SharedPreferencesUtil.saveStringData(context,"SP_KEY_SEARCH_HISTORY","");
                searchHistory.clear();
                adapter.notifyDataSetChanged();
                dismiss();

            }
        });

        setContentView(popView);
        // Focusability is turned off after the content view is set, so the popup shows without
        // taking focus from the window below.
        setFocusable(false);
    }

}
