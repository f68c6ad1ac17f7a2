package com.sobot.widget.refresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.widget.R;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.constant.RefreshState;
import com.sobot.widget.refresh.layout.footer.ClassicsFooter;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pull to refresh, load more and no-more-data, as the list screens drive them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotRefreshLayoutTest {

    private SobotRefreshLayout layout;
    private ClassicsFooter footer;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SobotRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        layout.onFinishInflate(); // as when inflated from a layout file
        activity.setContentView(layout);
        layout.setRefreshHeader(new ClassicsHeader(activity));
        footer = new ClassicsFooter(activity);
        layout.setRefreshFooter(footer);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshes++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loads++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pullUp() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void autoRefreshCallsListenerOnceAndFinishRefreshEndsIt() {
        assertTrue(layout.autoRefresh());
        assertEquals(RefreshState.Refreshing, layout.getState());
        assertFalse("no second refresh while one runs", layout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshes);

        layout.finishRefresh();
        assertEquals(RefreshState.None, layout.getState());
    }

    @Test
    public void autoRefreshDoesNothingWhenRefreshIsOff() {
        layout.setEnableRefresh(false);
        assertFalse(layout.autoRefresh());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, refreshes);
    }

    @Test
    public void pullUpAtTheEndLoadsMoreOnceUntilFinished() {
        pullUp();
        assertEquals(1, loads);
        assertEquals(RefreshState.Loading, layout.getState());
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());

        pullUp();
        assertEquals("still loading: no second call", 1, loads);

        layout.finishLoadMore();
        assertEquals(RefreshState.None, layout.getState());
        pullUp();
        assertEquals(2, loads);
    }

    @Test
    public void noMoreDataStopsLoadMoreAndShowsItInTheFooter() {
        layout.setEnableFooterFollowWhenNoMoreData(true);
        layout.setNoMoreData(true);
        pullUp();
        assertEquals(0, loads);
        TextView title = footer.findViewById(R.id.srl_classics_title);
        assertEquals(layout.getContext().getString(R.string.sobot_srl_footer_nothing), title.getText().toString());
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());

        layout.setNoMoreData(false);
        pullUp();
        assertEquals(1, loads);
    }

    @Test
    public void loadMoreTurnedOffByTheScreenStaysOff() {
        layout.setEnableLoadMore(false);
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loads++;
            }
        });
        pullUp();
        assertEquals(0, loads);
    }
}
