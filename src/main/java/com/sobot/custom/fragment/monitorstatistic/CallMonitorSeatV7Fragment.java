/*
 * Shows a live list of agent cards fed by a server-sent-event stream, with keyword search,
 * filters, sorting and paging layered on top. On start, one HTTP search fills agentCache with
 * every agent, and then startSse builds a query URL from the filter, the matched search UUIDs, the
 * sort and the current page, and opens the stream. Full snapshots replace or extend agentList, and
 * per-field change events patch beans in place; every change ends in updateAdapter, which sorts a
 * copy for the adapter. After each snapshot a 60-second countdown on the main Handler resubscribes
 * from page 1, while a separate one-second tick recomputes status durations. onPause stops the
 * stream and both timers, and onResume reopens the stream.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.CallMonitorV7FilterActivity;
import com.sobot.custom.adapter.SeatCardAdapter;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.AgentDetailBean;
import com.sobot.custom.model.monitorstatistic.AgentDetailData;
import com.sobot.custom.model.monitorstatistic.AgentDetailSearchBody;
import com.sobot.custom.model.monitorstatistic.SeatFilterParams;
import com.sobot.custom.utils.AgentStatusCache;
import com.sobot.custom.utils.SseClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 坐席监控 V7 —— 基于 SSE 推送的坐席卡片列表。
 * <p>
 * - 全量快照：EventAgentsMetricsWatch
 * - 字段增量：EventAgentsMetricsChanged
 * <p>
 * agentsMetrics.list[].{agentUUID, agentID, agentName, thisDN,
 *                       agentLoginStatus, agentBusyReasonCode, agentWorkStatus,
 *                       callType, lastLoginStatusChangedTime, lastWorkStatusChangedTime,
 *                       inboundEstablishedCallsCountToday, inboundAbandonCallsCountToday,
 *                       outboundCallsCountToday, outboundEstablishedCallsCountToday}
 */
public class CallMonitorSeatV7Fragment extends BaseFragment {

    private static final String TAG = "CallMonitorSeatV7";

    /**
     * Shows how many filter dimensions are active; updateFilterBadge checks it for null before
     * use.
     */
    private TextView tvFilterBadge;
    /**
     * Request code passed to the filter activity and matched again in onActivityResult.
     */
    private static final int REQ_FILTER_SEAT = 1002;

    /**
     * One-based page number sent as pageNum. Every replace-mode subscription resets it to 1, and
     * only loadMorePage increments it.
     */
    private int currentPage = 1;
    /**
     * Total agent count reported by the latest full snapshot. It is zero until the first snapshot
     * arrives, so scroll-triggered paging stays off until then.
     */
    private int totalAgents = 0;

    /**
     * Each constant carries its label resource. getSortParam maps it to the server sort parameter
     * and applySort maps it to a local comparator, so a new constant needs a case in both.
     */
    private enum SortType {
        EMPLOYEE_ID_ASC(R.string.app_monitor_sort_employee_id_asc),
        EMPLOYEE_ID_DESC(R.string.app_monitor_sort_employee_id_desc),
        NAME_ASC(R.string.app_monitor_sort_name_asc),
        NAME_DESC(R.string.app_monitor_sort_name_desc);

        final int labelRes;

        SortType(int labelRes) {
            this.labelRes = labelRes;
        }
    }

    /**
     * Rows per subscription page; with 50, page 3 covers rows 101 to 150 of the server order.
     */
    private static final int SSE_PAGE_SIZE = 50;
    /**
     * Seconds the countdown runs after each snapshot before it resubscribes from page 1.
     */
    private static final int SSE_RESUBSCRIBE_INTERVAL = 60;

    // ===== 筛选 =====
    private SeatFilterParams currentFilterParams = new SeatFilterParams();

    // ===== UI =====
    private EditText etSearch;
    private ImageView ivFilterFunnel;
    private ImageView ivReload;
    private LinearLayout llSortSelector;
    private TextView tvSortLabel;
    private TextView tvConnectionStatus;
    private RecyclerView rvSeatList;
    private SeatCardAdapter seatAdapter;

    // ===== 状态 =====
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rows in the order the server sent them; incremental updates find beans by their index here.
     * Access from the tick, the snapshot and update handlers and updateAdapter is synchronized on
     * this list.
     */
    private final List<AgentDetailBean> agentList = new ArrayList<>();
    /**
     * Full agent list from the HTTP search, used only to match search keywords to UUIDs; it is
     * never rendered.
     */
    private final List<AgentDetailBean> agentCache = new ArrayList<>();
    /**
     * IDs of cached agents that match the current keyword, sent as the agents parameter when
     * non-empty. An empty list while the search box has text means nothing matched, and
     * buildSseUrl then returns an empty URL.
     */
    private final List<String> sseAgentUuids = new ArrayList<>();
    /**
     * Current stream, or null when none is open; onResume uses null to decide whether to
     * reconnect.
     */
    private SseClient sseClient;
    /**
     * Set when the next page is requested and cleared by a snapshot or a stream error, so fast
     * scrolling requests only one page at a time.
     */
    private boolean isLoadingMore = false;
    private Runnable countdownRunnable;
    /**
     * Seconds left before automatic resubscription; startCountdown resets it.
     */
    private int countdownSeconds = SSE_RESUBSCRIBE_INTERVAL;
    private Runnable durationTickRunnable;
    /**
     * Drives both the server sort parameter and the local sort of the rendered copy.
     */
    private SortType currentSort = SortType.EMPLOYEE_ID_ASC;
    /**
     * Pending search runnable; it is kept so the next keystroke can cancel it.
     */
    private Runnable searchDebounce;
    /**
     * Tells handleFullSnapshot whether to append the page (paging) or replace the list. It is set
     * on every startSse call and read when snapshots arrive later.
     */
    private boolean sseAppendMode = false;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_seat_monitor_v7, null);
    }

    @Override
    public void findViews() {
        etSearch = view.findViewById(R.id.et_search);
        ivFilterFunnel = view.findViewById(R.id.iv_filter_funnel);
        tvFilterBadge = view.findViewById(R.id.tv_seat_filter_badge);
        ivReload = view.findViewById(R.id.iv_reload);
        llSortSelector = view.findViewById(R.id.ll_sort_selector);
        tvSortLabel = view.findViewById(R.id.tv_sort_label);
        tvConnectionStatus = view.findViewById(R.id.tv_countdown);
        rvSeatList = view.findViewById(R.id.rv_seat_list);

        // The adapter only ever receives sorted copies built by updateAdapter, never agentList
        // itself.
        seatAdapter = new SeatCardAdapter();
        rvSeatList.setLayoutManager(new LinearLayoutManager(context));
        rvSeatList.setAdapter(seatAdapter);

        // The funnel opens the filter activity, and the reload icon rebuilds both caches before it
        // resubscribes.
        ivFilterFunnel.setOnClickListener(v -> openFilterPage());
        ivReload.setOnClickListener(v -> refreshFirstPage());

        llSortSelector.setOnClickListener(v -> showSortDialog());

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the pending search and schedules a new one 500 ms later,
                // so typing "abc" quickly runs onSearchChanged once with "abc". The Editable is
                // the live text buffer, so it is read when the runnable fires, not when it is
                // posted.
                if (searchDebounce != null) {
                    handler.removeCallbacks(searchDebounce);
                }
                searchDebounce = () -> onSearchChanged(s.toString().trim());
                handler.postDelayed(searchDebounce, 500);
            }
        });

        rvSeatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can load more, and never while a page request is still
                // pending.
                if (dy > 0 && !isLoadingMore) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The layout manager is null until one is attached; in that case nothing is
                    // loaded.
                    if (lm == null) {
                        return;
                    }
                    int lastVisible = lm.findLastVisibleItemPosition();
                    int totalItems = lm.getItemCount();
                    // Loads when the last visible row is within three of the end and the server
                    // holds more rows. For example, with 50 rows loaded, a total of 120 and last
                    // visible position 47, 47 >= 47 requests page 2.
                    if (lastVisible >= totalItems - 3 && agentList.size() < totalAgents) {
                        loadMorePage();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        Log.i(TAG, "[lifecycle] initData -> loadAgentCache");
        // The status cache load is started with an empty callback and is not awaited;
        // loadAgentCache runs at the same time.
        AgentStatusCache.getInstance().loadIfNeeded(this, new ResultCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(Exception e, String desc) {
            }

            @Override
            public void onLoading(long count, long progress, boolean isUploading) {
            }
        });
        // loadAgentCache ends in startSse whether or not the request succeeds.
        loadAgentCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the paging and filter state so that reconnects after a pause can be traced.
        Log.i(TAG, "[lifecycle] onResume sseClient_isNull=" + (sseClient == null)
                + " agentList.size=" + agentList.size()
                + " totalAgents=" + totalAgents
                + " sseAgentUuids.size=" + sseAgentUuids.size()
                + " filter{deptIds=" + currentFilterParams.getDepartIds()
                + ", queueUuids=" + currentFilterParams.getQueueUuids()
                + ", loginStatus=" + currentFilterParams.getLoginStatusList()
                + ", workStatus=" + currentFilterParams.getWorkStatusList()
                + ", callType=" + currentFilterParams.getCallType() + "}");
        // onResume 不重置 agentList / totalAgents，仅在没有连接时从第一页重新订阅
        if (sseClient == null) {
            // The list and the total are kept across pause, but the client is closed in
            // onPause. Resuming reconnects in replace mode from page 1.
            currentPage = 1;
            // Reconnecting uses replace mode, so the first snapshot replaces the rows kept across
            // the pause with page 1.
            startSse(false);
        } else {
            Log.i(TAG, "[lifecycle] onResume: SSE already alive, skip");
        }
        // Restarted on every resume; startDurationTick cancels any earlier loop first.
        startDurationTick();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "[lifecycle] onPause -> stopSse + stopDurationTick");
        // Closing the stream also stops the countdown, so no network work or resubscription
        // happens while the page is paused.
        stopSse();
        stopDurationTick();
    }

    // ===== 时长刷新：每秒一次 =====

    private void startDurationTick() {
        // Stopping first means repeated calls never leave two loops posting on the handler.
        stopDurationTick();
        durationTickRunnable = new Runnable() {
            @Override
            public void run() {
                tickDurations();
                // Re-posts itself every second until stopDurationTick removes it.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(durationTickRunnable, 1000);
        Log.d(TAG, "[tick] startDurationTick");
    }

    private void stopDurationTick() {
        if (durationTickRunnable != null) {
            handler.removeCallbacks(durationTickRunnable);
            durationTickRunnable = null;
            Log.d(TAG, "[tick] stopDurationTick");
        }
    }

    /**
     * 每秒执行一次：遍历当前 agentList，按 now - lastMs 重新计算 statusDuration，有变化时刷新 adapter。
     */
    private void tickDurations() {
        // Uses one timestamp for the whole pass, so all rows are measured against the same
        // instant.
        long now = System.currentTimeMillis();
        boolean changed = false;
        synchronized (agentList) {
            for (AgentDetailBean a : agentList) {
                // Rows whose stored login status is 0 keep whatever duration they already had.
                if (a.getLoginStatus() == 0) {
                    // loginStatus 为 0 时跳过
                    continue;
                }
                long baseMs = a.getLastWorkStatusChangedTimeMs();
                // Without a status-change timestamp there is nothing to count from, so the
                // snapshot value is kept.
                if (baseMs <= 0) {
                    continue;
                }
                // Whole seconds since the last work-status change; for example, a base 65,400 ms
                // before now gives 65, because integer division truncates.
                long newDur = (now - baseMs) / 1000;
                if (newDur != a.getStatusDuration()) {
                    a.setStatusDuration(newDur);
                    changed = true;
                }
            }
        }
        // The adapter is rebuilt only when at least one row's seconds value changed during this
        // pass.
        if (changed) {
            updateAdapter();
        }
    }

    // ===== 本地缓存（仅用于 agentUUID 反查，搜索时匹配）=====

    private void loadAgentCache() {
        Log.i(TAG, "[cache] loadAgentCache start");
        AgentDetailSearchBody body = new AgentDetailSearchBody(1, -1);
        // Fetches the agent list used for keyword matching and then opens the stream. startSse
        // closes any stream already opened, for example by onResume, so only one stays open.
        HttpManager.getInstance().getAgentDetailSearch(this, body, new ResultCallBack<AgentDetailData>() {
            @Override
            public void onSuccess(AgentDetailData data) {
                // Clearing before adding means a reload replaces the cache instead of duplicating
                // it.
                agentCache.clear();
                if (data != null && data.getList() != null) {
                    agentCache.addAll(data.getList());
                }
                Log.i(TAG, "[cache] loadAgentCache onSuccess size=" + agentCache.size() + " -> startSse(false)");
                // The stream opens after the cache is filled, so keyword searches that follow can
                // match against fresh data.
                startSse(false);
            }

            @Override
            public void onFailure(Exception e, String des) {
                Log.w(TAG, "[cache] loadAgentCache onFailure: " + des + " -> startSse(false) anyway");
                // The stream still opens on failure; with an empty cache, any keyword matches
                // nothing.
                startSse(false);
            }

            @Override
            public void onLoading(long count, long progress, boolean isUploading) {
            }
        });
    }

    /**
     * 搜索：客户端在 agentCache 里找匹配的 agentUUID[]，再用 agents=UUID 订阅 SSE。
     */
    private void onSearchChanged(String keyword) {
        // Runs after the debounce with the trimmed keyword. It either subscribes with matched
        // agent IDs, subscribes without them for an empty keyword, or clears the list locally.
        Log.i(TAG, "[search] onSearchChanged keyword='" + keyword + "' cacheSize=" + agentCache.size());
        // Old matches are dropped first, so an empty keyword subscribes without an agents
        // parameter.
        sseAgentUuids.clear();
        if (TextUtils.isEmpty(keyword)) {
            Log.i(TAG, "[search] empty keyword -> resetAndSubscribe");
            resetAndSubscribe();
            return;
        }
        // Case-insensitive substring match on name, nickname and agent ID; for example, keyword
        // "10" matches agentID "A1023".
        String lower = keyword.toLowerCase();
        for (AgentDetailBean a : agentCache) {
            String name = a.getAgentName() != null ? a.getAgentName().toLowerCase() : "";
            String nick = a.getAgentNick() != null ? a.getAgentNick().toLowerCase() : "";
            String id = a.getAgentID() != null ? a.getAgentID().toLowerCase() : "";
            if (name.contains(lower) || nick.contains(lower) || id.contains(lower)) {
                // Only non-empty IDs are kept, and they are sent to the server as agent UUIDs.
                if (!TextUtils.isEmpty(a.getId())) {
                    sseAgentUuids.add(a.getId());
                }
            }
        }
        Log.i(TAG, "[search] matched agentUUIDs=" + sseAgentUuids.size());
        if (sseAgentUuids.isEmpty()) {
            // 无匹配：不发起订阅，直接本地清空列表
            Log.i(TAG, "[search] no match -> stop SSE & clear list");
            // Stopping the stream keeps any further snapshot from refilling the list; buildSseUrl
            // would also return an empty URL for this state.
            stopSse();
            agentList.clear();
            totalAgents = 0;
            updateAdapter();
            return;
        }
        resetAndSubscribe();
    }

    /**
     * Starts a replace-mode subscription from page 1. The adapter is not refreshed here, so the
     * rows on screen stay until the first snapshot arrives, and paging stays off because the total
     * is zero.
     */
    private void resetAndSubscribe() {
        Log.i(TAG, "[reset] resetAndSubscribe (clear list, page=1)");
        currentPage = 1;
        agentList.clear();
        totalAgents = 0;
        startSse(false);
    }

    /**
     * 重新加载按钮：先刷新 AgentStatusCache，完成后再重新拉坐席缓存并订阅 SSE。
     */
    private void refreshFirstPage() {
        // The chain is: clear the status cache, reload it, reload the agent cache, then subscribe.
        // agentList is left as it is, and the replace-mode snapshot overwrites it.
        Log.i(TAG, "[refresh] refreshFirstPage triggered (user-tap reload button)");
        currentPage = 1;
        AgentStatusCache.getInstance().clear();
        AgentStatusCache.getInstance().loadIfNeeded(this, new ResultCallBack<Void>() {
            @Override
            public void onSuccess(Void result) {
                // 重新拉一遍坐席列表缓存（用于本地搜索关键字匹配），然后再 startSse
                Log.i(TAG, "[refresh] AgentStatusCache reloaded -> loadAgentCache");
                // Both outcomes continue to loadAgentCache, so a failed status reload never blocks
                // resubscription.
                loadAgentCache();
            }

            @Override
            public void onFailure(Exception e, String desc) {
                Log.w(TAG, "[refresh] AgentStatusCache reload failed: " + desc + " -> loadAgentCache anyway");
                // 失败时仍继续加载
                loadAgentCache();
            }

            @Override
            public void onLoading(long count, long progress, boolean isUploading) {
            }
        });
    }

    /**
     * 加载更多：下一页 SSE 推到的内容合并到 agentList。
     */
    private void loadMorePage() {
        // Also stops paging while totalAgents is still 0 before the first snapshot.
        if (agentList.size() >= totalAgents) {
            Log.d(TAG, "[loadMore] reached total, skip");
            return;
        }
        Log.i(TAG, "[loadMore] currentPage " + currentPage + " -> " + (currentPage + 1)
                + " (agentList=" + agentList.size() + "/total=" + totalAgents + ")");
        // The flag is set before the request so the scroll listener cannot fire a second page
        // while this one is pending.
        isLoadingMore = true;
        // Incremented before startSse so that buildSseUrl sends the next pageNum. Append mode
        // keeps the rows already loaded.
        currentPage++;
        startSse(true);
    }

    // ===== SSE 连接 =====

    private void startSse(boolean appendMode) {
        // Closes the previous stream and countdown first, so at most one stream and one countdown
        // exist. If the URL turns out empty, sseClient stays null and a later onResume tries
        // again.
        stopSse();
        stopCountdown();
        // Stored in a field because the snapshot that uses it arrives later through the listener.
        this.sseAppendMode = appendMode;

        String url = buildSseUrl();
        Log.i(TAG, "[sse] startSse appendMode=" + appendMode + " currentPage=" + currentPage + " url=" + url);
        // An empty URL comes from a missing base URL or from a keyword with no cache match.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "[sse] startSse aborted: empty url");
            return;
        }

        setConnectionStatus(getString(R.string.app_monitor_sse_connecting));

        Map<String, String> headers = buildSseHeaders();
        Log.i(TAG, "[sse] startSse headers=" + headers.keySet()
                + " token_present=" + headers.containsKey("Authorization"));

        // A new client for each connection; stopSse closes and drops the old one.
        sseClient = new SseClient(TAG);
        sseClient.connect(url, headers, new SseClient.Listener() {
            @Override
            public void onMessage(String data) {
                Log.i(TAG, "[sse] onMessage len=" + data.length());
                // Every message goes through handleSseEvent, which catches its own parse errors.
                handleSseEvent(data);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "[sse] onError: " + e
                        + " (appendMode=" + sseAppendMode + ", currentPage=" + currentPage + ")");
                // Clearing the flag lets the user scroll again to retry paging after a failed
                // connection.
                isLoadingMore = false;
                setConnectionStatus(getString(R.string.app_monitor_sse_failed));
            }
        });
    }

    /**
     * Also stops the countdown, so a pending resubscribe cannot reopen a stream that was just
     * closed.
     */
    private void stopSse() {
        stopCountdown();
        if (sseClient != null) {
            Log.i(TAG, "[sse] stopSse: closing existing client");
            sseClient.close();
            sseClient = null;
        }
    }

    // ===== 倒计时重订阅 =====

    private void startCountdown() {
        stopCountdown();
        // Restarting resets the count to the full interval, so each new snapshot pushes
        // resubscription back by 60 seconds.
        countdownSeconds = SSE_RESUBSCRIBE_INTERVAL;
        Log.d(TAG, "[countdown] start (" + SSE_RESUBSCRIBE_INTERVAL + "s to resubscribe)");
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The first run, posted at once, shows 60; the run at about 59 s shows 1 and
                // leaves 0, and the run at about 60 s resubscribes.
                if (countdownSeconds > 0) {
                    setConnectionStatus(getString(R.string.app_monitor_countdown, countdownSeconds));
                    countdownSeconds--;
                    handler.postDelayed(this, 1000);
                } else {
                    Log.i(TAG, "[countdown] expired -> resubscribe page 1");
                    // 倒计时到期后回到第一页重新订阅
                    currentPage = 1;
                    // Replace mode on page 1 drops any later pages that were loaded, leaving only
                    // the first page's rows.
                    startSse(false);
                }
            }
        };
        // Posted without delay so the countdown text appears as soon as the snapshot is applied.
        handler.post(countdownRunnable);
    }

    private void stopCountdown() {
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
    }

    // ===== URL 构造 =====

    private String buildSseUrl() {
        // 有搜索关键字但本地缓存无匹配时返回空 url，startSse 会走 "empty url" 分支，不拉全量。
        String base = BaseUrl.Url.getV7AgentsMetricsWatch();
        // Without a configured base URL, startSse aborts and leaves no stream open.
        if (TextUtils.isEmpty(base)) {
            return "";
        }

        // Reads the field's current text rather than the debounced keyword, so a resubscription
        // from the filter or the countdown sees the latest input.
        String currentKeyword = etSearch != null ? etSearch.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(currentKeyword) && sseAgentUuids.isEmpty()) {
            Log.i(TAG, "[sse] buildSseUrl: keyword='" + currentKeyword
                    + "' has no local-cache match -> empty url (skip SSE, keep empty list)");
            return "";
        }

        // Each parameter is followed by '&', and pageNum and pageSize come last, so the URL never
        // ends in '&'.
        StringBuilder sb = new StringBuilder(base);
        sb.append('?');

        // 筛选参数
        if (currentFilterParams.getDepartIds() != null && !currentFilterParams.getDepartIds().isEmpty()) {
            // Several departments go as one comma-separated value, for example
            // departmentIds=d1,d2.
            sb.append("departmentIds=").append(joinStrings(currentFilterParams.getDepartIds())).append('&');
        }
        // 多个队列用逗号拼接；没有队列列表时退回单个 queueUuid
        List<String> queueUuids = currentFilterParams.getQueueUuids();
        if (queueUuids != null && !queueUuids.isEmpty()) {
            sb.append("queueIds=").append(joinStrings(queueUuids)).append('&');
        } else if (!TextUtils.isEmpty(currentFilterParams.getQueueUuid())) {
            sb.append("queueIds=").append(currentFilterParams.getQueueUuid()).append('&');
        }

        // 登录状态：2..97 作为 agentBusyReasonCodes 传，其余作为 agentLoginStatuses 传
        if (!TextUtils.isEmpty(currentFilterParams.getLoginStatusList())) {
            // Splits the login-status filter into two parameters; non-numeric tokens are skipped.
            // For example, "1,2" gives login "1" and busy "2", and because a busy code is present,
            // 2 is added, giving agentLoginStatuses=1,2&agentBusyReasonCodes=2.
            String[] codes = currentFilterParams.getLoginStatusList().split(",");
            StringBuilder loginSb = new StringBuilder();
            StringBuilder busySb = new StringBuilder();
            boolean hasBusy = false;
            for (String c : codes) {
                String t = c.trim();
                if (TextUtils.isEmpty(t)) continue;
                int v;
                try {
                    v = Integer.parseInt(t);
                } catch (NumberFormatException e) {
                    continue;
                }
                // Values from 2 to 97 inclusive go to busy codes; everything below 2 or at 98 and
                // above goes to login statuses.
                if (v < 2 || v >= 98) {
                    if (loginSb.length() > 0) loginSb.append(',');
                    loginSb.append(v);
                } else {
                    if (busySb.length() > 0) busySb.append(',');
                    busySb.append(v);
                    hasBusy = true;
                }
            }
            // 有忙碌原因筛选时自动带上登录状态 2
            if (hasBusy && loginSb.indexOf("2") < 0) {
                if (loginSb.length() > 0) loginSb.append(',');
                loginSb.append('2');
            }
            if (loginSb.length() > 0) {
                sb.append("agentLoginStatuses=").append(loginSb).append('&');
            }
            if (busySb.length() > 0) {
                sb.append("agentBusyReasonCodes=").append(busySb).append('&');
            }
        }
        // 工作状态
        if (!TextUtils.isEmpty(currentFilterParams.getWorkStatusList())) {
            // The work-status list is passed through as it is stored in the filter.
            sb.append("agentWorkStatuses=").append(currentFilterParams.getWorkStatusList()).append('&');
        }

        // 通话类型
        if (!TextUtils.isEmpty(currentFilterParams.getCallType())) {
            sb.append("callType=").append(currentFilterParams.getCallType()).append('&');
        }

        // agents & agentType（搜索命中时会生效）
        if (!sseAgentUuids.isEmpty()) {
            // Sent only when a search has matched agents, and always together with agentType=1.
            sb.append("agentType=1&agents=").append(joinStrings(sseAgentUuids)).append('&');
        }

        // 排序
        String sort = getSortParam();
        // Every current SortType maps to a value, so the sort parameter is always present.
        if (sort != null) {
            sb.append("sort=").append(sort).append('&');
        }

        // 分页
        sb.append("pageNum=").append(currentPage)
                .append("&pageSize=").append(SSE_PAGE_SIZE);

        return sb.toString();
    }

    /**
     * sort 参数格式为 "field,asc|desc"，字段为 agentID / agentName。
     */
    private String getSortParam() {
        // Covers all four constants; the default branch is reached only by a constant added later
        // without a case here.
        switch (currentSort) {
            case EMPLOYEE_ID_ASC:
                return "agentID,asc";
            case EMPLOYEE_ID_DESC:
                return "agentID,desc";
            case NAME_ASC:
                return "agentName,asc";
            case NAME_DESC:
                return "agentName,desc";
            default:
                return null;
        }
    }

    /**
     * Comma-joins the items in order; an empty list gives an empty string, although callers pass
     * only non-empty lists.
     */
    private String joinStrings(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Built fresh for each connection. The Agent-Id and Company-Id headers are added only when the
     * service info has non-empty values.
     */
    private Map<String, String> buildSseHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = SobotLoginTools.getInstance().getToken();
        headers.put("Authorization", "Bearer " + token);
        // A new random key for each connection attempt.
        headers.put("Idempotency-Key", UUID.randomUUID().toString());
        SobotServiceInfoModel info = SobotLoginTools.getInstance().getServiceInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getServiceId())) {
                headers.put("Agent-Id", info.getServiceId());
            }
            if (!TextUtils.isEmpty(info.getCompanyId())) {
                headers.put("Company-Id", info.getCompanyId());
            }
        }
        return headers;
    }

    // ===== 事件处理 =====

    /**
     * SSE 事件到达：
     * - EventAgentsMetricsWatch   全量快照：{agentsMetrics:{total, list[]}}
     * - EventAgentsMetricsChanged 字段增量：{items[]}，每条 {id, path, value}，按 agentUUID 匹配
     */
    private void handleSseEvent(String data) {
        // Routes by messageID first and falls back to the JSON type of agentsMetrics: an object is
        // a snapshot and an array is a legacy field update. Any exception is logged with the full
        // payload and not rethrown, so one bad message does not break the listener.
        try {
            JSONObject json = new JSONObject(data);
            // Prefers "messageID", falls back to "MessageID", and otherwise uses the empty string,
            // which leads to the fallback below.
            String messageId = json.optString("messageID", json.optString("MessageID", ""));
            Log.d(TAG, "[event] handleSseEvent messageId='" + messageId
                    + "' topKeys=" + json.keys().toString());

            if ("EventAgentsMetricsChanged".equals(messageId)) {
                Log.i(TAG, "[event] -> incremental (EventAgentsMetricsChanged)");
                handleIncrementalUpdate(json);
                return;
            }
            if ("EventAgentsMetricsWatch".equals(messageId)) {
                Log.i(TAG, "[event] -> full snapshot (EventAgentsMetricsWatch)");
                handleFullSnapshot(json);
                return;
            }

            // 没有 messageID 时按 agentsMetrics 字段类型判定
            Object metricsRaw = json.opt("agentsMetrics");
            String typeName = metricsRaw == null ? "null" : metricsRaw.getClass().getSimpleName();
            Log.w(TAG, "[event] no messageID, fallback by agentsMetrics type=" + typeName);
            if (metricsRaw instanceof JSONObject) {
                Log.i(TAG, "[event] -> legacy full snapshot");
                handleFullSnapshot(json);
            } else if (metricsRaw instanceof JSONArray) {
                Log.i(TAG, "[event] -> legacy incremental");
                handleIncrementalUpdateLegacy((JSONArray) metricsRaw);
            } else {
                Log.w(TAG, "[event] !! unhandled event — full data follows");
                // Unknown payloads are only logged; the list and the adapter are not touched.
                SseClient.logChunked(TAG, "[event] unhandled full: ", data);
            }
        } catch (Exception e) {
            Log.e(TAG, "[event] parse error: " + e + " — full data follows");
            SseClient.logChunked(TAG, "[event] parseError full: ", data);
        }
    }

    /**
     * Applies one page of agents. It ends by clearing the loading flag, refreshing the adapter and
     * restarting the countdown, even when agentsMetrics is missing.
     */
    private void handleFullSnapshot(JSONObject json) {
        JSONObject metrics = json.optJSONObject("agentsMetrics");
        if (metrics != null) {
            // The total comes from the payload, or 0 if absent, which also switches paging off.
            totalAgents = metrics.optInt("total", 0);
            JSONArray list = metrics.optJSONArray("list");
            List<AgentDetailBean> pageList = new ArrayList<>();
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Entries that are not objects are skipped, so the parsed count can be lower
                    // than the list length.
                    if (item != null) {
                        pageList.add(parseAgentItem(item));
                    }
                }
            }
            int parsedCount = pageList.size();
            synchronized (agentList) {
                // Append mode adds the page after the existing rows; for example, page 2 of 50
                // becomes rows 51 to 100. Replace mode keeps only this page.
                if (sseAppendMode) {
                    agentList.addAll(pageList);
                } else {
                    agentList.clear();
                    agentList.addAll(pageList);
                }
            }
            Log.i(TAG, "[snapshot] applied: total=" + totalAgents
                    + " parsed=" + parsedCount
                    + " appendMode=" + sseAppendMode
                    + " agentList.size=" + agentList.size());
        } else {
            Log.w(TAG, "[snapshot] agentsMetrics missing in payload");
        }
        isLoadingMore = false;
        updateAdapter();
        // Each snapshot restarts the 60-second wait before the next resubscription.
        startCountdown();
    }

    /**
     * Applies field-level changes to beans already in agentList, matched by agentUUID. Items for
     * agents on pages that are not loaded are counted and ignored.
     */
    private void handleIncrementalUpdate(JSONObject json) {
        JSONArray items = json.optJSONArray("items");
        if (items == null) {
            // Accepts either "items" or "list" as the array key.
            items = json.optJSONArray("list"); // 兼容 list 字段
        }
        if (items == null || items.length() == 0) {
            Log.w(TAG, "[incremental] payload missing 'items'/'list' at top level; topKeys="
                    + json.keys().toString());
            return;
        }

        int matchedAgent = 0;
        int unmatchedAgent = 0;
        int summaryLevel = 0;
        // 先把 agentList 的 uuid → index 索引建一次
        Map<String, Integer> uuidIndex = new HashMap<>();
        synchronized (agentList) {
            for (int j = 0; j < agentList.size(); j++) {
                String u = agentList.get(j).getAgentUUID();
                if (u != null) {
                    uuidIndex.put(u, j);
                }
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject upd = items.optJSONObject(i);
                if (upd == null) {
                    continue;
                }
                // id carries the agentUUID; an empty id marks a summary-level change that this
                // page does not show.
                String id = upd.optString("id", "");
                String path = upd.optString("path", "");
                if (TextUtils.isEmpty(id)) {
                    // id 为空表示汇总级字段变化，坐席页忽略
                    summaryLevel++;
                    Log.d(TAG, "[incremental] summary-level path='" + path + "' (ignored by seat page)");
                    continue;
                }
                if (uuidIndex.containsKey(id)) {
                    AgentDetailBean bean = agentList.get(uuidIndex.get(id));
                    applyAgentFieldUpdate(bean, path, upd);
                    matchedAgent++;
                } else {
                    unmatchedAgent++;
                    Log.d(TAG, "[incremental] unmatched id='" + id + "' path='" + path + "'");
                }
            }
        }
        Log.i(TAG, "[incremental] applied: total=" + items.length()
                + " matched=" + matchedAgent
                + " unmatched=" + unmatchedAgent
                + " summaryLevel=" + summaryLevel
                + " (currentAgents=" + agentList.size() + ")");
        // Refreshed even when no item matched.
        updateAdapter();
    }

    /**
     * 兼容：agentsMetrics 为数组时按 agentUUID（或 id）匹配逐条更新。
     * 仅在服务端没有带 messageID 时使用
     */
    private void handleIncrementalUpdateLegacy(JSONArray updates) {
        int matchedAgent = 0;
        int unmatchedAgent = 0;
        Map<String, Integer> uuidIndex = new HashMap<>();
        synchronized (agentList) {
            for (int j = 0; j < agentList.size(); j++) {
                String u = agentList.get(j).getAgentUUID();
                if (u != null) {
                    uuidIndex.put(u, j);
                }
            }

            for (int i = 0; i < updates.length(); i++) {
                JSONObject upd = updates.optJSONObject(i);
                if (upd == null) continue;
                String agentUUID = upd.optString("agentUUID", upd.optString("id", ""));
                String path = upd.optString("path", "");

                // Empty or unknown UUIDs are both counted as unmatched and skipped.
                if (TextUtils.isEmpty(agentUUID) || !uuidIndex.containsKey(agentUUID)) {
                    unmatchedAgent++;
                    Log.d(TAG, "[incremental-legacy] unmatched uuid='" + agentUUID
                            + "' path='" + path + "'");
                    continue;
                }
                AgentDetailBean bean = agentList.get(uuidIndex.get(agentUUID));
                applyAgentFieldUpdate(bean, path, upd);
                matchedAgent++;
            }
        }
        Log.i(TAG, "[incremental-legacy] applied: total=" + updates.length()
                + " matched=" + matchedAgent
                + " unmatched=" + unmatchedAgent);
        updateAdapter();
    }

    // ===== 解析 & 填充 =====

    /**
     * 把 agentsMetrics.list[] 中的一项转换为 AgentDetailBean。
     */
    private AgentDetailBean parseAgentItem(JSONObject item) {
        // Defaults are used for any missing key, so a partial item still yields a bean.
        AgentDetailBean bean = new AgentDetailBean();
        String agentUUID = item.optString("agentUUID", "");
        bean.setAgentUUID(agentUUID);
        // id 与 agentUUID 一致（方便 List 匹配）
        bean.setId(agentUUID);
        // agentID 有时是 null
        bean.setAgentID(item.isNull("agentID") ? "" : item.optString("agentID", ""));
        bean.setAgentName(item.optString("agentName", ""));
        bean.setPhone(item.optString("thisDN", ""));

        // Defaults when absent: work status 1, login status 1, busy reason 0, call type 0.
        int workStatus = item.optInt("agentWorkStatus", 1);
        int loginStatus = item.optInt("agentLoginStatus", 1);
        int busyReason = item.optInt("agentBusyReasonCode", 0);
        int callType = item.optInt("callType", 0);

        bean.setAgentWorkStatus(workStatus);
        long lastWorkMs = item.optLong("lastWorkStatusChangedTime", 0);
        bean.setLastWorkStatusChangedTimeMs(lastWorkMs);
        // Duration is computed at once so the card is right before the first tick; for example, a
        // change 90,000 ms ago gives 90.
        if (lastWorkMs > 0) {
            bean.setStatusDuration((System.currentTimeMillis() - lastWorkMs) / 1000);
        } else {
            bean.setStatusDuration(0);
        }
        bean.setLastLoginTime(item.optLong("lastLoginStatusChangedTime", 0));

        bean.setCurrentPhoneType(String.valueOf(callType));

        // loginStatus 存 agentLoginStatus 原始值，或 loginStatus 为 2 时的忙碌原因（11-18）
        if (loginStatus == 2 && busyReason >= 11 && busyReason <= 18) {
            bean.setLoginStatus(busyReason);
        } else {
            bean.setLoginStatus(loginStatus);
        }

        // workStatus=4 时只标记 wrapUpRemainSec，不更新通话状态
        if (workStatus == 4) {
            bean.setWrapUpRemainSec(1);
        } else {
            bean.setWrapUpRemainSec(0);
            bean.setCallStatus(mapWorkStatusToCallStatus(workStatus, callType));
        }

        // 今日计数
        bean.setInboundAnsweredCount(item.optInt("inboundEstablishedCallsCountToday", 0));
        bean.setInboundNoAnswerCount(item.optInt("inboundAbandonCallsCountToday", 0));
        bean.setOutboundCallCount(item.optInt("outboundCallsCountToday", 0));
        bean.setOutboundAnsweredCount(item.optInt("outboundEstablishedCallsCountToday", 0));

        return bean;
    }

    /**
     * agentWorkStatus + callType -> 卡片使用的 callStatus 编码
     */
    private String mapWorkStatusToCallStatus(int workStatus, int callType) {
        // For example, work 5 with call type 2 gives "12", work 7 with call type 9 gives "3", and
        // work 3 gives "1" through the default branch.
        switch (workStatus) {
            case 2:
                return "0";
            case 5:
            case 6:
                if (callType == 2) return "12";
                if (callType == 3) return "13";
                return "2";
            case 7:
                if (callType == 2) return "31";
                if (callType == 3) return "32";
                return "3";
            case 8:
                return "3";
            default:
                return "1";
        }
    }

    /**
     * 按 path 最后一段的字段名更新坐席的对应属性，value 取自 upd.value。
     */
    private void applyAgentFieldUpdate(AgentDetailBean bean, String path, JSONObject upd) {
        // Uses the last path segment, so "a/b/agentWorkStatus" gives "agentWorkStatus". A path
        // with no slash is used whole, and a trailing slash gives an empty field that is ignored.
        int slash = path.lastIndexOf('/');
        String field = slash < 0 ? path : path.substring(slash + 1);
        if (TextUtils.isEmpty(field)) {
            Log.w(TAG, "[field] empty field, path='" + path + "'");
            return;
        }
        // The value may be a number, a string or absent; toInt and toLong handle all three.
        Object valAny = upd.opt("value");
        Log.d(TAG, "[field] agent='" + bean.getAgentName() + "' uuid=" + bean.getAgentUUID()
                + " path='" + path + "' field='" + field + "' value=" + valAny);
        switch (field) {
            case "agentWorkStatus": {
                int workStatus = toInt(valAny);
                bean.setAgentWorkStatus(workStatus);
                if (workStatus == 4) {
                    bean.setWrapUpRemainSec(1);
                } else {
                    bean.setWrapUpRemainSec(0);
                    // Mapped with call type 0, so 5 or 6 give "2" and 7 gives "3" whatever the
                    // bean's stored call type is.
                    bean.setCallStatus(mapWorkStatusToCallStatus(workStatus, 0));
                }
                break;
            }
            case "agentLoginStatus":
                // Stores the raw value, replacing any busy-reason code that was folded into
                // loginStatus.
                bean.setLoginStatus(toInt(valAny));
                break;
            case "agentBusyReasonCode": {
                int reason = toInt(valAny);
                // 仅在 loginStatus 为 2 或 11-18 时才替换
                int current = bean.getLoginStatus();
                // For example, current 2 with reason 15 becomes 15, current 13 with reason 2
                // becomes 2, and current 1 with reason 15 stays 1; reasons outside 11 to 18 other
                // than 2 change nothing.
                boolean inBusyFamily = current == 2 || (current >= 11 && current <= 18);
                if (inBusyFamily) {
                    if (reason >= 11 && reason <= 18) {
                        bean.setLoginStatus(reason);
                    } else if (reason == 2) {
                        bean.setLoginStatus(2);
                    }
                }
                // 其他情况不修改
                break;
            }
            case "lastWorkStatusChangedTime": {
                long ms = toLong(valAny);
                bean.setLastWorkStatusChangedTimeMs(ms);
                // Recomputed immediately so the card does not wait for the next tick.
                bean.setStatusDuration(ms > 0 ? (System.currentTimeMillis() - ms) / 1000 : 0);
                break;
            }
            case "lastLoginStatusChangedTime":
                bean.setLastLoginTime(toLong(valAny));
                break;
            case "callType":
                // Only the stored call type changes; callStatus is not remapped here.
                bean.setCurrentPhoneType(String.valueOf(toInt(valAny)));
                break;
            case "inboundEstablishedCallsCountToday":
                bean.setInboundAnsweredCount(toInt(valAny));
                break;
            case "inboundAbandonCallsCountToday":
                bean.setInboundNoAnswerCount(toInt(valAny));
                break;
            case "outboundCallsCountToday":
                bean.setOutboundCallCount(toInt(valAny));
                break;
            case "outboundEstablishedCallsCountToday":
                bean.setOutboundAnsweredCount(toInt(valAny));
                break;
            default:
                Log.w(TAG, "[field] !! unhandled field='" + field
                        + "' path='" + path + "' upd=" + upd);
                break;
        }
    }

    /**
     * null gives 0; numbers are truncated through intValue, so 3.9 gives 3; strings are trimmed
     * and parsed; anything unparsable gives 0.
     */
    private static int toInt(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same rules as toInt, but widened to long for millisecond timestamps.
     */
    private static long toLong(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(v.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ===== 渲染 / 排序 =====

    private void updateAdapter() {
        // Sorting a copy leaves agentList in server order, which keeps the indices that
        // incremental updates rely on valid.
        List<AgentDetailBean> snapshot;
        synchronized (agentList) {
            snapshot = applySort(new ArrayList<>(agentList));
        }
        Log.d(TAG, "[adapter] updateAdapter render size=" + snapshot.size());
        seatAdapter.setData(snapshot);
    }

    /**
     * Sorts the given list in place and returns it. Collections.sort is stable, so rows with equal
     * keys keep their server order.
     */
    private List<AgentDetailBean> applySort(List<AgentDetailBean> src) {
        switch (currentSort) {
            case EMPLOYEE_ID_ASC:
                Collections.sort(src, (a, b) -> nullSafeCompare(a.getAgentID(), b.getAgentID()));
                break;
            case EMPLOYEE_ID_DESC:
                Collections.sort(src, (a, b) -> nullSafeCompare(b.getAgentID(), a.getAgentID()));
                break;
            case NAME_ASC:
                // Name sorting uses the nickname when it is non-empty and the name otherwise.
                Collections.sort(src, (a, b) -> nullSafeCompare(displayName(a), displayName(b)));
                break;
            case NAME_DESC:
                Collections.sort(src, (a, b) -> nullSafeCompare(displayName(b), displayName(a)));
                break;
            default:
                break;
        }
        return src;
    }

    private String displayName(AgentDetailBean a) {
        return TextUtils.isEmpty(a.getAgentNick()) ? a.getAgentName() : a.getAgentNick();
    }

    /**
     * Treats null as an empty string, so it sorts first in ascending order. compareTo compares
     * UTF-16 code units, so the order is case-sensitive and "Z" comes before "a".
     */
    private int nullSafeCompare(String a, String b) {
        if (a == null) a = "";
        if (b == null) b = "";
        return a.compareTo(b);
    }

    // ===== 排序弹窗 =====

    private void showSortDialog() {
        // Reuses the filter bottom-sheet layout and hides its search box and confirm button,
        // because choosing a row applies the sort at once.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_sheet_filter, null);
        ((TextView) root.findViewById(R.id.dialog_title_text)).setText(R.string.app_monitor_sort_title);
        root.findViewById(R.id.dialog_close_view).setOnClickListener(v -> dialog.dismiss());
        root.findViewById(R.id.et_search).setVisibility(View.GONE);
        root.findViewById(R.id.btn_confirm).setVisibility(View.GONE);

        // Rows are built in code for each getView call, and convertView is not reused.
        final SortType[] types = SortType.values();
        ListView listView = root.findViewById(R.id.lv_list);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(context,
                R.color.sobot_color_line_divider_to_transparent_second)));
        listView.setDividerHeight(dp(1));
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return types.length;
            }

            @Override
            public SortType getItem(int pos) {
                return types[pos];
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SortType type = getItem(position);
                RelativeLayout row = new RelativeLayout(context);
                row.setPadding(dp(16), dp(14), dp(16), dp(14));
                row.setMinimumHeight(dp(48));
                TextView tvLabel = new TextView(context);
                tvLabel.setText(type.labelRes);
                tvLabel.setTextSize(14);
                tvLabel.setTextColor(ContextCompat.getColor(context, R.color.text_title_color));
                RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelLp.addRule(RelativeLayout.ALIGN_PARENT_START);
                labelLp.addRule(RelativeLayout.CENTER_VERTICAL);
                row.addView(tvLabel, labelLp);

                // Only the active sort gets the check mark.
                if (type == currentSort) {
                    TextView ivCheck = new TextView(context);
                    ivCheck.setText("✓");
                    ivCheck.setTextSize(18);
                    ivCheck.setTextColor(ContextCompat.getColor(context, R.color.summary_submit_enable));
                    RelativeLayout.LayoutParams checkLp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    checkLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    checkLp.addRule(RelativeLayout.CENTER_VERTICAL);
                    row.addView(ivCheck, checkLp);
                }
                return row;
            }
        });

        listView.setOnItemClickListener((parent, v, position, id) -> {
            // Changing the sort re-sorts the rows already loaded locally, then resubscribes
            // from page 1 so the server sort parameter takes effect.
            currentSort = types[position];
            tvSortLabel.setText(types[position].labelRes);
            updateAdapter();
            resetAndSubscribe();
            dialog.dismiss();
        });

        dialog.setContentView(root);
        // Looks up the Material bottom-sheet container to give it rounded top corners; it is
        // null-checked because the lookup can fail.
        View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet_top_rounded);
        }
        dialog.show();
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; for example, 16 dp at density 2.75
     * gives 44.
     */
    private int dp(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    // ===== 筛选页跳转 =====

    private void openFilterPage() {
        // Sends mode 1 and the current filter; the edited filter comes back through
        // onActivityResult.
        Intent intent = new Intent(getActivity(), CallMonitorV7FilterActivity.class);
        intent.putExtra("mode", 1);
        intent.putExtra("filterParams", currentFilterParams);
        startActivityForResult(intent, REQ_FILTER_SEAT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter page or a missing result leaves the filter and the subscription as
        // they were.
        if (requestCode == REQ_FILTER_SEAT && resultCode == Activity.RESULT_OK && data != null) {
            SeatFilterParams params = (SeatFilterParams) data.getSerializableExtra("filterParams");
            if (params != null) {
                // A null extra keeps the old filter, but the code still refreshes the badge and
                // resubscribes below.
                currentFilterParams = params;
            }
            Log.i(TAG, "[filter] onActivityResult applied:"
                    + " deptIds=" + currentFilterParams.getDepartIds()
                    + " queueUuids=" + currentFilterParams.getQueueUuids()
                    + " queueUuid='" + currentFilterParams.getQueueUuid() + "'"
                    + " loginStatus='" + currentFilterParams.getLoginStatusList() + "'"
                    + " workStatus='" + currentFilterParams.getWorkStatusList() + "'"
                    + " callType='" + currentFilterParams.getCallType() + "'");
            updateFilterBadge();
            // 没有关键字时清空搜索 agentUUIDs 后直接重订阅；
            // 有关键字时重新走 onSearchChanged，保留搜索条件。
            String currentKeyword = etSearch != null ? etSearch.getText().toString().trim() : "";
            if (TextUtils.isEmpty(currentKeyword)) {
                sseAgentUuids.clear();
                resetAndSubscribe();
            } else {
                Log.i(TAG, "[filter] keyword='" + currentKeyword
                        + "' -> re-run onSearchChanged to keep filter narrow");
                onSearchChanged(currentKeyword);
            }
        }
    }

    /**
     * Counts dimensions, not values; for example, two departments plus login status "1,2" show 2.
     * A queue list or a single queue counts once.
     */
    private void updateFilterBadge() {
        if (tvFilterBadge == null || currentFilterParams == null) {
            return;
        }
        int count = 0;
        if (currentFilterParams.getDepartIds() != null && !currentFilterParams.getDepartIds().isEmpty()) {
            count++;
        }
        if (currentFilterParams.getQueueUuids() != null && !currentFilterParams.getQueueUuids().isEmpty()) {
            count++;
        } else if (!TextUtils.isEmpty(currentFilterParams.getQueueUuid())) {
            count++;
        }
        // 坐席面板额外维度：登录状态 / 工作状态 / 通话类型
        if (!TextUtils.isEmpty(currentFilterParams.getLoginStatusList())) {
            count++;
        }
        if (!TextUtils.isEmpty(currentFilterParams.getWorkStatusList())) {
            count++;
        }
        if (!TextUtils.isEmpty(currentFilterParams.getCallType())) {
            count++;
        }

        if (count > 0) {
            tvFilterBadge.setText(String.valueOf(count));
            tvFilterBadge.setVisibility(View.VISIBLE);
        } else {
            tvFilterBadge.setVisibility(View.GONE);
        }
    }

    // ===== 状态辅助 =====

    private void setConnectionStatus(String text) {
        // Checked for null before setText, so a missing countdown view is skipped.
        if (tvConnectionStatus != null) {
            tvConnectionStatus.setText(text);
        }
    }
}
