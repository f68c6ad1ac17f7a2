/*
 * Drives the date-range picker activity under Robolectric. One test types a start day and
 * confirms, then reads the result code and the two Date extras off the shadow activity. The other
 * types an end day that cannot be parsed and checks that no result comes back.
 */
package com.sobot.custom.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.StatisticDateSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The custom statistics range: what can be asked, and what the picker hands back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticDateRangeTest {

    @Test
    public void pickerReturnsTheTypedDays() throws Exception {
        StatisticDateSelectActivity a = Robolectric.buildActivity(StatisticDateSelectActivity.class, new Intent()).setup().get();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // add rolls back into the previous month or year when needed, so the start is always six
        // calendar days before today.
        c.add(Calendar.DAY_OF_MONTH, -6);
        String start = f.format(c.getTime());
        ((EditText) a.findViewById(R.id.statistic_date_start)).setText(start);
        a.findViewById(R.id.title_forward).performClick();
        ShadowActivity sa = shadowOf(a);
        assertEquals(1, sa.getResultCode());
        // Both sides go through the same day-only format, so the time of day carried in the
        // returned Date does not matter.
        assertEquals(start, f.format((Date) sa.getResultIntent().getSerializableExtra("startDate")));
        // No end day was typed, so the picker is expected to fill in today.
        assertEquals(f.format(new Date()), f.format((Date) sa.getResultIntent().getSerializableExtra("endDate")));
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreadableDateIsRefused() {
        StatisticDateSelectActivity a = Robolectric.buildActivity(StatisticDateSelectActivity.class, new Intent()).setup().get();
        ((EditText) a.findViewById(R.id.statistic_date_end)).setText("yesterday");
        a.findViewById(R.id.title_forward).performClick();
        // A null result intent means no range was handed back, so the refusal happens before any
        // result is set.
        assertNull(shadowOf(a).getResultIntent());
    }
}
