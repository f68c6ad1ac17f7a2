/*
 * Lets the user choose a date range and a set of gateway numbers as call-statistics filters, then
 * hands them back to the screen that launched it. The starting range, date mode and selected
 * numbers arrive as intent extras. The date chips recompute startDate and endDate as yyyy-MM-dd
 * strings in the service time zone, while the custom chip defers to a calendar activity and reads
 * its result. Gateway numbers are fetched into allGatewayNumbers, narrowed by a search query into
 * filteredGatewayNumbers, and shown by GatewayNumberPickerAdapter in a bottom sheet whose working
 * selection is committed only on that sheet's confirm button. confirmFilter packs range, mode and
 * numbers into the result intent and finishes.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sobot.callsdk.v6.activity.CustomCalenderActivity;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.monitorstatistic.GatewayNumberBean;
import com.sobot.custom.model.monitorstatistic.GatewayNumberData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Filter screen built on TitleActivity; rightMethod is overridden as a no-op, and all state lives
 * in the fields below for the activity's lifetime.
 */
public class CallStatsV7FilterActivity extends TitleActivity {

    /**
     * Declared in the same order as the mode values 0..6, which updateChipUI depends on when it
     * builds its chip array.
     */
    private TextView tvChipToday, tvChipYesterday, tvChipThisWeek, tvChipLastWeek, tvChipThisMonth, tvChipLastMonth, tvChipCustom;
    private TextView tvNumberValue;
    private TextView tvNumberClear;
    private View btnConfirm;

    /**
     * Inclusive range as yyyy-MM-dd strings produced by sdf; both are equal for single-day modes
     * and both become empty when the calendar returns no dates.
     */
    private String startDate;
    private String endDate;
    /**
     * Used directly as an index into the chip array in updateChipUI; the value 6 is only ever set
     * by onActivityResult.
     */
    private int currentDateMode = 0; // 0=today,1=yesterday,2=thisWeek,3=lastWeek,4=thisMonth,5=lastMonth,6=custom

    /** All gateway numbers fetched from API */
    private List<GatewayNumberBean> allGatewayNumbers = new ArrayList<>();
    /** Filtered list for picker dialog display */
    private List<GatewayNumberBean> filteredGatewayNumbers = new ArrayList<>();
    /** Currently selected numbers */
    private List<String> selectedNumbers = new ArrayList<>();
    /** Re-filters the open picker's list after the numbers reload; null while no picker is shown */
    private Runnable pickerRefresh;

    /**
     * Current status filter for the picker dialog.
     * Values: "1"=Enabled, "0"=Disabled, "2"=Deregistered.
     * Default: {"1"} = Enabled only.
     */
    private final Set<String> currentNumberStatusFilter =
            new HashSet<>(Collections.singletonList("1"));

    /**
     * Its time zone is replaced with the service zone at the start of onCreate, before any
     * formatting, so every string names a calendar day in that zone rather than the device's.
     */
    private final SimpleDateFormat sdf =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Request code that onActivityResult matches to recognise the calendar's reply.
     */
    private static final int REQ_CUSTOM_DATE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_stats_v7_filter);
        setTitle(getString(R.string.app_filter_title));

        // Must run before the default dates below are formatted, otherwise "today" would be
        // computed in the device zone.
        sdf.setTimeZone(getServiceTimeZone());
        // ── parse extras ──
        String intentStart = getIntent().getStringExtra("startDate");
        String intentEnd = getIntent().getStringExtra("endDate");
        // A missing extra gives mode 0; incoming dates are kept as passed rather than recomputed
        // from the mode, so the passed range and the highlighted chip both come from the caller.
        currentDateMode = getIntent().getIntExtra("currentDateMode", 0);
        ArrayList<String> nums = getIntent().getStringArrayListExtra("selectedNumbers");
        if (nums != null) selectedNumbers.addAll(nums);

        // Calendar in the same zone as sdf so the default "today" matches the formatter's day
        // boundary.
        Calendar cal = Calendar.getInstance(getServiceTimeZone());
        // If no date passed, default today..today.
        if (!TextUtils.isEmpty(intentStart)) startDate = intentStart;
        else startDate = sdf.format(cal.getTime());
        if (!TextUtils.isEmpty(intentEnd)) endDate = intentEnd;
        else endDate = sdf.format(cal.getTime());

        // ── bind views ──
        tvChipToday  = findViewById(R.id.tv_date_chip_today);
        tvChipYesterday   = findViewById(R.id.tv_date_chip_yesterday);
        tvChipThisWeek    = findViewById(R.id.tv_date_chip_this_week);
        tvChipLastWeek    = findViewById(R.id.tv_date_chip_last_week);
        tvChipThisMonth   = findViewById(R.id.tv_date_chip_this_month);
        tvChipLastMonth   = findViewById(R.id.tv_date_chip_last_month);
        tvChipCustom      = findViewById(R.id.tv_date_chip_custom);
        tvNumberValue     = findViewById(R.id.tv_number_value);
        tvNumberClear     = findViewById(R.id.tv_number_clear);
        btnConfirm        = findViewById(R.id.btn_filter_confirm);

        // Views are painted from the incoming state before listeners are attached.
        updateChipUI();
        updateCustomDateRange();
        updateNumberDisplay();

        // ── click listeners ──
        tvChipToday.setOnClickListener(v -> { setDateMode(0); updateChipUI(); });
        tvChipYesterday.setOnClickListener(v -> { setDateMode(1); updateChipUI(); });
        tvChipThisWeek.setOnClickListener(v -> { setDateMode(2); updateChipUI(); });
        tvChipLastWeek.setOnClickListener(v -> { setDateMode(3); updateChipUI(); });
        tvChipThisMonth.setOnClickListener(v -> { setDateMode(4); updateChipUI(); });
        tvChipLastMonth.setOnClickListener(v -> { setDateMode(5); updateChipUI(); });
        // The custom chip does not change the mode itself; mode 6 is set only once the calendar
        // returns a usable result.
        tvChipCustom.setOnClickListener(v -> showCustomDatePicker());
        tvNumberValue.setOnClickListener(v -> showNumberPicker());
        // Clears the committed selection directly, without opening the picker; the next picker
        // opens with nothing checked.
        tvNumberClear.setOnClickListener(v -> { selectedNumbers.clear(); updateNumberDisplay(); });
        btnConfirm.setOnClickListener(v -> confirmFilter());

        // Preload numbers with the default status "1" (enabled only).
        loadGatewayNumbers("1");
    }

    // ─────────────────── Date chip logic ───────────────────

    private void setDateMode(int mode) {
        // Derives an inclusive range for a preset by moving a calendar in the service zone. Modes
        // 0, 2 and 4 end today, modes 1, 3 and 5 end in the past. Any other value, including 6,
        // falls to the default branch and yields today..today.
        currentDateMode = mode;
        Calendar cal = Calendar.getInstance(getServiceTimeZone());
        switch (mode) {
            case 0: // today
                startDate = endDate = sdf.format(cal.getTime());
                break;
            case 1: // yesterday
                cal.add(Calendar.DAY_OF_YEAR, -1);
                startDate = endDate = sdf.format(cal.getTime());
                break;
            case 2: { // this week (Mon-Sun)
                endDate = sdf.format(cal.getTime()); // today
                int dow = cal.get(Calendar.DAY_OF_WEEK);
                // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Wednesday (4) gives 4-2=2 days back
                // to Monday, and Sunday is mapped to 6 so the week runs Monday..Sunday instead of
                // Calendar's Sunday start.
                int daysFromMon = (dow == Calendar.SUNDAY) ? 6 : dow - Calendar.MONDAY;
                cal.add(Calendar.DAY_OF_YEAR, -daysFromMon);
                startDate = sdf.format(cal.getTime());
                break;
            }
            case 3: { // last week (Mon-Sun)
                int dow = cal.get(Calendar.DAY_OF_WEEK);
                int daysFromMon = (dow == Calendar.SUNDAY) ? 6 : dow - Calendar.MONDAY;
                cal.add(Calendar.DAY_OF_YEAR, -daysFromMon); // this Monday

                // On a Wednesday: back 2 days to this Monday, back 1 to the previous Sunday (the
                // end), then back 6 more to the previous Monday (the start).
                cal.add(Calendar.DAY_OF_YEAR, -1); // last Sunday
                endDate = sdf.format(cal.getTime());
                cal.add(Calendar.DAY_OF_YEAR, -6); // last Monday
                startDate = sdf.format(cal.getTime());
                break;
            }
            case 4: // this month (first to today)
                endDate = sdf.format(cal.getTime());
                // End is formatted before the day is reset, so the range is the 1st through today.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                startDate = sdf.format(cal.getTime());
                break;
            case 5: // last month
                // Moving back a month first and then pinning day 1 gives the previous month's 1st
                // even on the 31st, where the month step alone clamps to the shorter month's last
                // day; getActualMaximum then gives 28, 29, 30 or 31 for the end.
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                startDate = sdf.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                endDate = sdf.format(cal.getTime());
                break;
            default:
                startDate = endDate = sdf.format(cal.getTime());
                break;
        }
        // Since mode is never 6 here, this resets the custom chip to its default text.
        updateCustomDateRange();
    }

    /**
     * Each chip's position in the array equals its mode value, so exactly one chip is selected for
     * modes 0..6 and none for any other value.
     */
    private void updateChipUI() {
        // Mark only the chip of the current mode as selected
        TextView[] chips = {tvChipToday, tvChipYesterday, tvChipThisWeek,
                tvChipLastWeek, tvChipThisMonth, tvChipLastMonth, tvChipCustom};
        for (int i = 0; i < chips.length; i++) {
            chips[i].setSelected(currentDateMode == i);
        }
    }

    private void updateCustomDateRange() {
        // In custom mode the chip shows the chosen range itself: one date when start equals end,
        // otherwise "start ~ end".
        if (currentDateMode == 6) {
            String label;
            if (startDate.equals(endDate)) {
                label = startDate;
            } else {
                label = startDate + " ~ " + endDate;
            }
            tvChipCustom.setText(label);
        } else {
            tvChipCustom.setText(R.string.call_pick_time_custom);
        }
    }

    private void showCustomDatePicker() {
        Intent intent = new Intent(this, CustomCalenderActivity.class);
        // Pass existing range so the picker opens focused on the selected dates
        if (currentDateMode == 6) {
            // Dates are passed as epoch millis at midnight in the service zone; a parse failure is
            // swallowed, that extra is left off, and the calendar still opens.
            try {
                if (!TextUtils.isEmpty(startDate)) {
                    intent.putExtra("startTime", sdf.parse(startDate).getTime());
                }
                if (!TextUtils.isEmpty(endDate)) {
                    intent.putExtra("endTime", sdf.parse(endDate).getTime());
                }
            } catch (Exception ignored) {}
        }
        // The reply is handled in onActivityResult under REQ_CUSTOM_DATE.
        startActivityForResult(intent, REQ_CUSTOM_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calendar signals success with result code 1, not RESULT_OK, and anything else leaves
        // the current range untouched.
        if (requestCode == REQ_CUSTOM_DATE && resultCode == 1 && data != null) {
            // A missing extra reads as -1, so the checks below treat missing and zero alike as not
            // set.
            long start = data.getLongExtra("startDate", -1);
            long end = data.getLongExtra("endDate", -1);
            // Neither date set: clear the range and fall back to mode 0
            if (start <= 0 && end <= 0) {
                // The empty strings are returned as-is by confirmFilter; chip 0 is highlighted but
                // the range is not recomputed to today.
                startDate = "";
                endDate = "";
                currentDateMode = 0;
                updateChipUI();
                updateCustomDateRange();
            } else {
                // Millis are formatted through sdf, hence in the service zone; when only an end
                // comes back, startDate keeps whatever value it already had.
                if (start > 0) startDate = sdf.format(new Date(start));
                if (end > 0) endDate = sdf.format(new Date(end));
                // End defaults to start if not set
                if (start > 0 && end <= 0) {
                    endDate = startDate;
                }
                // Any reply carrying at least one date switches to custom mode.
                currentDateMode = 6;
                updateChipUI();
                updateCustomDateRange();
            }
        }
    }

    // ─────────────────── Number picker ───────────────────

    private void updateNumberDisplay() {
        // Joins numbers with ", ", so [A, B] shows "A, B"; the selected state drives the field's
        // styling, and the clear button appears only while something is selected.
        if (!selectedNumbers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String n : selectedNumbers) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(n);
            }
            tvNumberValue.setText(sb.toString());
            tvNumberValue.setSelected(true);
            tvNumberClear.setVisibility(View.VISIBLE);
        } else {
            tvNumberValue.setText(R.string.app_select_hint);
            tvNumberValue.setSelected(false);
            tvNumberClear.setVisibility(View.GONE);
        }
    }

    // ─────────────────── API call ───────────────────

    private void loadGatewayNumbers(String enabledList) {
        loadGatewayNumbers(enabledList, null);
    }

    /**
     * Requests page 1 of size 200 for the comma-separated status codes; onLoaded runs first, then
     * the open picker's refresh, and both only on success.
     */
    private void loadGatewayNumbers(String enabledList, Runnable onLoaded) {
        Map<String, Object> body = new HashMap<>();
        body.put("currPage", 1);
        body.put("pageSize", 200);
        body.put("enabledList", enabledList);

        HttpManager.getInstance().searchGatewayNumbersV7(this, body, new ResultCallBack<GatewayNumberData>() {
            @Override
            public void onSuccess(GatewayNumberData data) {
                // Both lists are replaced, and filteredGatewayNumbers is reset to everything
                // before the callbacks so that they can reapply the current query; after a failure
                // both lists keep their previous contents.
                allGatewayNumbers.clear();
                if (data != null && data.getList() != null) {
                    allGatewayNumbers.addAll(data.getList());
                }
                filteredGatewayNumbers.clear();
                filteredGatewayNumbers.addAll(allGatewayNumbers);
                if (onLoaded != null) onLoaded.run();
                if (pickerRefresh != null) pickerRefresh.run();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // Ignored
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {}
        });
    }

    /**
     * Shows the gateway number picker using the branded bottom-sheet layout.
     */
    private void showNumberPicker() {
        // Builds a fresh bottom sheet on every call from the shared filter layout. Checks are made
        // on a working copy of the selection, while the status set in currentNumberStatusFilter
        // persists across openings because it is a field.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_filter, null);
        LinearLayout root = (LinearLayout) rootView;

        // Title
        TextView tvTitle = root.findViewById(R.id.dialog_title_text);
        tvTitle.setText(R.string.call_str_relay_number);

        // Close button
        View closeView = root.findViewById(R.id.dialog_close_view);
        closeView.setOnClickListener(v -> dialog.dismiss());

        // Hide the layout's search field; a search + status filter row is added instead
        View rawEt = root.findViewById(R.id.et_search);
        rawEt.setVisibility(View.GONE);

        // Build search/status row
        LinearLayout searchRow = new LinearLayout(this);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.setPadding(dp(16), dp(8), dp(16), dp(8));
        searchRow.setGravity(android.view.Gravity.CENTER_VERTICAL);

        // EditText
        final EditText etSearch = new EditText(this);
        etSearch.setHint(R.string.app_stats_filter_search_number_hint);
        etSearch.setTextSize(13);
        etSearch.setTextColor(ContextCompat.getColor(this, R.color.sobot_wenzi_gray1));
        etSearch.setHintTextColor(ContextCompat.getColor(this, R.color.call_filter_hint_text_color));
        GradientDrawable searchBg = new GradientDrawable();
        searchBg.setColor(ContextCompat.getColor(this, R.color.call_filter_search_bg));
        searchBg.setCornerRadius(dp(24)); // Fully rounded
        etSearch.setBackground(searchBg);
        etSearch.setSingleLine(true);
        etSearch.setPadding(dp(15), dp(8), dp(15), dp(8));
        
        final Drawable searchIconDrawable = ContextCompat.getDrawable(this, R.drawable.icon_search);
        if (searchIconDrawable != null) {
            int size = dp(12);
            searchIconDrawable.setBounds(0, 0, size, size);
            etSearch.setCompoundDrawables(null, null, searchIconDrawable, null);
            etSearch.setCompoundDrawablePadding(dp(4));
        }

        // Tapping the trailing icon clears the text
        etSearch.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP && etSearch.getCompoundDrawables()[2] != null) {
                int drawableEnd = etSearch.getWidth() - etSearch.getPaddingEnd() - etSearch.getCompoundDrawables()[2].getBounds().width();
                if (event.getX() >= drawableEnd) {
                    if (etSearch.getText().length() > 0) {
                        etSearch.setText("");
                    }
                    return true;
                }
            }
            return false;
        });
        // Zero width with weight 1 lets the field fill whatever the status button leaves.
        LinearLayout.LayoutParams rawLp = new LinearLayout.LayoutParams(0, dp(36), 1f);
        searchRow.addView(etSearch, rawLp);

        // Status filter button
        final TextView tvStatusFilter = new TextView(this);
        tvStatusFilter.setTextSize(13);
        tvStatusFilter.setSingleLine(true);
        tvStatusFilter.setEllipsize(android.text.TextUtils.TruncateAt.END);
        
        GradientDrawable statusBg = new GradientDrawable();
        statusBg.setColor(ContextCompat.getColor(this, R.color.call_filter_search_bg));
        statusBg.setCornerRadius(dp(24)); // Fully rounded
        tvStatusFilter.setBackground(statusBg);
        tvStatusFilter.setPadding(dp(12), dp(8), dp(12), dp(8));
        tvStatusFilter.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Paints the label from the persistent status set, so a reopened picker shows the last
        // committed choice.
        applyStatusFilterStyle(tvStatusFilter);
        // Wrap-content width, capped at 140dp
        LinearLayout.LayoutParams statusLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(36));
        tvStatusFilter.setMaxWidth(dp(140));
        statusLp.setMarginStart(dp(8));
        searchRow.addView(tvStatusFilter, statusLp);

        // Insert search row at index 2 of the root layout
        root.addView(searchRow, 2);

        // ListView
        final ListView listView = root.findViewById(R.id.lv_list);
        listView.setDivider(new android.graphics.drawable.ColorDrawable(
                ContextCompat.getColor(this, R.color.sobot_color_line_divider_to_transparent_second)));
        listView.setDividerHeight(1);

        // Temp selection list (committed on confirm)
        final List<String> dialogSelected = new ArrayList<>(selectedNumbers);

        final GatewayNumberPickerAdapter pickerAdapter =
                new GatewayNumberPickerAdapter(dialogSelected);
        listView.setAdapter(pickerAdapter);

        // Confirm button
        final TextView btnDialogConfirm = root.findViewById(R.id.btn_confirm);
        updateBottomSheetConfirmText(btnDialogConfirm, dialogSelected.size());

        // Apply initial filter
        filterForDialog("", currentNumberStatusFilter, pickerAdapter);
        // Published after the initial filter and cleared on dismiss, so a load that finishes later
        // doesn't refilter a closed dialog's adapter.
        pickerRefresh = () -> filterForDialog(etSearch.getText().toString(),
                currentNumberStatusFilter, pickerAdapter);
        dialog.setOnDismissListener(d -> pickerRefresh = null);

        // Bounded to the same 12 dp as the search icon, so the hit area computed in the touch
        // listener stays the same whichever icon is showing.
        final Drawable clearIcon = ContextCompat.getDrawable(this, com.sobot.callsdk.R.drawable.sobot_edit_delete_selector);
        if (clearIcon != null) {
            int size = dp(12);
            clearIcon.setBounds(0, 0, size, size);
        }

        // Search text watcher
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters immediately; clearing through the icon tap triggers this
                // again with empty text, which swaps the search icon back.
                filterForDialog(s.toString(), currentNumberStatusFilter, pickerAdapter);
                etSearch.setCompoundDrawables(null, null, s.length() > 0 ? clearIcon : searchIconDrawable, null);
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // ── status filter multi-select sub-dialog ──
        tvStatusFilter.setOnClickListener(v -> {
            // Status multi-select on its own sheet. Toggles go to tempSelected and reach
            // currentNumberStatusFilter only on its confirm.
            final BottomSheetDialog statusDialog = new BottomSheetDialog(this);
            View statusRootView = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_bottom_sheet_filter, null);
            LinearLayout statusRoot = (LinearLayout) statusRootView;
            ((TextView) statusRoot.findViewById(R.id.dialog_title_text))
                    .setText(R.string.app_stats_filter_number_status_title);
            statusRoot.findViewById(R.id.dialog_close_view)
                    .setOnClickListener(cv -> statusDialog.dismiss());
            statusRoot.findViewById(R.id.et_search).setVisibility(View.GONE);

            // Pairs of API code and label, and their order fixes the row order.
            String[][] statusOptions = {
                    {"1", getString(R.string.app_stats_filter_enabled)},
                    {"0", getString(R.string.app_stats_filter_disabled)},
                    {"2", getString(R.string.app_stats_filter_deregistered)}
            };
            final Set<String> tempSelected = new HashSet<>(currentNumberStatusFilter);
            ListView statusListView = statusRoot.findViewById(R.id.lv_list);
            statusListView.setDivider(new android.graphics.drawable.ColorDrawable(
                    ContextCompat.getColor(this, R.color.sobot_color_line_divider_to_transparent_second)));
            statusListView.setDividerHeight(1);
            BaseAdapter statusAdapter = new BaseAdapter() {
                @Override public int getCount() { return statusOptions.length; }
                @Override public Object getItem(int pos) { return statusOptions[pos]; }
                @Override public long getItemId(int pos) { return pos; }
                // A new row is built on every call, with cv ignored, and the check mark and text
                // colour come from tempSelected.
                @Override public View getView(int pos, View cv, ViewGroup parent) {
                    String[] opt = statusOptions[pos];
                    boolean checked = tempSelected.contains(opt[0]);
                    LinearLayout row = new LinearLayout(CallStatsV7FilterActivity.this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(dp(16), dp(14), dp(16), dp(14));
                    row.setMinimumHeight(dp(56));
                    row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                    View circle = new View(CallStatsV7FilterActivity.this);
                    int s = dp(20);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
                    lp.setMarginEnd(dp(12));
                    circle.setBackground(ContextCompat.getDrawable(CallStatsV7FilterActivity.this,
                            checked ? com.sobot.callsdk.R.drawable.call_btn_checked : com.sobot.callsdk.R.drawable.call_btn_unchecked));
                    row.addView(circle, lp);
                    android.widget.TextView tvOpt = new android.widget.TextView(CallStatsV7FilterActivity.this);
                    tvOpt.setText(opt[1]);
                    tvOpt.setTextSize(14);
                    tvOpt.setTextColor(ContextCompat.getColor(CallStatsV7FilterActivity.this,
                            checked ? R.color.summary_submit_enable : R.color.text_title_color));
                    row.addView(tvOpt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return row;
                }
            };
            statusListView.setAdapter(statusAdapter);
            TextView btnConfirm2 = statusRoot.findViewById(R.id.btn_confirm);
            btnConfirm2.setVisibility(View.VISIBLE);
            updateBottomSheetConfirmText(btnConfirm2, tempSelected.size());
            statusListView.setOnItemClickListener((av, cv2, pos, id) -> {
                // Toggles membership, so all three can be unchecked, leaving an empty set.
                String val = statusOptions[pos][0];
                if (tempSelected.contains(val)) {
                    tempSelected.remove(val);
                } else {
                    tempSelected.add(val);
                }
                statusAdapter.notifyDataSetChanged();
                updateBottomSheetConfirmText(btnConfirm2, tempSelected.size());
            });
            btnConfirm2.setOnClickListener(cv3 -> {
                // An empty set still requests status "1" but keeps the generic label; HashSet
                // order is unspecified, so {"1","2"} may be sent as "1,2" or "2,1".
                currentNumberStatusFilter.clear();
                currentNumberStatusFilter.addAll(tempSelected);
                applyStatusFilterStyle(tvStatusFilter);
                String enabledParam = currentNumberStatusFilter.isEmpty()
                        ? "1" : TextUtils.join(",", currentNumberStatusFilter);
                // After the reload, the search text currently in the field is reapplied to the new
                // list.
                loadGatewayNumbers(enabledParam, () -> filterForDialog(
                        etSearch.getText().toString(),
                        currentNumberStatusFilter,
                        pickerAdapter));
                statusDialog.dismiss();
            });
            statusDialog.setContentView(statusRoot);
            // The Material container is looked up only after setContentView and null-checked
            // before restyling.
            View ssb = statusDialog.findViewById(
                    com.google.android.material.R.id.design_bottom_sheet);
            if (ssb != null) {
                ssb.setBackgroundResource(R.drawable.bg_bottom_sheet_top_rounded);
            }
            statusDialog.show();
        });

        // ── item click: toggle number selection ──
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes filteredGatewayNumbers, the same list the adapter reads, so the
            // row tapped and the bean match. Adding stops silently at 100 numbers while removal
            // always works.
            GatewayNumberBean b = filteredGatewayNumbers.get(position);
            String number = b.getNumber();
            if (dialogSelected.contains(number)) {
                dialogSelected.remove(number);
            } else if (dialogSelected.size() < 100) {
                dialogSelected.add(number);
            }
            pickerAdapter.notifyDataSetChanged();
            updateBottomSheetConfirmText(btnDialogConfirm, dialogSelected.size());
        });

        // ── confirm button ──
        btnDialogConfirm.setOnClickListener(v -> {
            // Commits the working copy, replacing the previous selection wholesale.
            selectedNumbers.clear();
            selectedNumbers.addAll(dialogSelected);
            updateNumberDisplay();
            dialog.dismiss();
        });

        // Content is set first because the sheet container looked up next exists only afterwards.
        dialog.setContentView(root);

        // Rounded top background
        View bottomSheet = dialog.findViewById(
                com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet_top_rounded);
            // Set fixed height = 70% of screen instead of wrap_content
            android.view.ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
            // Fixed height at 70% of the screen, so 2000 px tall gives 1400 px, keeping the sheet
            // the same size as the list shrinks while filtering.
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
            bottomSheet.setLayoutParams(lp);
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Block swipe-to-dismiss
            behavior.setSkipCollapsed(true);
            behavior.setDraggable(false);
        }
        dialog.show();
    }

    /**
     * Applies the colour style and label text to the status-filter TextView
     * based on the currently active {@link #currentNumberStatusFilter} set.
     */
    private void applyStatusFilterStyle(TextView tv) {
        // Label and colour are both recomputed from the field, so this must run after every change
        // to currentNumberStatusFilter.
        tv.setText(getStatusFilterLabel(currentNumberStatusFilter));
        
        // Trailing sobot_call_close icon
        Drawable arrow = ContextCompat.getDrawable(this, com.sobot.callsdk.R.drawable.sobot_call_close);
        if (arrow != null) {
            int size = dp(10);
            arrow.setBounds(0, 0, size, size);
            tv.setCompoundDrawables(null, null, arrow, null);
            tv.setCompoundDrawablePadding(dp(4));
        }

        tv.setTextColor(currentNumberStatusFilter.isEmpty()
                ? ContextCompat.getColor(this, R.color.input_text_hide)
                : ContextCompat.getColor(this, R.color.sobot_wenzi_gray1));
    }

    /** Returns display label for the given status set. */
    private String getStatusFilterLabel(Set<String> statuses) {
        // Labels always come out in the order enabled, disabled, deregistered, whatever the set's
        // iteration order, joined with ","; an empty set shows the generic status title.
        if (statuses.isEmpty()) return getString(R.string.app_monitor_filter_status);
        List<String> labels = new ArrayList<>();
        if (statuses.contains("1")) labels.add(getString(R.string.app_stats_filter_enabled));
        if (statuses.contains("0")) labels.add(getString(R.string.app_stats_filter_disabled));
        if (statuses.contains("2")) labels.add(getString(R.string.app_stats_filter_deregistered));
        return TextUtils.join(",", labels);
    }

    /**
     * Rebuilds {@link #filteredGatewayNumbers} from all numbers, matching the query
     * against number and nickname. The status set is not applied here.
     */
    private void filterForDialog(String query,
                                  Set<String> ignoredStatuses,
                                  GatewayNumberPickerAdapter adapter) {
        // Case-insensitive substring match against number or nickname, with a null field counted
        // as empty. An empty query keeps everything, and "ab" keeps a number whose nickname is
        // "Lab".
        filteredGatewayNumbers.clear();
        String q = TextUtils.isEmpty(query) ? "" : query.toLowerCase(Locale.getDefault());
        for (GatewayNumberBean b : allGatewayNumbers) {
            if (!TextUtils.isEmpty(q)) {
                String num = b.getNumber() != null
                        ? b.getNumber().toLowerCase(Locale.getDefault()) : "";
                String nick = b.getNickName() != null
                        ? b.getNickName().toLowerCase(Locale.getDefault()) : "";
                if (!num.contains(q) && !nick.contains(q)) continue;
            }
            filteredGatewayNumbers.add(b);
        }
        // The adapter gets the raw query and does its own lowercasing in highlightMatch.
        adapter.setQuery(query);
        adapter.notifyDataSetChanged();
    }

    private void updateBottomSheetConfirmText(TextView btn, int count) {
        // A count of 3 shows the OK text followed by "(3)"; zero shows the bare text.
        if (count > 0) {
            btn.setText(getString(R.string.sobot_ok_string) + "(" + count + ")");
        } else {
            btn.setText(getString(R.string.sobot_ok_string));
        }
    }

    // ─────────────────── Confirm ───────────────────

    private void confirmFilter() {
        // Keys mirror the extras read in onCreate, so the caller can pass this result straight
        // back in when the screen next opens.
        Intent result = new Intent();
        result.putExtra("startDate", startDate);
        result.putExtra("endDate", endDate);
        result.putExtra("currentDateMode", currentDateMode);
        result.putStringArrayListExtra("selectedNumbers",
                new ArrayList<>(selectedNumbers));
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void rightMethod() {}

    private int dp(int dp) {
        // Rounds to the nearest pixel, so 16 dp at density 2.75 is 44 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private static TimeZone getServiceTimeZone() {
        // Falls back to the device zone when there is no service info, its zone id is empty, or
        // the lookup throws; an unrecognised id passed to TimeZone.getTimeZone yields GMT.
        try {
            SobotServiceInfoModel s = SobotLoginTools.getInstance().getServiceInfo();
            if (s != null && !TextUtils.isEmpty(s.getTimezoneId())) {
                return TimeZone.getTimeZone(s.getTimezoneId());
            }
        } catch (Exception ignored) { }
        return TimeZone.getDefault();
    }

    private CharSequence highlightMatch(String original, String query) {
        // Lowercased copies find every match without overlap and spans are applied to the original
        // text, so "aba" in "ababa" marks only positions 0..3 because the next search starts at 3.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(original)) return original;
        String lowerOriginal = original.toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        int startPos = lowerOriginal.indexOf(lowerQuery);
        if (startPos < 0) return original;

        SpannableString spannable = new SpannableString(original);
        int highlightColor = ContextCompat.getColor(this, R.color.summary_submit_enable);
        int queryLen = query.length();
        while (startPos >= 0) {
            spannable.setSpan(new ForegroundColorSpan(highlightColor), startPos, startPos + queryLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startPos = lowerOriginal.indexOf(lowerQuery, startPos + queryLen);
        }
        return spannable;
    }

    // ─────────────────── Adapter ───────────────────

    private static class PickerViewHolder {
        /**
         * Cached child views of one picker row, stored as that row's tag by buildPickerRow.
         */
        ImageView ivSelector;
        TextView tvNumber;
        TextView tvNick;
    }

    /**
     * Reads the activity's filteredGatewayNumbers directly and holds the same list object as the
     * dialog's dialogSelected, so toggles show up after notifyDataSetChanged without copying.
     */
    class GatewayNumberPickerAdapter extends BaseAdapter {

        private final List<String> dialogSelected;
        private String currentQuery = "";

        GatewayNumberPickerAdapter(List<String> selected) {
            this.dialogSelected = selected;
        }

        void setQuery(String q) {
            this.currentQuery = q == null ? "" : q;
        }

        @Override public int getCount() { return filteredGatewayNumbers.size(); }
        @Override public GatewayNumberBean getItem(int pos) { return filteredGatewayNumbers.get(pos); }
        @Override public long getItemId(int pos) { return pos; }

        @Override
        public View getView(int pos, View cv, ViewGroup parent) {
            PickerViewHolder h;
            // New rows come from buildPickerRow with their holder already tagged, and recycled
            // rows reuse the same tag.
            if (cv == null) {
                cv = buildPickerRow();
                h = (PickerViewHolder) cv.getTag();
            } else {
                h = (PickerViewHolder) cv.getTag();
            }

            GatewayNumberBean b = getItem(pos);
            String num = b.getNumber() != null ? b.getNumber() : "";
            String nick = b.getNickName() != null ? b.getNickName() : "";

            // Matches of the current query are coloured in both number and nickname; a nickname
            // that is null or empty hides its line.
            h.tvNumber.setText(highlightMatch(num, currentQuery));

            if (!TextUtils.isEmpty(nick)) {
                h.tvNick.setText(highlightMatch(nick, currentQuery));
                h.tvNick.setVisibility(View.VISIBLE);
            } else {
                h.tvNick.setVisibility(View.GONE);
            }

            // The check state is looked up by the number string, the same key the item click
            // stores.
            boolean checked = dialogSelected.contains(num);
            h.ivSelector.setImageResource(
                    checked ? com.sobot.callsdk.R.drawable.call_btn_checked : com.sobot.callsdk.R.drawable.call_btn_unchecked);

            // Colours are reset on every bind so a recycled row never keeps another row's styling.
            h.tvNumber.setTextColor(ContextCompat.getColor(CallStatsV7FilterActivity.this, R.color.sobot_wenzi_gray1));
            h.tvNick.setTextColor(ContextCompat.getColor(CallStatsV7FilterActivity.this, R.color.no_message));

            return cv;
        }

        private View buildPickerRow() {
            // Builds a row of a 20 dp selector icon followed by a weighted column holding the
            // number and nickname, and tags it with its PickerViewHolder.
            LinearLayout row = new LinearLayout(CallStatsV7FilterActivity.this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            row.setMinimumHeight(dp(56));

            ImageView iv = new ImageView(CallStatsV7FilterActivity.this);
            iv.setLayoutParams(new LinearLayout.LayoutParams(dp(20), dp(20)));
            row.addView(iv);

            LinearLayout textCol = new LinearLayout(CallStatsV7FilterActivity.this);
            textCol.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMarginStart(dp(12));
            textCol.setLayoutParams(lp);

            TextView tvNum = new TextView(CallStatsV7FilterActivity.this);
            tvNum.setTextSize(14);
            tvNum.setTextColor(ContextCompat.getColor(CallStatsV7FilterActivity.this, R.color.sobot_wenzi_gray1));
            tvNum.setSingleLine(true);
            tvNum.setEllipsize(android.text.TextUtils.TruncateAt.END);
            textCol.addView(tvNum);

            TextView tvNick = new TextView(CallStatsV7FilterActivity.this);
            tvNick.setTextSize(12);
            tvNick.setTextColor(ContextCompat.getColor(CallStatsV7FilterActivity.this, R.color.no_message));
            textCol.addView(tvNick);

            row.addView(textCol);

            PickerViewHolder h = new PickerViewHolder();
            h.ivSelector = iv;
            h.tvNumber = tvNum;
            h.tvNick = tvNick;
            row.setTag(h);
            return row;
        }
    }
}
