/*
 * Shows the history-conversation list through BaseConverListFragment, using the inherited
 * displayType as its list type, its own empty view, and load-more turned on. A receiver registered
 * on the host activity in onCreate and removed in onDestroy listens for eight mark, blacklist,
 * customer, leave and history actions. It answers each of them by scheduling the inherited
 * delayRun.
 */
package com.sobot.custom.fragment.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * ================================================
 *
 * 历史对话
 * ================================================
 */
public class HistoryConversationFragment extends BaseConverListFragment {
    /**
     * Its equals checks name the same eight actions that registBC adds to the filter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("com.sobot.custom.mark")
                    || intent.getAction().equals("com.sobot.custom.remove.mark")
                    || intent.getAction().equals("com.sobot.custom.addBlack")
                    || intent.getAction().equals("com.sobot.custom.removeBlack")
                    || intent.getAction().equals("com.sobot.custom.update.customer")
                    || intent.getAction().equals("com.sobot.custom.online.leave")
                    || intent.getAction().equals("com.sobot.custom.history.updata")
                    || intent.getAction().equals("com.sobot.custom.update.userinfo")) {
                // Every matching broadcast posts its own delayRun 3000 ms later, and repeated
                // posts are not merged.
                handler.postDelayed(delayRun, 3000);
            }
        }
    };

    @Override
    int getCurrentType() {
        // Returns the inherited displayType instead of a fixed constant, so the type is whatever
        // the base class holds when this is called.
        return displayType;
    }

    @Override
    void setEmptyView(View view) {
        ImageView img_no_user = view.findViewById(R.id.img_nochat);
        TextView tv_empty_content = view.findViewById(R.id.tv_empty_content);
        tv_empty_content.setText(R.string.online_history_visitor_empty);
        img_no_user.setBackgroundResource(R.drawable.no_history_user);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBC();
    }

    private void registBC() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.mark");
        filter.addAction("com.sobot.custom.remove.mark");
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.removeBlack");
        filter.addAction("com.sobot.custom.update.userinfo");
        filter.addAction("com.sobot.custom.update.customer");
        filter.addAction("com.sobot.custom.online.leave");
        filter.addAction("com.sobot.custom.history.updata");
        if (getActivity() != null) {
            // Exported registration, skipped when the fragment has no activity attached.
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    protected boolean getLoadMoreEanble() {
        return true;
    }

}
