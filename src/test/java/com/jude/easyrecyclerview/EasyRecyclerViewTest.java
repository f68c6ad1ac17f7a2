package com.jude.easyrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Items, item clicks, the load-more footer and the empty view, as the list screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyRecyclerViewTest {

    private Activity activity;
    private EasyRecyclerView view;
    private Adapter adapter;
    private final List<String> events = new ArrayList<>();

    static class Holder extends BaseViewHolder<String> {
        Holder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void setData(String data) {
            ((TextView) itemView).setText(data);
        }
    }

    static class Adapter extends RecyclerArrayAdapter<String> {
        Adapter(Activity a) {
            super(a);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(parent);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EasyRecyclerView(activity);
        activity.setContentView(view);
        view.setLayoutManager(new LinearLayoutManager(activity));
        TextView empty = new TextView(activity);
        empty.setText("empty");
        view.setEmptyView(empty);
        adapter = new Adapter(activity);
        adapter.setMore(0, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                events.add("more");
            }
        });
        adapter.setNoMore(0, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                events.add("nomore");
            }

            @Override
            public void onNoMoreClick() {
            }
        });
        adapter.setError(0, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                events.add("error");
            }

            @Override
            public void onErrorClick() {
            }
        });
        view.setAdapterWithProgress(adapter);
    }

    private void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RecyclerView list() {
        return view.getRecyclerView();
    }

    @Test
    public void itemsShowAndClicksReportTheirPosition() {
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicked[0] = position;
            }
        });
        adapter.addAll(Arrays.asList("a", "b", "c"));
        settle();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(3, adapter.getCount());
        assertEquals(4, adapter.getItemCount()); // plus the footer
        assertEquals("b", ((TextView) list().getChildAt(1)).getText().toString());

        list().getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }

    @Test
    public void footerAsksForMoreThenTellsNoMoreAndErrorWhenShownAgain() {
        adapter.addAll(Arrays.asList("a", "b"));
        settle();
        assertEquals(List.of("more"), events);

        adapter.addAll(new ArrayList<String>()); // an empty page: the end
        settle();
        assertEquals("not told on the switch itself", List.of("more"), events);
        adapter.notifyDataSetChanged(); // the footer shows again
        settle();
        assertEquals(List.of("more", "nomore"), events);

        adapter.resumeMore();
        settle();
        assertEquals("more", events.get(events.size() - 1));
        adapter.pauseMore();
        settle();
        assertEquals("more", events.get(events.size() - 1));
        adapter.notifyDataSetChanged();
        settle();
        assertEquals("error", events.get(events.size() - 1));
    }

    @Test
    public void progressUntilDataThenEmptyViewWhenCleared() {
        assertTrue(view.getChildAt(1).getVisibility() == View.VISIBLE); // progress
        adapter.addAll(Arrays.asList("a"));
        settle();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, view.getEmptyView().getParent() instanceof View
                ? ((View) view.getEmptyView().getParent()).getVisibility() : View.VISIBLE);

        adapter.clear();
        settle();
        assertTrue(view.getEmptyView().isShown());
        assertEquals(View.INVISIBLE, list().getVisibility());
    }
}
