/*
 * Shows live voice-call queue and agent-status counters for a chosen set of departments and
 * queues, fed by a server-sent-events stream. Tapping the filter bar opens the filter activity
 * with the current selection. onActivityResult copies the returned selection into the filter
 * fields, rewrites the bar text and sets filterChanged. onResume then builds a new stream URL from
 * those fields and connects, while onPause closes the connection, so the stream runs only while
 * the fragment is resumed. Each event is parsed as JSON, either as a whole queuesSummary snapshot
 * or as per-field path updates. Both write the nine counter fields, which refreshUi copies into
 * the text views.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.CallMonitorV7FilterActivity;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.utils.SseClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * V7 语音呼叫监控 Fragment
 * <p>
 * 筛选：部门+队列，统计数据通过 SSE 订阅获取。
 * </p>
 */
public class CallMonitorV7Fragment extends BaseFragment {

    /**
     * Also passed to the SseClient constructor in startSse, so the fragment and its client log
     * under the same tag.
     */
    private static final String TAG = "CallMonitorV7";

    // ===== 筛选条件 =====
    private String currentQueueUuid = "";
    /**
     * The queue id and name are only carried to and from the filter page and logged; the stream
     * URL uses the queue uuid fields alone.
     */
    private String currentQueueId = "";
    private String currentQueueName = "";
    /**
     * Department ids are the only department data sent to the server; the names are just
     * round-tripped through the filter page.
     */
    private List<String> currentDeptIds = new ArrayList<>();
    private List<String> currentDeptNames = new ArrayList<>();
    private List<String> currentQueueNames = new ArrayList<>();
    /**
     * When non-empty, this list takes precedence over the single currentQueueUuid, both in the URL
     * and in the filter-bar queue count.
     */
    private List<String> currentQueueUuids = new ArrayList<>();

    // ===== 统计显示（对应 queuesSummary 字段）=====
    private int waitingCount = 0;   // queuing
    /**
     * Every counter starts at zero and keeps its last value until an event sets it.
     */
    private int callingCount = 0;   // allocating（分配中）
    private int onCallCount = 0;    // calling（通话中）
    private int readyCount = 0;     // readyAgentsCount
    private int busyCount = 0;      // busyingAgentsCount
    private int inboundOnCallCount = 0;   // inboundInCallAgentsCount（呼入通话中）
    private int outboundOnCallCount = 0;  // outboundInCallAgentsCount（呼出通话中）
    private int arrangeCount = 0;   // acwAgentsCount（处理中）
    private int lockingCount = 0;   // sysLockingAgentsCount（系统锁定）

    // ===== 筛选条件变化时置为 true，下次 onResume 重连 SSE =====
    private boolean filterChanged = false;

    // ===== 视图（findViews 后由布局填充）=====
    private TextView tvFilterBar;
    private TextView tvFilterBadge;
    private TextView tvQueueCustomer;
    private TextView tvDistributing;
    private TextView tvInCall;
    private TextView tvStatusReady;
    private TextView tvStatusBusy;
    private TextView tvStatusInboundCalling;   // 呼入通话中
    private TextView tvStatusOutboundCalling;  // 呼出通话中
    private TextView tvStatusArrange;
    private TextView tvStatusLocked;

    /**
     * onActivityResult applies a result only when it carries this request code together with
     * RESULT_OK.
     */
    private static final int REQ_FILTER_CALL = 1001;

    // SSE 连接（持有引用便于生命周期管理）
    private SseClient sseClient;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_call_monitor_v7, null);
    }

    @Override
    public void findViews() {
        tvFilterBar = view.findViewById(R.id.tv_filter_bar);
        tvFilterBadge = view.findViewById(R.id.tv_filter_badge);
        tvQueueCustomer = view.findViewById(R.id.tv_queue_customer_value);
        tvDistributing = view.findViewById(R.id.tv_distributing_value);
        tvInCall = view.findViewById(R.id.tv_in_call_value);
        tvStatusReady = view.findViewById(R.id.tv_ready_value);
        tvStatusBusy = view.findViewById(R.id.tv_busy_value);
        tvStatusInboundCalling = view.findViewById(R.id.tv_inbound_calling_value);
        tvStatusOutboundCalling = view.findViewById(R.id.tv_outbound_calling_value);
        tvStatusArrange = view.findViewById(R.id.tv_arrange_value);
        tvStatusLocked = view.findViewById(R.id.tv_locked_value);

        // 顶部筛选栏 → 进入「选择部门和队列」页
        view.findViewById(R.id.fl_filter_icon).setOnClickListener(v -> openQueueFilterPage());
        // Must run after the filter bar and badge views are assigned above; with no filters yet it
        // shows the default realtime label and hides the badge.
        updateFilterBar();
    }

    @Override
    public void initData() {
        // 队列数据统一走 SSE 订阅。
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "[lifecycle] onResume filterChanged=" + filterChanged
                + " sseClient_isNull=" + (sseClient == null)
                + " filters{deptIds=" + currentDeptIds
                + ", queueId='" + currentQueueId + "'"
                + ", queueName='" + currentQueueName + "'"
                + "}");
        // onPause clears sseClient through stopSse, so after any pause this condition holds and
        // the stream reconnects on every resume. The flag is reset before startSse, so the same
        // filter change does not force another reconnect.
        if (filterChanged || sseClient == null) {
            filterChanged = false;
            startSse();
        } else {
            Log.i(TAG, "[lifecycle] onResume: skip startSse (no filter change & sse alive)");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "[lifecycle] onPause -> stopSse");
        // While paused no events arrive; the last shown values stay until a snapshot or field
        // update after reconnecting overwrites them.
        stopSse();
    }

    // ===============================
    // SSE 订阅
    // ===============================

    /**
     * 启动（或重启）SSE 连接。每次调用前会先停掉旧连接。
     */
    private void startSse() {
        // Closing first ensures a restart never leaves two connections writing into the same
        // counters.
        stopSse();
        String sseUrl = buildSseUrl();
        Log.i(TAG, "startSse url=" + sseUrl);
        // The URL is empty only when the endpoint base is empty; sseClient then stays null, so the
        // next onResume tries again.
        if (TextUtils.isEmpty(sseUrl)) {
            Log.w(TAG, "startSse: url is empty, openApiHost=" + com.sobot.custom.api.BaseUrl.getOpenApiHost());
            return;
        }
        Map<String, String> headers = buildSseHeaders();
        Log.i(TAG, "startSse headers=" + headers.keySet() + " token_present=" + headers.containsKey("Authorization"));
        // A fresh client is made per connection, because stopSse closed and dropped the previous
        // one.
        sseClient = new SseClient(TAG);
        sseClient.connect(sseUrl, headers, new SseClient.Listener() {
            @Override
            public void onMessage(String data) {
                Log.i(TAG, "SSE onMessage len=" + data.length());
                handleSseEvent(data);
            }

            @Override
            public void onError(Exception e) {
                // Errors are only logged; nothing here reconnects, so a new connection comes only
                // from a later startSse.
                Log.e(TAG, "SSE onError: " + e);
            }
        });
    }

    /**
     * Does nothing when no connection is open, so startSse and onPause can both call it
     * unconditionally.
     */
    private void stopSse() {
        if (sseClient != null) {
            sseClient.close();
            sseClient = null;
        }
    }

    /**
     * Builds the query from the filter fields. For example, dept ids [d1,d2] with an empty uuid
     * list and currentQueueUuid "q9" give
     * base?departmentIds=d1,d2&queueIds=q9&pageNum=1&pageSize=50; with no filters it is
     * base?pageNum=1&pageSize=50.
     */
    private String buildSseUrl() {
        String base = com.sobot.custom.api.BaseUrl.Url.getV7AgentsMetricsWatch();
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(base).append('?');
        // 查询串不做 URL 编码，ID 原样拼接
        if (!currentDeptIds.isEmpty()) {
            sb.append("departmentIds=").append(joinStrings(currentDeptIds)).append('&');
        }
        if (!currentQueueUuids.isEmpty()) {
            sb.append("queueIds=").append(joinStrings(currentQueueUuids)).append('&');
        } else if (!TextUtils.isEmpty(currentQueueUuid)) {
            sb.append("queueIds=").append(currentQueueUuid).append('&');
        }
        // 分页参数放在最末尾，前面已经以 ? 或 & 结尾，此处直接追加
        sb.append("pageNum=1&pageSize=50");
        return sb.toString();
    }

    /**
     * Joins with bare commas, so [a,b,c] becomes "a,b,c". The caller only passes non-empty lists.
     */
    private String joinStrings(List<String> list) {
        StringBuilder joined = new StringBuilder();
        for (String s : list) {
            if (joined.length() > 0) joined.append(',');
            joined.append(s);
        }
        return joined.toString();
    }

    /**
     * Headers are rebuilt for each connection, so the token and service info are read at connect
     * time.
     */
    private Map<String, String> buildSseHeaders() {
        Map<String, String> headers = new HashMap<>();
        // header 鉴权
        String token = SobotLoginTools.getInstance().getToken();
        headers.put("Authorization", "Bearer " + token);
        // 每次连接生成新的幂等键
        headers.put("Idempotency-Key", UUID.randomUUID().toString());

        // Agent-Id and Company-Id are sent only when service info exists and the value is
        // non-empty.
        SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceInfo != null) {
            if (!TextUtils.isEmpty(serviceInfo.getServiceId())) {
                headers.put("Agent-Id", serviceInfo.getServiceId());
            }
            if (!TextUtils.isEmpty(serviceInfo.getCompanyId())) {
                headers.put("Company-Id", serviceInfo.getCompanyId());
            }
        }
        return headers;
    }

    /**
     * 处理一条 SSE 事件数据。兼容 messageID 块与旧版 agentsMetrics 块。
     */
    private void handleSseEvent(String data) {
        // Any exception while parsing or applying is caught here. A failure partway through the
        // legacy array loop leaves the earlier fields updated but not redrawn until the next
        // refresh.
        try {
            JSONObject obj = new JSONObject(data);
            // Accepts either key spelling; "messageID" wins when both are present, and "" results
            // when neither is.
            String messageId = obj.optString("messageID", obj.optString("MessageID", ""));
            Log.d(TAG, "handleSseEvent: messageId='" + messageId + "' keys=" + obj.keys().toString());
            // This event type is handled entirely by handleIncrementalItems, which redraws on its
            // own.
            if ("EventAgentsMetricsChanged".equals(messageId)) {
                handleIncrementalItems(obj.optJSONArray("items"));
                return;
            }
            // 旧版快照 / 增量兜底
            Object agentsMetrics = obj.opt("agentsMetrics");
            // The type of agentsMetrics selects the format. An object marks a snapshot whose
            // counters come from the sibling top-level queuesSummary, not from agentsMetrics
            // itself. An array is a list of path/value updates.
            if (agentsMetrics instanceof JSONObject) {
                JSONObject qs = obj.optJSONObject("queuesSummary");
                Log.d(TAG, "SSE snapshot: queuesSummary=" + qs);
                // If queuesSummary is absent, applyQueuesSummary does nothing, yet refreshUi still
                // redraws the current values.
                applyQueuesSummary(qs);
                refreshUi();
            } else if (agentsMetrics instanceof JSONArray) {
                JSONArray items = (JSONArray) agentsMetrics;
                Log.d(TAG, "SSE legacy incremental: count=" + items.length());
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null) continue;
                    // A missing path becomes "", which applyQueuesSummaryFieldUpdate rejects with
                    // a warning.
                    applyQueuesSummaryFieldUpdate(item.optString("path", ""), item.opt("value"));
                }
                refreshUi();
            } else {
                // 兜底：未识别块，分段记录完整内容，便于排查
                Log.w(TAG, "SSE event: unrecognized payload (no messageID, no agentsMetrics) — full data follows");
                SseClient.logChunked(TAG, "SSE unrecognized full: ", data);
            }
        } catch (Exception e) {
            Log.e(TAG, "SSE parse error: " + e + " — full data follows");
            SseClient.logChunked(TAG, "SSE parseError full: ", data);
        }
    }

    /**
     * items[i].path 直接是字段路径（如 "queuesSummary" / "queuesSummary/queuing"）。
     */
    private void handleIncrementalItems(JSONArray items) {
        // An empty or missing list triggers no redraw.
        if (items == null || items.length() == 0) {
            Log.w(TAG, "[incremental] items is null/empty");
            return;
        }
        int appliedSummary = 0;
        int appliedField = 0;
        int ignored = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            String path = item.optString("path", "");
            if (TextUtils.isEmpty(path)) {
                ignored++;
                continue;
            }
            // An exact "queuesSummary" path replaces the whole summary; if its value is not an
            // object, the item changes nothing and is not counted.
            if ("queuesSummary".equals(path)) {
                JSONObject qs = item.optJSONObject("value");
                if (qs != null) {
                    applyQueuesSummary(qs);
                    appliedSummary++;
                }
            } else if (path.startsWith("queuesSummary/")) {
                applyQueuesSummaryFieldUpdate(path, item.opt("value"));
                appliedField++;
            } else {
                ignored++;
            }
        }
        Log.i(TAG, "[incremental] items=" + items.length() + " appliedSummary=" + appliedSummary
                + " appliedField=" + appliedField + " ignored=" + ignored);
        // One redraw per event, after all items are applied.
        refreshUi();
    }

    /** 快照入口：把 queuesSummary 覆盖到 9 个字段，缺失字段保留原值。 */
    private void applyQueuesSummary(JSONObject qs) {
        // optInt falls back to the current value, so missing or non-numeric keys keep their old
        // count. For example, {"queuing":4,"calling":"2"} sets waiting to 4 and on-call to 2 and
        // leaves the other seven unchanged.
        if (qs == null) return;
        waitingCount = qs.optInt("queuing", waitingCount);
        callingCount = qs.optInt("allocating", callingCount);
        onCallCount = qs.optInt("calling", onCallCount);
        readyCount = qs.optInt("readyAgentsCount", readyCount);
        busyCount = qs.optInt("busyingAgentsCount", busyCount);
        inboundOnCallCount = qs.optInt("inboundInCallAgentsCount", inboundOnCallCount);
        outboundOnCallCount = qs.optInt("outboundInCallAgentsCount", outboundOnCallCount);
        arrangeCount = qs.optInt("acwAgentsCount", arrangeCount);
        lockingCount = qs.optInt("sysLockingAgentsCount", lockingCount);
    }

    /** 增量入口：SSE path 直接是 "queuesSummary/<field>" 形式。 */
    private void applyQueuesSummaryFieldUpdate(String path, Object rawValue) {
        final String prefix = "queuesSummary/";
        if (!path.startsWith(prefix)) {
            Log.w(TAG, "[incremental] unhandled path prefix path='" + path + "'");
            return;
        }
        // For example, "queuesSummary/readyAgentsCount" yields the field "readyAgentsCount".
        String field = path.substring(prefix.length());
        // Unlike a snapshot, a missing or unparseable value here sets the counter to 0 rather than
        // keeping the old one.
        int v = toInt(rawValue);
        switch (field) {
            case "queuing":               waitingCount = v; break;
            case "allocating":            callingCount = v; break;
            case "calling":               onCallCount = v; break;
            case "readyAgentsCount":      readyCount = v; break;
            case "busyingAgentsCount":    busyCount = v; break;
            case "inboundInCallAgentsCount":  inboundOnCallCount = v; break;
            case "outboundInCallAgentsCount": outboundOnCallCount = v; break;
            case "acwAgentsCount":        arrangeCount = v; break;
            case "sysLockingAgentsCount": lockingCount = v; break;
            // An unknown field changes no counter and returns before the applied log.
            default:
                Log.w(TAG, "[incremental] unhandled queuesSummary field='" + field + "' value=" + rawValue);
                return;
        }
        Log.d(TAG, "[incremental] applied " + prefix + field + "=" + v);
    }

    /**
     * Numbers are truncated by intValue (3.9 gives 3), and other values are trimmed and parsed ("
     * 7 " gives 7). Anything unparseable, such as "abc" or a JSON null whose text is "null", gives
     * 0.
     */
    private static int toInt(Object v) {
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    // ===============================
    // UI 渲染
    // ===============================

    private void refreshUi() {
        Log.d(TAG, "[refreshUi] queuing=" + waitingCount + " allocating=" + callingCount
                + " calling=" + onCallCount
                + " ready=" + readyCount + " busy=" + busyCount
                + " inbound=" + inboundOnCallCount + " outbound=" + outboundOnCallCount
                + " acw=" + arrangeCount + " locking=" + lockingCount);
        // The first three views show queue-level counts; the rest show agent states.
        tvQueueCustomer.setText(String.valueOf(waitingCount));
        tvDistributing.setText(String.valueOf(callingCount));
        tvInCall.setText(String.valueOf(onCallCount));

        tvStatusReady.setText(String.valueOf(readyCount));
        tvStatusBusy.setText(String.valueOf(busyCount));
        tvStatusInboundCalling.setText(String.valueOf(inboundOnCallCount));
        tvStatusOutboundCalling.setText(String.valueOf(outboundOnCallCount));
        tvStatusArrange.setText(String.valueOf(arrangeCount));
        tvStatusLocked.setText(String.valueOf(lockingCount));
    }

    /** 更新顶部筛选栏文案：根据已启用的筛选维度生成展示文案。 */
    private void updateFilterBar() {
        // Counts queues by the names list when it is set, otherwise as 1 if a single uuid is
        // selected and 0 if not.
        int queueCount = !currentQueueNames.isEmpty() ? currentQueueNames.size()
                : (TextUtils.isEmpty(currentQueueUuid) ? 0 : 1);
        // 筛选维度：部门 + 队列 视为两个独立维度，任意一个非空计 1 次
        int dimensionCount = (currentDeptIds.isEmpty() ? 0 : 1)
                + (queueCount > 0 ? 1 : 0);
        // The badge counts filter dimensions, not selected items. For example, 2 departments and 3
        // queues give the text "<2 departments> | <3 queues>" and a badge of 2.
        if (dimensionCount == 0) {
            // With no filter, the default realtime label shows and the badge is hidden.
            tvFilterBar.setText(getString(R.string.app_monitor_today_realtime));
            tvFilterBadge.setVisibility(View.GONE);
        } else {
            StringBuilder text = new StringBuilder();
            if (!currentDeptIds.isEmpty()) {
                text.append(getString(R.string.app_monitor_filter_dept_count, currentDeptIds.size()));
            }
            if (queueCount > 0) {
                if (text.length() > 0) text.append(" | ");
                text.append(getString(R.string.app_monitor_filter_queue_count, queueCount));
            }
            tvFilterBar.setText(text.toString());
            tvFilterBadge.setText(String.valueOf(dimensionCount));
            tvFilterBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the current selection so the filter page can show it preselected; the lists go as new
     * ArrayList copies.
     */
    private void openQueueFilterPage() {
        Intent intent = new Intent(getActivity(), CallMonitorV7FilterActivity.class);
        intent.putExtra("mode", 0);
        intent.putExtra("queueUuid", currentQueueUuid);
        intent.putExtra("queueId", currentQueueId);
        intent.putExtra("queueName", currentQueueName);
        intent.putStringArrayListExtra("queueNames", new ArrayList<>(currentQueueNames));
        intent.putStringArrayListExtra("queueUuids", new ArrayList<>(currentQueueUuids));
        intent.putStringArrayListExtra("deptNames", new ArrayList<>(currentDeptNames));
        // Department ids travel as a String[] while the names travel as an ArrayList;
        // onActivityResult reads them back with the matching getters, so both sides must keep
        // these types.
        String[] deptIdArr = new String[currentDeptIds.size()];
        for (int i = 0; i < currentDeptIds.size(); i++) deptIdArr[i] = currentDeptIds.get(i);
        intent.putExtra("deptIds", deptIdArr);
        // The result comes back through onActivityResult under REQ_FILTER_CALL.
        startActivityForResult(intent, REQ_FILTER_CALL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, or a result for another request, leaves the filters and the connection
        // untouched.
        if (requestCode != REQ_FILTER_CALL || resultCode != Activity.RESULT_OK || data == null) return;
        String[] deptIdArr = data.getStringArrayExtra("deptIds");
        List<String> deptNamesList = data.getStringArrayListExtra("deptNames");

        // Each list is cleared before refilling, so an extra absent from the result clears that
        // dimension rather than keeping the old selection.
        currentDeptIds.clear();
        if (deptIdArr != null) {
            for (String id : deptIdArr) currentDeptIds.add(id);
        }
        currentDeptNames.clear();
        if (deptNamesList != null) currentDeptNames.addAll(deptNamesList);

        // Null strings are normalized to "" so the TextUtils.isEmpty checks and the log
        // concatenation see an empty value.
        currentQueueUuid = data.getStringExtra("queueUuid");
        if (currentQueueUuid == null) currentQueueUuid = "";
        currentQueueId = data.getStringExtra("queueId");
        if (currentQueueId == null) currentQueueId = "";
        currentQueueName = data.getStringExtra("queueName");
        if (currentQueueName == null) currentQueueName = "";
        currentQueueNames.clear();
        List<String> tmpQueueNames = data.getStringArrayListExtra("queueNames");
        if (tmpQueueNames != null) currentQueueNames.addAll(tmpQueueNames);
        currentQueueUuids.clear();
        List<String> tmpQueueUuids = data.getStringArrayListExtra("queueUuids");
        if (tmpQueueUuids != null) currentQueueUuids.addAll(tmpQueueUuids);

        Log.i(TAG, "[filter] onActivityResult applied filters:"
                + " deptIds=" + currentDeptIds
                + " deptNames=" + currentDeptNames
                + " queueUuids=" + currentQueueUuids
                + " queueUuid='" + currentQueueUuid + "'"
                + " queueId='" + currentQueueId + "'"
                + " queueName='" + currentQueueName + "'"
                + " queueNames=" + currentQueueNames);
        // The bar updates immediately, but the stream keeps the old filter until startSse runs
        // again in onResume.
        updateFilterBar();
        // 筛选条件已变化，下次 onResume 用新条件重建 SSE 订阅
        filterChanged = true;
    }
}
