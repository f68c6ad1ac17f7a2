/*
 * Conversation list of the mark type, built on BaseConverListFragment, that schedules the
 * inherited delayed task when user-related broadcasts arrive. One receiver covering eight mark,
 * blacklist, user-info, customer, leave and history actions is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sobot.custom.fragment.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

/**
 * 标记用户
 */

public class MarkUserFragment extends BaseConverListFragment {

    /**
     * Left empty, so this list installs no empty view of its own.
     */
    @Override
    void setEmptyView(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registBC();
    }


    private void registBC() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.mark");
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.remove.mark");
        filter.addAction("com.sobot.custom.removeBlack");
        filter.addAction("com.sobot.custom.update.userinfo");
        filter.addAction("com.sobot.custom.update.customer");
        filter.addAction("com.sobot.custom.online.leave");
        filter.addAction("com.sobot.custom.history.updata");
        // Registration is skipped when no activity is attached, and onDestroy unregisters only
        // under the same condition.
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are dropped before the string comparisons.
            if (intent.getAction() == null) return;
            if (intent.getAction().equals("com.sobot.custom.mark")
                    || intent.getAction().equals("com.sobot.custom.remove.mark")
                    || intent.getAction().equals("com.sobot.custom.addBlack")
                    || intent.getAction().equals("com.sobot.custom.removeBlack")
                    || intent.getAction().equals("com.sobot.custom.update.customer")
                    || intent.getAction().equals("com.sobot.custom.online.leave")
                    || intent.getAction().equals("com.sobot.custom.history.updata")
                    || intent.getAction().equals("com.sobot.custom.update.userinfo")) {
                // Each matching broadcast posts the inherited delayRun on the inherited handler
                // three seconds later. Several broadcasts in a row post it once each.
                handler.postDelayed(delayRun, 3000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Tells the base class which list type this fragment shows.
     */
    @Override
    int getCurrentType() {
        return TYPE_MARKE;
    }
}
