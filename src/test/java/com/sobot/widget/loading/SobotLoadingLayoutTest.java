package com.sobot.widget.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.sobot.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The content / loading / empty / error switch the list screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotLoadingLayoutTest {

    private SobotLoadingLayout layout;
    private TextView content;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SobotLoadingLayout(activity);
        content = new TextView(activity);
        layout.addView(content);
        layout.onFinishInflate(); // as when inflated from a layout file
        activity.setContentView(layout);
    }

    private int visibleChildren() {
        int n = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    @Test
    public void eachStateShowsOnlyItsPage() {
        layout.showLoading();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.sobot_txt_loading).getVisibility());
        assertEquals(1, visibleChildren());

        layout.showEmpty();
        assertTrue(layout.findViewById(R.id.empty_text).isShown());
        assertEquals(1, visibleChildren());

        layout.showError();
        assertTrue(layout.findViewById(R.id.retry_button).isShown());
        assertEquals(1, visibleChildren());

        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1, visibleChildren());
    }

    @Test
    public void textsSetBeforeAPageShowsAreAppliedAndRetryIsClickable() {
        final int[] retries = {0};
        layout.setEmptyText("Nothing here");
        layout.setErrorText("Offline");
        layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });
        layout.showEmpty();
        assertEquals("Nothing here", ((TextView) layout.findViewById(R.id.empty_text)).getText().toString());

        layout.showError();
        assertEquals("Offline", ((TextView) layout.findViewById(R.id.error_text)).getText().toString());
        layout.findViewById(R.id.retry_button).performClick();
        assertEquals(1, retries[0]);

        layout.setEmptyText("Still nothing");
        layout.showEmpty();
        assertEquals("Still nothing", ((TextView) layout.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void customEmptyLayoutReplacesTheDefaultOne() {
        layout.showEmpty();
        layout.setEmpty(R.layout.sobot_srl_classics_footer);
        layout.showEmpty();
        assertNull("default empty page removed", layout.findViewById(R.id.empty_text));
        assertTrue(layout.findViewById(R.id.srl_classics_title).isShown());
    }
}
