/*
 * Lets a user pick filter conditions for a monitor list and hands them back to the screen that
 * opened it. The mode extra decides both the input and output format: seat mode restores from and
 * returns a SeatFilterParams under "filterParams", while call mode uses separate intent extras and
 * shows only the department and queue sections. The department tree, queues and login statuses are
 * fetched through HttpManager callbacks into list fields. Each picker edits a temporary copy and
 * writes into paired id and name lists only when confirmed. confirmFilter turns those lists into
 * the result and finishes. The department, queue and login pickers do nothing until their data has
 * arrived. The work status and call type pickers use built-in arrays and always open.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.monitorstatistic.LoginStatusBean;
import com.sobot.custom.model.monitorstatistic.OrgNode;
import com.sobot.custom.model.monitorstatistic.QueueBean;
import com.sobot.custom.model.monitorstatistic.QueueData;
import com.sobot.custom.model.monitorstatistic.SeatFilterParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallMonitorV7FilterActivity extends TitleActivity {

    /**
     * Call mode hides the login, work status and call type sections and returns plain extras. Seat
     * mode, the default, returns one serializable SeatFilterParams.
     */
    public static final int MODE_CALL = 0;
    public static final int MODE_SEAT = 1;
    /**
     * Intent key read in onCreate. When it is missing, the screen falls back to MODE_SEAT.
     */
    public static final String EXTRA_MODE = "mode";

    /**
     * Holds the default only until onCreate overwrites it from the intent. onCreate and
     * confirmFilter both branch on it.
     */
    private int mode = MODE_SEAT;

    /**
     * Each section has a value label and a clear label. updateSectionUI or updateCallTypeUI
     * switches them together between the hint state and the selected state.
     */
    private TextView tvDeptValue, tvDeptClear;
    private TextView tvQueueValue, tvQueueClear;
    private TextView tvLoginStatusValue, tvLoginStatusClear;
    private TextView tvWorkStatusValue, tvWorkStatusClear;
    private TextView tvCallTypeValue, tvCallTypeClear;

    // 各行布局引用，用于选中时更改背景
    private android.widget.LinearLayout llDeptRow, llQueueRow, llLoginStatusRow, llWorkStatusRow, llCallTypeRow;

    /**
     * Source data for the pickers. Each list stays empty until its load callback succeeds, and the
     * matching picker returns early while it is empty.
     */
    private List<OrgNode> orgList = new ArrayList<>();
    private List<QueueBean> queueList = new ArrayList<>();
    private List<LoginStatusBean> loginStatusList = new ArrayList<>();

    /**
     * Selections are kept as parallel id/code and name lists, where index i of the names labels
     * index i of the ids. Pickers and clear buttons always reset both lists of a pair together. On
     * restore, each list comes from its own extra, so the pair matches only if the caller passed
     * matching lists.
     */
    private List<String> selectedDeptIds = new ArrayList<>();
    private List<String> selectedDeptNames = new ArrayList<>();
    private List<String> selectedQueueUuids = new ArrayList<>();
    private List<String> selectedQueueNames = new ArrayList<>();
    /**
     * Filled only for enabled queues whose id and queueID are both non-null. confirmFilter uses it
     * to look up the queueID of the first selected uuid, and falls back to "" on a miss.
     */
    private Map<String, String> queueUuidToId = new java.util.HashMap<>(); // uuid -> queueID 映射
    private List<String> selectedLoginStatusCodes = new ArrayList<>();
    private List<String> selectedLoginStatusNames = new ArrayList<>();
    private List<String> selectedWorkStatusCodes = new ArrayList<>();
    private List<String> selectedWorkStatusNames = new ArrayList<>();
    /**
     * Single choice. An empty string means no call type is selected, and the UI then shows the
     * hint.
     */
    private String selectedCallType = "";
    private String selectedCallTypeName = "";

    /**
     * Parallel to WORK_STATUS_NAME_RES by index, so both arrays must stay the same length. Their
     * order is the display order and the order of the confirmed codes; for example, position 6
     * pairs code "4" with app_monitor_rt_arrange.
     */
    private static final String[] WORK_STATUS_CODES = {"1", "2", "5", "6", "7", "8", "4", "98"};
    private static final int[] WORK_STATUS_NAME_RES = {
            R.string.app_monitor_rt_ready, R.string.app_monitor_rt_busy,
            R.string.call_in_call, R.string.sobot_app_call_status_ringing,
            R.string.sobot_app_call_status_calling, R.string.sobot_app_call_status_keeping,
            R.string.app_monitor_rt_arrange, R.string.app_monitor_rt_locked
    };
    /**
     * Parallel to CALL_TYPE_NAME_RES by index: "2" pairs with sobot_call_record_in and "3" with
     * call_pick_type_out.
     */
    private static final String[] CALL_TYPE_CODES = {"2", "3"};
    private static final int[] CALL_TYPE_NAME_RES = {R.string.sobot_call_record_in, R.string.call_pick_type_out};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_monitor_v7_filter);
        setTitle(getString(R.string.app_filter_title));

        // A missing extra gives MODE_SEAT, so a plain launch behaves as the seat filter.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SEAT);
        // Restoring only fills the selection lists. The views do not exist yet; they are rendered
        // later by the update*UI calls after findViewById.
        if (mode == MODE_SEAT) {
            // A null result, when no params were passed, skips the restore and leaves every
            // selection empty.
            SeatFilterParams inputParams = (SeatFilterParams) getIntent().getSerializableExtra("filterParams");
            if (inputParams != null) {
                restoreFromParams(inputParams);
            }
        } else {
            restoreFromCallExtras();
        }

        tvDeptValue = findViewById(R.id.tv_dept_value);
        tvDeptClear = findViewById(R.id.tv_dept_clear);
        tvQueueValue = findViewById(R.id.tv_queue_value);
        tvQueueClear = findViewById(R.id.tv_queue_clear);
        tvLoginStatusValue = findViewById(R.id.tv_login_status_value);
        tvLoginStatusClear = findViewById(R.id.tv_login_status_clear);
        tvWorkStatusValue = findViewById(R.id.tv_work_status_value);
        tvWorkStatusClear = findViewById(R.id.tv_work_status_clear);
        tvCallTypeValue = findViewById(R.id.tv_call_type_value);
        tvCallTypeClear = findViewById(R.id.tv_call_type_clear);

        llDeptRow = findViewById(R.id.ll_dept_row);
        llQueueRow = findViewById(R.id.ll_queue_row);
        llLoginStatusRow = findViewById(R.id.ll_login_status_row);
        llWorkStatusRow = findViewById(R.id.ll_work_status_row);
        llCallTypeRow = findViewById(R.id.ll_call_type_row);
        View btnFilter = findViewById(R.id.btn_filter);

        // Only the UI is hidden. Call mode's confirmFilter never sends login, work status or call
        // type, so these selections stay unused in this mode.
        if (mode == MODE_CALL) {
            findViewById(R.id.ll_login_status_header).setVisibility(View.GONE);
            llLoginStatusRow.setVisibility(View.GONE);
            findViewById(R.id.ll_work_status_header).setVisibility(View.GONE);
            llWorkStatusRow.setVisibility(View.GONE);
            findViewById(R.id.ll_call_type_header).setVisibility(View.GONE);
            llCallTypeRow.setVisibility(View.GONE);
        }

        // Must come after all findViewById calls, because every update method writes into the view
        // fields. Running it after the restore is what shows the restored selections.
        updateDeptUI();
        updateQueueUI();
        updateLoginStatusUI();
        updateWorkStatusUI();
        updateCallTypeUI();

        // Each clear resets both lists of its pair, so ids and names stay aligned. Clearing the
        // queue section leaves queueUuidToId alone, because that map is source data, not
        // selection.
        tvDeptClear.setOnClickListener(v -> {
            selectedDeptIds.clear();
            selectedDeptNames.clear();
            updateDeptUI();
        });
        tvQueueClear.setOnClickListener(v -> {
            selectedQueueUuids.clear();
            selectedQueueNames.clear();
            updateQueueUI();
        });
        tvLoginStatusClear.setOnClickListener(v -> {
            selectedLoginStatusCodes.clear();
            selectedLoginStatusNames.clear();
            updateLoginStatusUI();
        });
        tvWorkStatusClear.setOnClickListener(v -> {
            selectedWorkStatusCodes.clear();
            selectedWorkStatusNames.clear();
            updateWorkStatusUI();
        });
        tvCallTypeClear.setOnClickListener(v -> {
            selectedCallType = "";
            selectedCallTypeName = "";
            updateCallTypeUI();
        });

        // Tapping a row opens its picker. Rows hidden in call mode cannot be tapped.
        llDeptRow.setOnClickListener(v -> showDeptPicker());
        llQueueRow.setOnClickListener(v -> showQueuePicker());
        llLoginStatusRow.setOnClickListener(v -> showLoginStatusPicker());
        llWorkStatusRow.setOnClickListener(v -> showWorkStatusPicker());
        llCallTypeRow.setOnClickListener(v -> showCallTypePicker());

        btnFilter.setOnClickListener(v -> confirmFilter());

        // The requests start last. Taps on the department, queue or login row are ignored until
        // the matching callback fills its list. A failed request leaves that list empty, because
        // onFailure is empty.
        loadOrgTree();
        loadQueues();
        loadLoginStatusDict();
    }

    /**
     * Call-mode restore. Department ids arrive as a String[] and names as an ArrayList. Queues
     * prefer the list extras and fall back to the single-value extras, and uuids and names each
     * fall back on their own. Example: queueUuids absent and queueUuid "a" gives
     * selectedQueueUuids = ["a"].
     */
    private void restoreFromCallExtras() {
        // 恢复部门
        String[] deptIdArr = getIntent().getStringArrayExtra("deptIds");
        java.util.ArrayList<String> deptNamesList = getIntent().getStringArrayListExtra("deptNames");
        // A missing array leaves the department ids empty. The ids are copied one by one into the
        // existing list.
        if (deptIdArr != null) for (String id : deptIdArr) selectedDeptIds.add(id);
        if (deptNamesList != null) selectedDeptNames.addAll(deptNamesList);

        // 恢复技能组
        java.util.ArrayList<String> queueUuids = getIntent().getStringArrayListExtra("queueUuids");
        String queueUuid = getIntent().getStringExtra("queueUuid");
        String queueName = getIntent().getStringExtra("queueName");
        java.util.ArrayList<String> queueNames = getIntent().getStringArrayListExtra("queueNames");
        // An empty list counts as absent here, so a caller that sent both an empty queueUuids and
        // a non-empty queueUuid still restores the single value.
        if (queueUuids != null && !queueUuids.isEmpty()) {
            selectedQueueUuids.addAll(queueUuids);
        } else if (!TextUtils.isEmpty(queueUuid)) {
            selectedQueueUuids.add(queueUuid);
        }
        if (queueNames != null && !queueNames.isEmpty()) {
            selectedQueueNames.addAll(queueNames);
        } else if (!TextUtils.isEmpty(queueName)) {
            selectedQueueNames.add(queueName);
        }
    }

    /**
     * Seat-mode counterpart of restoreFromCallExtras. The extra work is that login and work status
     * codes arrive as comma-joined strings and must be split back into lists.
     */
    private void restoreFromParams(SeatFilterParams params) {
        if (params.getDepartIds() != null) selectedDeptIds.addAll(params.getDepartIds());
        if (params.getDepartNames() != null) selectedDeptNames.addAll(params.getDepartNames());
        // 优先用 list，fallback 到单值
        if (params.getQueueUuids() != null && !params.getQueueUuids().isEmpty()) {
            selectedQueueUuids.addAll(params.getQueueUuids());
        } else if (!TextUtils.isEmpty(params.getQueueUuid())) {
            selectedQueueUuids.add(params.getQueueUuid());
        }
        if (params.getQueueNames() != null && !params.getQueueNames().isEmpty()) {
            selectedQueueNames.addAll(params.getQueueNames());
        } else if (!TextUtils.isEmpty(params.getQueueName())) {
            selectedQueueNames.add(params.getQueueName());
        }
        // Each piece is trimmed and blank pieces are dropped. Example: " 1, ,2" becomes ["1","2"].
        // This is the inverse of the join in confirmFilter.
        if (!TextUtils.isEmpty(params.getLoginStatusList())) {
            for (String code : params.getLoginStatusList().split(",")) {
                String trimmed = code.trim();
                if (!trimmed.isEmpty()) selectedLoginStatusCodes.add(trimmed);
            }
        }
        // Names are copied as given and not rebuilt from the codes. They line up with the codes
        // only if the params were produced by confirmFilter.
        if (params.getLoginStatusNames() != null) selectedLoginStatusNames.addAll(params.getLoginStatusNames());
        if (!TextUtils.isEmpty(params.getWorkStatusList())) {
            for (String code : params.getWorkStatusList().split(",")) {
                String trimmed = code.trim();
                if (!trimmed.isEmpty()) selectedWorkStatusCodes.add(trimmed);
            }
        }
        if (params.getWorkStatusNames() != null) selectedWorkStatusNames.addAll(params.getWorkStatusNames());
        // An empty call type leaves the field at "", which means none selected.
        if (!TextUtils.isEmpty(params.getCallType())) selectedCallType = params.getCallType();
        if (!TextUtils.isEmpty(params.getCallTypeName())) selectedCallTypeName = params.getCallTypeName();
    }

    /**
     * Shows the department names, not the ids. The same goes for the next three wrappers, each for
     * its own row.
     */
    private void updateDeptUI() {
        updateSectionUI(tvDeptValue, tvDeptClear, llDeptRow, selectedDeptNames);
    }

    private void updateQueueUI() {
        updateSectionUI(tvQueueValue, tvQueueClear, llQueueRow, selectedQueueNames);
    }

    private void updateLoginStatusUI() {
        updateSectionUI(tvLoginStatusValue, tvLoginStatusClear, llLoginStatusRow, selectedLoginStatusNames);
    }

    private void updateWorkStatusUI() {
        updateSectionUI(tvWorkStatusValue, tvWorkStatusClear, llWorkStatusRow, selectedWorkStatusNames);
    }

    /**
     * The call type is a single string rather than a list, so it repeats updateSectionUI's two
     * visual states by hand instead of calling it.
     */
    private void updateCallTypeUI() {
        if (TextUtils.isEmpty(selectedCallTypeName)) {
            tvCallTypeValue.setText(R.string.app_select_hint);
            tvCallTypeValue.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.no_message));
            tvCallTypeValue.setGravity(android.view.Gravity.CENTER);
            tvCallTypeClear.setVisibility(View.GONE);
            llCallTypeRow.setBackgroundResource(R.drawable.bg_filter_selector_row);
        } else {
            tvCallTypeValue.setText(selectedCallTypeName);
            tvCallTypeValue.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.summary_submit_enable));
            tvCallTypeValue.setGravity(android.view.Gravity.CENTER_VERTICAL);
            tvCallTypeClear.setVisibility(View.VISIBLE);
            llCallTypeRow.setBackgroundResource(R.drawable.bg_filter_selector_row_selected);
        }
    }

    /** 有选项时：值文字垂直居中靠左 + 显示 X + 行背景变为选中样式；无选项时：值文字居中 + 隐藏 X + 行背景恢复 */
    private void updateSectionUI(TextView tvValue, TextView tvClear,
                                  android.widget.LinearLayout llRow, java.util.List<String> names) {
        // A null list is treated like an empty one and shows the hint text.
        if (names == null || names.isEmpty()) {
            tvValue.setText(R.string.app_select_hint);
            tvValue.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.no_message));
            tvValue.setGravity(android.view.Gravity.CENTER);
            tvClear.setVisibility(View.GONE);
            // The row may be null; in that case only the label and the clear button change.
            if (llRow != null) llRow.setBackgroundResource(R.drawable.bg_filter_selector_row);
        } else {
            // Joins names in list order. Example: ["A","B"] is displayed as "A, B".
            String joined = TextUtils.join(", ", names);
            tvValue.setText(joined);
            tvValue.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.summary_submit_enable));
            tvValue.setGravity(android.view.Gravity.CENTER_VERTICAL);
            tvClear.setVisibility(View.VISIBLE);
            if (llRow != null) llRow.setBackgroundResource(R.drawable.bg_filter_selector_row_selected);
        }
    }

    /**
     * Replaces the list reference instead of refilling it, and maps a null result to an empty
     * list. This keeps showDeptPicker's isEmpty check from failing.
     */
    private void loadOrgTree() {
        HttpManager.getInstance().getOrganizationTreeV7(this, new ResultCallBack<List<OrgNode>>() {
            @Override
            public void onSuccess(List<OrgNode> list) {
                orgList = list != null ? list : new ArrayList<>();
            }

            @Override
            public void onFailure(Exception e, String des) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * Clears before refilling, so a repeated success does not duplicate entries. The
     * uuid-to-queueID map is rebuilt from the same enabled queues.
     */
    private void loadQueues() {
        HttpManager.getInstance().searchQueuesV7(this, new ResultCallBack<QueueData>() {
            @Override
            public void onSuccess(QueueData data) {
                queueList.clear();
                queueUuidToId.clear();
                if (data != null && data.getList() != null) {
                    for (QueueBean q : data.getList()) {
                        // Only queues with enabled == 1 are kept. A restored uuid of a disabled
                        // queue is therefore never shown as checked, and it is dropped the next
                        // time the queue picker is confirmed, because confirm walks queueList.
                        if (q.getEnabled() == 1) {
                            queueList.add(q);
                            if (q.getId() != null && q.getQueueID() != null) {
                                queueUuidToId.put(q.getId(), q.getQueueID());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * Keeps only statuses with enabled == 1, clearing first so a repeated success starts fresh.
     */
    private void loadLoginStatusDict() {
        HttpManager.getInstance().getLoginStatusDict(this, new ResultCallBack<List<LoginStatusBean>>() {
            @Override
            public void onSuccess(List<LoginStatusBean> list) {
                loginStatusList.clear();
                if (list != null) {
                    for (LoginStatusBean b : list) {
                        if (b.getEnabled() == 1) {
                            loginStatusList.add(b);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    // ==================== 部门 ====================

    private void showDeptPicker() {
        // Returns silently while the tree has not loaded or came back empty.
        if (orgList.isEmpty()) return;

        // 将 OrgNode 树转换为 SobotSummaryClassifies
        List<SobotSummaryClassifies> classifies = new ArrayList<>();
        List<SobotSummaryClassifies> checkedData = new ArrayList<>();
        // Root nodes get parent id "1" and level 1. Children are nested beneath them by
        // convertOrgTreeToClassifies.
        convertOrgTreeToClassifies(orgList, "1", 1, classifies, checkedData);

        // The callback must receive a Map of prefixed id to name. Any other object is ignored and
        // the current selection is kept. A Map replaces the whole selection, and keys without the
        // "dept_" prefix are skipped.
        com.sobot.callsdk.v6.dialog.SelectClassifyDialog dialog = new com.sobot.callsdk.v6.dialog.SelectClassifyDialog(this, 0, object -> {
            if (!(object instanceof Map)) return;
            Map<String, String> selectMap = (Map<String, String>) object;
            selectedDeptIds.clear();
            selectedDeptNames.clear();
            for (Map.Entry<String, String> e : selectMap.entrySet()) {
                String pseudoId = e.getKey();
                if (pseudoId != null && pseudoId.startsWith("dept_")) {
                    // Strips the prefix to get back the real id. Example: "dept_42" becomes "42".
                    selectedDeptIds.add(pseudoId.substring("dept_".length()));
                    selectedDeptNames.add(e.getValue());
                }
            }
            updateDeptUI();
        }, classifies, checkedData);
        // The title and hint are replaced only after show(), once the dialog's views exist. If the
        // ids are not found, the null checks leave the dialog's own texts in place.
        dialog.show();
        // Override title and hint for filter use
        TextView title = dialog.findViewById(com.sobot.callsdk.R.id.sobot_tv_title);
        if (title != null) title.setText(R.string.app_monitor_filter_dept);
        EditText et = dialog.findViewById(com.sobot.callsdk.R.id.et_ext);
        if (et != null) et.setHint(R.string.app_filter_search_dept);
    }

    /**
     * 将 OrgNode 树转换为 SobotSummaryClassifies 列表，保持树形结构。
     * 已选中的节点标记 Checked=true 并加入 checkedOut。
     */
    private void convertOrgTreeToClassifies(List<OrgNode> nodes, String parentClassifyId, int level,
                                            List<SobotSummaryClassifies> out,
                                            List<SobotSummaryClassifies> checkedOut) {
        if (nodes == null) return;
        for (OrgNode node : nodes) {
            SobotSummaryClassifies c = new SobotSummaryClassifies();
            // 用 "dept_" 前缀区分，返回后转回真实 id
            c.setId("dept_" + node.getId());
            c.setClassifyName(node.getName());
            c.setClassifyParentId(parentClassifyId);
            c.setClassifyLevel(level);
            c.setEnabled(1);
            // A node is pre-checked when its real, unprefixed id is in the current selection.
            if (selectedDeptIds.contains(node.getId())) {
                c.setChecked(true);
                checkedOut.add(c);
            }
            out.add(c);
            if (node.getSubList() != null && !node.getSubList().isEmpty()) {
                convertOrgTreeToClassifies(node.getSubList(), c.getId(), level + 1, out, checkedOut);
            }
        }
    }

    // ==================== 技能组（多选）====================

    private void showQueuePicker() {
        // Returns when no enabled queue has been loaded.
        if (queueList.isEmpty()) return;

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // A working copy of the selection, so closing the sheet without confirming leaves
        // selectedQueueUuids unchanged.
        Set<String> tempSelected = new java.util.HashSet<>(selectedQueueUuids);

        View root = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_filter, null);
        TextView tvTitle = root.findViewById(R.id.dialog_title_text);
        tvTitle.setText(R.string.skill_group);
        root.findViewById(R.id.dialog_close_view).setOnClickListener(v -> dialog.dismiss());

        // 显示搜索框并设置提示
        EditText etSearch = root.findViewById(R.id.et_search);
        etSearch.setHint(R.string.app_filter_search_queue);
        // The adapter shows this list. It starts as a full copy of queueList, and the search
        // listener rewrites its contents in place.
        List<QueueBean> filteredList = new ArrayList<>(queueList);

        ListView listView = root.findViewById(R.id.lv_list);
        listView.setDivider(new android.graphics.drawable.ColorDrawable(ContextCompat.getColor(this, R.color.sobot_color_line_divider_to_transparent_second)));
        listView.setDividerHeight(1);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return filteredList.size();
            }

            @Override
            public QueueBean getItem(int pos) {
                return filteredList.get(pos);
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            // Builds a fresh row on every call without reusing convertView. The check mark comes
            // from tempSelected, keyed by the queue's uuid from getId. The second line shows
            // queueID only when it is non-empty.
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                QueueBean queue = getItem(pos);
                android.widget.LinearLayout row = new android.widget.LinearLayout(CallMonitorV7FilterActivity.this);
                row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                int pad = dp(16);
                row.setPadding(pad, dp(12), pad, dp(12));
                row.setMinimumHeight(dp(56));

                // 左侧勾选图标
                ImageView ivCheck = new ImageView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams ivParams = new android.widget.LinearLayout.LayoutParams(dp(20), dp(20));
                ivCheck.setLayoutParams(ivParams);
                // A null uuid becomes "", so all queues with a null id share one key and toggle
                // together.
                String queueId = queue.getId() != null ? queue.getId() : "";
                ivCheck.setImageResource(
                    tempSelected.contains(queueId) 
                        ? com.sobot.callsdk.R.drawable.call_btn_checked
                        : com.sobot.callsdk.R.drawable.call_btn_unchecked
                );
                row.addView(ivCheck);

                // 右侧文本区域
                android.widget.LinearLayout textContainer = new android.widget.LinearLayout(CallMonitorV7FilterActivity.this);
                textContainer.setOrientation(android.widget.LinearLayout.VERTICAL);
                android.widget.LinearLayout.LayoutParams containerParams = new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                containerParams.setMarginStart(dp(12));
                textContainer.setLayoutParams(containerParams);

                // 主文本：队列名称
                TextView tvName = new TextView(CallMonitorV7FilterActivity.this);
                tvName.setText(queue.getQueueName());
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvName.setTextColor(ContextCompat.getColor(CallMonitorV7FilterActivity.this, R.color.text_title_color));
                textContainer.addView(tvName);

                // 次级文本：队列ID（灰色小字）
                String queueID = queue.getQueueID();
                if (!TextUtils.isEmpty(queueID)) {
                    TextView tvSubtitle = new TextView(CallMonitorV7FilterActivity.this);
                    tvSubtitle.setText(queueID);
                    tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvSubtitle.setTextColor(ContextCompat.getColor(CallMonitorV7FilterActivity.this, R.color.no_message));
                    textContainer.addView(tvSubtitle);
                }
                row.addView(textContainer);
                return row;
            }
        };
        listView.setAdapter(adapter);

        // The position refers to filteredList, because the list shows only the rows that match the
        // search.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            QueueBean queue = filteredList.get(pos);
            String queueId = queue.getId() != null ? queue.getId() : "";
            if (tempSelected.contains(queueId)) {
                tempSelected.remove(queueId);
            } else {
                tempSelected.add(queueId);
            }
            adapter.notifyDataSetChanged();
        });

        // 搜索输入监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The keyword is trimmed and lowercased, then matched as a substring of either the
            // name or the queueID. Example: "sa" matches a queue named "Sales". An empty keyword
            // restores the full list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 过滤逻辑：根据名称或ID筛选
                filteredList.clear();
                String keyword = s.toString().trim().toLowerCase();
                if (TextUtils.isEmpty(keyword)) {
                    filteredList.addAll(queueList);
                } else {
                    for (QueueBean q : queueList) {
                        boolean matchName = q.getQueueName() != null && q.getQueueName().toLowerCase().contains(keyword);
                        boolean matchId = q.getQueueID() != null && q.getQueueID().toLowerCase().contains(keyword);
                        if (matchName || matchId) {
                            filteredList.add(q);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView btnConfirm = root.findViewById(R.id.btn_confirm);
        // Walks queueList rather than filteredList, so checked queues hidden by the current search
        // are still kept. The result follows queueList order, not the order of taps. A null name
        // is stored as "" so the name list stays aligned with the uuids.
        btnConfirm.setOnClickListener(v -> {
            selectedQueueUuids.clear();
            selectedQueueNames.clear();
            for (QueueBean q : queueList) {
                String qId = q.getId() != null ? q.getId() : "";
                if (tempSelected.contains(qId)) {
                    selectedQueueUuids.add(qId); // 存储 uuid
                    selectedQueueNames.add(q.getQueueName() != null ? q.getQueueName() : "");
                }
            }
            updateQueueUI();
            dialog.dismiss();
        });

        // setContentView must come before setupBottomSheet, because the sheet container only
        // exists inside the dialog after it. The adapter must already be attached, because its row
        // count sizes the sheet.
        dialog.setContentView(root);
        setupBottomSheet(dialog, root);
        dialog.show();
    }

    // ==================== 登录状态（多选）====================

    private void showLoginStatusPicker() {
        // Returns until the login status dictionary has loaded at least one enabled entry.
        if (loginStatusList.isEmpty()) return;

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // Codes are compared as strings made with String.valueOf(getCode()). This matches the
        // strings restored by splitting the comma-joined login status list.
        Set<String> tempSelected = new java.util.HashSet<>(selectedLoginStatusCodes);

        View root = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_filter, null);
        TextView tvTitle = root.findViewById(R.id.dialog_title_text);
        tvTitle.setText(R.string.sobot_login_status);
        root.findViewById(R.id.dialog_close_view).setOnClickListener(v -> dialog.dismiss());
        // The search box is hidden because this list has no filtering.
        root.findViewById(R.id.et_search).setVisibility(View.GONE);

        ListView listView = root.findViewById(R.id.lv_list);
        listView.setDivider(new android.graphics.drawable.ColorDrawable(ContextCompat.getColor(this, R.color.sobot_color_line_divider_to_transparent_second)));
        listView.setDividerHeight(1);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return loginStatusList.size();
            }

            @Override
            public LoginStatusBean getItem(int pos) {
                return loginStatusList.get(pos);
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            // Same row layout as the queue picker, but with a single name line and no subtitle.
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                LoginStatusBean bean = getItem(pos);
                String codeStr = String.valueOf(bean.getCode());
                android.widget.LinearLayout row = new android.widget.LinearLayout(CallMonitorV7FilterActivity.this);
                row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                int pad = dp(16);
                row.setPadding(pad, dp(12), pad, dp(12));
                row.setMinimumHeight(dp(56));
                // 左侧勾选图标
                ImageView ivCheck = new ImageView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams ivParams = new android.widget.LinearLayout.LayoutParams(dp(20), dp(20));
                ivCheck.setLayoutParams(ivParams);
                ivCheck.setImageResource(
                    tempSelected.contains(codeStr) 
                        ? com.sobot.callsdk.R.drawable.call_btn_checked
                        : com.sobot.callsdk.R.drawable.call_btn_unchecked
                );
                row.addView(ivCheck);
                // 右侧文本
                TextView tvName = new TextView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams nameParams = new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                nameParams.setMarginStart(dp(12));
                tvName.setLayoutParams(nameParams);
                tvName.setText(bean.getName());
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvName.setTextColor(ContextCompat.getColor(CallMonitorV7FilterActivity.this, R.color.text_title_color));
                row.addView(tvName);
                return row;
            }
        };
        listView.setAdapter(adapter);

        // The position indexes loginStatusList directly, since the list has no search.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            LoginStatusBean bean = loginStatusList.get(pos);
            String codeStr = String.valueOf(bean.getCode());
            if (tempSelected.contains(codeStr)) {
                tempSelected.remove(codeStr);
            } else {
                tempSelected.add(codeStr);
            }
            adapter.notifyDataSetChanged();
        });

        TextView btnConfirm = root.findViewById(R.id.btn_confirm);
        // Rebuilds codes and names in dictionary order. A restored code missing from the current
        // dictionary is dropped here.
        btnConfirm.setOnClickListener(v -> {
            selectedLoginStatusCodes.clear();
            selectedLoginStatusNames.clear();
            for (LoginStatusBean b : loginStatusList) {
                String codeStr = String.valueOf(b.getCode());
                if (tempSelected.contains(codeStr)) {
                    selectedLoginStatusCodes.add(codeStr);
                    selectedLoginStatusNames.add(b.getName());
                }
            }
            updateLoginStatusUI();
            dialog.dismiss();
        });

        dialog.setContentView(root);
        setupBottomSheet(dialog, root);
        dialog.show();
    }

    // ==================== 工作状态（多选）====================

    private void showWorkStatusPicker() {
        // No empty check, because the options come from the eight-entry static array.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        Set<String> tempSelected = new java.util.HashSet<>(selectedWorkStatusCodes);

        View root = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_filter, null);
        TextView tvTitle = root.findViewById(R.id.dialog_title_text);
        tvTitle.setText(R.string.app_filter_work_status);
        root.findViewById(R.id.dialog_close_view).setOnClickListener(v -> dialog.dismiss());
        root.findViewById(R.id.et_search).setVisibility(View.GONE);

        ListView listView = root.findViewById(R.id.lv_list);
        listView.setDivider(new android.graphics.drawable.ColorDrawable(ContextCompat.getColor(this, R.color.sobot_color_line_divider_to_transparent_second)));
        listView.setDividerHeight(1);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return WORK_STATUS_CODES.length;
            }

            @Override
            public Object getItem(int pos) {
                return WORK_STATUS_CODES[pos];
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                // The code and its label are taken from the same index of the two parallel arrays.
                String code = WORK_STATUS_CODES[pos];
                String name = getString(WORK_STATUS_NAME_RES[pos]);
                android.widget.LinearLayout row = new android.widget.LinearLayout(CallMonitorV7FilterActivity.this);
                row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                int pad = dp(16);
                row.setPadding(pad, dp(12), pad, dp(12));
                row.setMinimumHeight(dp(56));
                // 左侧勾选图标
                ImageView ivCheck = new ImageView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams ivParams = new android.widget.LinearLayout.LayoutParams(dp(20), dp(20));
                ivCheck.setLayoutParams(ivParams);
                ivCheck.setImageResource(
                    tempSelected.contains(code) 
                        ? com.sobot.callsdk.R.drawable.call_btn_checked
                        : com.sobot.callsdk.R.drawable.call_btn_unchecked
                );
                row.addView(ivCheck);
                // 右侧文本
                TextView tvName = new TextView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams nameParams = new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                nameParams.setMarginStart(dp(12));
                tvName.setLayoutParams(nameParams);
                tvName.setText(name);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvName.setTextColor(ContextCompat.getColor(CallMonitorV7FilterActivity.this, R.color.text_title_color));
                row.addView(tvName);
                return row;
            }
        };
        listView.setAdapter(adapter);

        // Tapping a row toggles its code in the working copy and redraws every row's check mark.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            String code = WORK_STATUS_CODES[pos];
            if (tempSelected.contains(code)) {
                tempSelected.remove(code);
            } else {
                tempSelected.add(code);
            }
            adapter.notifyDataSetChanged();
        });

        TextView btnConfirm = root.findViewById(R.id.btn_confirm);
        // The output follows array order, not tap order. Example: tapping "98" and then "1"
        // confirms as ["1","98"].
        btnConfirm.setOnClickListener(v -> {
            selectedWorkStatusCodes.clear();
            selectedWorkStatusNames.clear();
            for (int i = 0; i < WORK_STATUS_CODES.length; i++) {
                if (tempSelected.contains(WORK_STATUS_CODES[i])) {
                    selectedWorkStatusCodes.add(WORK_STATUS_CODES[i]);
                    selectedWorkStatusNames.add(getString(WORK_STATUS_NAME_RES[i]));
                }
            }
            updateWorkStatusUI();
            dialog.dismiss();
        });

        dialog.setContentView(root);
        setupBottomSheet(dialog, root);
        dialog.show();
    }

    // ==================== 通话类型（单选）====================

    private void showCallTypePicker() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        // A one-element array, so the click and confirm lambdas can change the choice in the
        // dialog; local variables captured by lambdas must be effectively final.
        final String[] tempSelected = {selectedCallType};

        View root = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_sheet_filter, null);
        TextView tvTitle = root.findViewById(R.id.dialog_title_text);
        tvTitle.setText(R.string.call_call_type);
        root.findViewById(R.id.dialog_close_view).setOnClickListener(v -> dialog.dismiss());
        root.findViewById(R.id.et_search).setVisibility(View.GONE);

        ListView listView = root.findViewById(R.id.lv_list);
        listView.setDivider(new android.graphics.drawable.ColorDrawable(ContextCompat.getColor(this, R.color.sobot_color_line_divider_to_transparent_second)));
        listView.setDividerHeight(1);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return CALL_TYPE_CODES.length;
            }

            @Override
            public Object getItem(int pos) {
                return CALL_TYPE_CODES[pos];
            }

            @Override
            public long getItemId(int pos) {
                return pos;
            }

            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                String code = CALL_TYPE_CODES[pos];
                String name = getString(CALL_TYPE_NAME_RES[pos]);
                android.widget.LinearLayout row = new android.widget.LinearLayout(CallMonitorV7FilterActivity.this);
                row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                int pad = dp(16);
                row.setPadding(pad, dp(12), pad, dp(12));
                row.setMinimumHeight(dp(56));
                // 左侧勾选图标
                ImageView ivCheck = new ImageView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams ivParams = new android.widget.LinearLayout.LayoutParams(dp(20), dp(20));
                ivCheck.setLayoutParams(ivParams);
                ivCheck.setImageResource(
                    code.equals(tempSelected[0]) 
                        ? com.sobot.callsdk.R.drawable.call_btn_checked
                        : com.sobot.callsdk.R.drawable.call_btn_unchecked
                );
                row.addView(ivCheck);
                // 右侧文本
                TextView tvName = new TextView(CallMonitorV7FilterActivity.this);
                android.widget.LinearLayout.LayoutParams nameParams = new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                nameParams.setMarginStart(dp(12));
                tvName.setLayoutParams(nameParams);
                tvName.setText(name);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvName.setTextColor(ContextCompat.getColor(CallMonitorV7FilterActivity.this, R.color.text_title_color));
                row.addView(tvName);
                return row;
            }
        };
        listView.setAdapter(adapter);

        // Tapping the checked type clears it to "", so the single choice can be undone. Tapping
        // the other type replaces it.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            String code = CALL_TYPE_CODES[pos];
            if (code.equals(tempSelected[0])) {
                tempSelected[0] = "";
            } else {
                tempSelected[0] = code;
            }
            adapter.notifyDataSetChanged();
        });

        TextView btnConfirm = root.findViewById(R.id.btn_confirm);
        // Looks up the label for the chosen code. When the choice is "", nothing matches, the name
        // stays "", and updateCallTypeUI shows the hint.
        btnConfirm.setOnClickListener(v -> {
            selectedCallType = tempSelected[0];
            selectedCallTypeName = "";
            for (int i = 0; i < CALL_TYPE_CODES.length; i++) {
                if (CALL_TYPE_CODES[i].equals(selectedCallType)) {
                    selectedCallTypeName = getString(CALL_TYPE_NAME_RES[i]);
                    break;
                }
            }
            updateCallTypeUI();
            dialog.dismiss();
        });

        dialog.setContentView(root);
        setupBottomSheet(dialog, root);
        dialog.show();
    }

    // ==================== 确认筛选 ====================

    private void confirmFilter() {
        Intent intent = new Intent();
        if (mode == MODE_CALL) {
            // Department ids are sent as a String[] because restoreFromCallExtras reads them with
            // getStringArrayExtra. Names are sent as an ArrayList.
            String[] deptIdsArr = new String[selectedDeptIds.size()];
            for (int i = 0; i < selectedDeptIds.size(); i++) deptIdsArr[i] = selectedDeptIds.get(i);
            intent.putExtra("deptIds", deptIdsArr);
            intent.putStringArrayListExtra("deptNames", new java.util.ArrayList<>(selectedDeptNames));
            // 技能组：单值字段传第一个
            if (!selectedQueueUuids.isEmpty()) {
                String firstUuid = selectedQueueUuids.get(0);
                intent.putExtra("queueUuid", firstUuid);
                intent.putExtra("queueName", selectedQueueNames.isEmpty() ? "" : selectedQueueNames.get(0));
                intent.putExtra("queueId", queueUuidToId.containsKey(firstUuid) ? queueUuidToId.get(firstUuid) : "");
            } else {
                intent.putExtra("queueUuid", "");
                intent.putExtra("queueName", "");
                intent.putExtra("queueId", "");
            }
            // 全量 list（用于重填多选状态）
            intent.putStringArrayListExtra("queueUuids", new java.util.ArrayList<>(selectedQueueUuids));
            intent.putStringArrayListExtra("queueNames", new java.util.ArrayList<>(selectedQueueNames));
        } else {
            // Copies each list into a new ArrayList, so the result does not share lists with this
            // screen's fields.
            SeatFilterParams result = new SeatFilterParams();
            result.setDepartIds(new ArrayList<>(selectedDeptIds));
            result.setDepartNames(new ArrayList<>(selectedDeptNames));
            // 技能组：uuid 给 queueUuid，queueID 给 queueId
            result.setQueueUuid(selectedQueueUuids.isEmpty() ? "" : selectedQueueUuids.get(0));
            // The queueID comes from the map for the first uuid only, and is "" when nothing is
            // selected or the uuid is not mapped.
            result.setQueueId(!selectedQueueUuids.isEmpty() && queueUuidToId.containsKey(selectedQueueUuids.get(0)) ? queueUuidToId.get(selectedQueueUuids.get(0)) : "");
            result.setQueueName(selectedQueueNames.isEmpty() ? "" : selectedQueueNames.get(0));
            result.setQueueUuids(new ArrayList<>(selectedQueueUuids));
            result.setQueueNames(new ArrayList<>(selectedQueueNames));
            // Codes are joined with "," and no spaces. Example: ["1","5"] becomes "1,5", and an
            // empty list becomes "". restoreFromParams splits this format back.
            result.setLoginStatusList(selectedLoginStatusCodes.isEmpty() ? "" : TextUtils.join(",", selectedLoginStatusCodes));
            result.setLoginStatusNames(new ArrayList<>(selectedLoginStatusNames));
            result.setWorkStatusList(selectedWorkStatusCodes.isEmpty() ? "" : TextUtils.join(",", selectedWorkStatusCodes));
            result.setWorkStatusNames(new ArrayList<>(selectedWorkStatusNames));
            result.setCallType(selectedCallType);
            result.setCallTypeName(selectedCallTypeName);
            intent.putExtra("filterParams", result);
        }
        // Sets the result before finish(), so the screen that launched this one receives the
        // intent with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    // ==================== BottomSheet 工具 ====================

    private void setupBottomSheet(BottomSheetDialog dialog, View root) {
        // design_bottom_sheet is the sheet container that BottomSheetDialog creates. If it is not
        // found, the sheet keeps its default look and height.
        View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet == null) return;
        bottomSheet.setBackgroundResource(R.drawable.bg_bottom_sheet_top_rounded);
        // The sheet is capped at 70% of the screen height in pixels.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        int desiredHeight = maxHeight;

        if (root != null) {
            ListView lv = root.findViewById(R.id.lv_list);
            // The row count is read once, when the sheet opens. For the queue picker this is the
            // full filtered list, because no search has been typed yet.
            int rowCount = (lv != null && lv.getAdapter() != null) ? lv.getAdapter().getCount() : 0;
            // 列表以外的固定区域高度 208dp，每行 56dp
            int chrome = dp(208);
            int rows = dp(56) * rowCount;
            desiredHeight = Math.min(chrome + rows, maxHeight);
        }

        ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
        lp.height = desiredHeight;
        bottomSheet.setLayoutParams(lp);

        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
        // Opens fully expanded, skips the collapsed state and blocks dragging, so the sheet stays
        // at the computed height until it is closed.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(false);
    }

    /**
     * Converts dp to pixels for the current display and truncates the result. Example: 56dp at
     * density 2.625 gives 147.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void rightMethod() {
    }
}
