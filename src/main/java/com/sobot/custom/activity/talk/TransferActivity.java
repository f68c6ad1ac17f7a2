/*
 * Lets the user pick an agent, from a department tree, a flat list or keyword search results, and
 * hands the chosen conversations to that agent. Intent extras pick single mode (one cid) or batch
 * mode (a list of PushMessageModel), and readArguments must succeed before any view is built.
 * Every admin list comes from getOtherAdminListV2. parseAndRender sends the JSON to tree, flat or
 * search rendering, and all three share renderUnifiedList and one TransferListAdapter. A tap on an
 * agent goes to onAdminSelected. If the login user's audit flag is 1, a reason dialog comes first.
 * doTransfer then calls the single or batch endpoints and reads the result.
 */
package com.sobot.custom.activity.talk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.TransferListAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.TransferAdminItem;
import com.sobot.custom.model.TransferAdminV2Result;
import com.sobot.custom.model.TransferDepartmentNode;
import com.sobot.custom.model.TransferListItem;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;

/**
 * 转接客服页，支持两种模式：
 * <p>
 * 模式1（单个转接）：传入 cid、uid、uname。
 * 点击管理员后执行单个 transfer / transferAudia。
 * <p>
 * 模式2（批量转接）：传入 selectPatch、sourceType。
 * 点击管理员后执行批量 transfer / batchTransfer，成功结束 Activity。
 */
public class TransferActivity extends TitleActivity {

    // ── 常量 ────────────────────────────────────────────────
    public static final int MODE_SINGLE = 1;
    /**
     * Read from the "transferMode" extra. Any value other than MODE_SINGLE is handled as batch,
     * and batch is also the default when the extra is missing.
     */
    public static final int MODE_BATCH = 2;

    /**
     * Used only in batch mode. SOURCE_SNOOZED selects the snoozed batch endpoints; every other
     * value uses the regular batch endpoints.
     */
    public static final int SOURCE_MY = 1;
    public static final int SOURCE_SNOOZED = 2;

    // ── 状态 ────────────────────────────────────────────────
    private int transferMode;
    private int sourceType;
    private String cid;
    private String uid;
    private String uname;
    /**
     * Filled only in batch mode. It must be non-empty or the activity finishes at once.
     */
    private ArrayList<PushMessageModel> selectPatch;

    // 列表控件
    private LinearLayout llSearchRow;
    private TextView tvSearchPlaceholder;
    private LinearLayout llSearchActive;
    private TextView tvSearchCancel;
    private View linTitle;
    /**
     * -1 means the titlebar height has not been captured yet. enterSearchMode saves it once,
     * before its first resize, so later entries do not save the enlarged height.
     */
    private int titlebarOriginalHeight = -1;
    private EditText etSearch;
    private ImageView ivClearSearch;
    private HorizontalScrollView hsvBreadcrumb;
    private LinearLayout llBreadcrumb;
    private RecyclerView rvContent;
    private TextView tvEmpty;
    private ProgressBar pbLoading;

    // 数据
    private TransferListAdapter listAdapter;
    private List<TransferDepartmentNode> rootDeptTree;
    private String mainDepartId;
    /**
     * Department ids from the root to the user's main department. renderTreeMode replays them into
     * deptStack so that browsing opens at that department.
     */
    private List<String> mainDepartPath;

    /**
     * 部门导航栈：元素=进入的部门节点，栈顶=当前部门。
     */
    private final Deque<TransferDepartmentNode> deptStack = new ArrayDeque<>();

    /**
     * Controls whether renderUnifiedList adds group headers and expanded admins. It also decides
     * whether a department tap toggles expansion or opens that department. Every render path sets
     * it first.
     */
    private boolean isSearchMode = false;
    /**
     * Remembers the last non-search layout sent by the server. "search" responses leave it
     * unchanged, so leaving search or clearing the keyword returns to the right browse view.
     */
    private String browseMode = "tree"; // tree | flat
    /**
     * Runs on the main looper, so the delayed search runnable can touch views directly. It is also
     * used to cancel a pending search.
     */
    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable;

    // 搜索结果缓存
    private List<TransferAdminItem> cachedSearchAdmins;
    private List<TransferDepartmentNode> cachedSearchDepts;

    /**
     * Kept so the flat list can be shown again after search without a reload.
     */
    private List<TransferAdminItem> cachedFlatAdmins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bad or missing extras end the activity before setContentView, so no view fields are ever
        // set on that path.
        if (!readArguments()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_batch_transfer);
        setTitle(getString(R.string.app_batch_transfer_title));
        showLeftView(0, true);
        showRightView(0, R.string.btn_renovate, true);
        initViews();
        // A null keyword asks for the browse listing. The server's mode field then decides between
        // tree and flat.
        loadAdminList(null);
    }

    /**
     * Refresh button. Clearing the text also fires the TextWatcher, which schedules a delayed
     * render of the empty keyword after the fresh load has been started.
     */
    @Override
    public void rightMethod() {
        // 清空搜索输入框（若处于搜索模式可一并清掉）
        if (etSearch != null) {
            etSearch.setText("");
        }
        deptStack.clear();
        loadAdminList(null);
    }

    /**
     * Returns false when there is no intent, when single mode has an empty cid, or when batch mode
     * has a null or empty selection. uid and uname are not checked.
     */
    private boolean readArguments() {
        Intent intent = getIntent();
        if (intent == null) return false;
        transferMode = intent.getIntExtra("transferMode", MODE_BATCH);
        if (transferMode == MODE_SINGLE) {
            cid = intent.getStringExtra("cid");
            uid = intent.getStringExtra("uid");
            uname = intent.getStringExtra("uname");
            return !TextUtils.isEmpty(cid);
        } else {
            // Unchecked cast. The extra must have been put as an ArrayList of PushMessageModel, or
            // a ClassCastException is thrown here.
            selectPatch = (ArrayList<PushMessageModel>) intent.getSerializableExtra("selectPatch");
            sourceType = intent.getIntExtra("sourceType", SOURCE_MY);
            return selectPatch != null && !selectPatch.isEmpty();
        }
    }

    private void initViews() {
        llSearchRow = findViewById(R.id.ll_search_row);
        tvSearchPlaceholder = findViewById(R.id.tv_search_placeholder);
        llSearchActive = findViewById(R.id.ll_search_active);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        linTitle = findViewById(R.id.lin_title);
        etSearch = findViewById(R.id.et_search);
        ivClearSearch = findViewById(R.id.iv_clear_search);
        hsvBreadcrumb = findViewById(R.id.hsv_breadcrumb);
        llBreadcrumb = findViewById(R.id.ll_breadcrumb);
        rvContent = findViewById(R.id.rv_content);
        tvEmpty = findViewById(R.id.tv_empty);
        pbLoading = findViewById(R.id.pb_loading);

        // 搜索行移出容器直接作为 titlebar 子视图
        ViewGroup originalParent = (ViewGroup) llSearchActive.getParent();
        if (originalParent != null) {
            originalParent.removeView(llSearchActive);
        }
        if (layout_titlebar != null) {
            LinearLayout.LayoutParams searchBarLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layout_titlebar.addView(llSearchActive, searchBarLp);
        }
        llSearchActive.setVisibility(View.GONE);

        // The first callback handles an agent tap. The second handles a department tap: in search
        // mode it flips the department's expanded flag and redraws from the cached results, and in
        // browse mode it pushes the department and shows its contents.
        listAdapter = new TransferListAdapter(this, this::onAdminSelected, dept -> {
            if (isSearchMode) {
                dept.setExpanded(!dept.isExpanded());
                renderSearchMode(cachedSearchAdmins, cachedSearchDepts);
            } else {
                // 浏览模式：进入子部门层级
                deptStack.push(dept);
                renderCurrentLevel();
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(listAdapter);

        tvSearchPlaceholder.setOnClickListener(v -> enterSearchMode());

        tvSearchCancel.setOnClickListener(v -> exitSearchMode());

        ivClearSearch.setOnClickListener(v -> etSearch.setText(""));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels any pending search and schedules a new one. Typing "abc"
                // quickly therefore sends only one request, for "abc", 300 ms after the last key.
                final String keyword = s.toString().trim();
                ivClearSearch.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
                if (searchRunnable != null) {
                    searchHandler.removeCallbacks(searchRunnable);
                }
                searchRunnable = () -> {
                    // The search UI state is read from the search bar's visibility, not from
                    // isSearchMode, because the render methods reset that flag. An empty keyword
                    // then means either a blank search page or a return to the browse view.
                    final boolean inSearchMode = llSearchActive.getVisibility() == View.VISIBLE;
                    if (keyword.isEmpty()) {
                        if (inSearchMode) {
                            // An empty keyword inside search mode clears the results and hides the
                            // empty-state text, which brings back the blank screen shown on entry.
                            isSearchMode = true;
                            listAdapter.setQuery("");
                            listAdapter.setData(Collections.emptyList());
                            tvEmpty.setVisibility(View.GONE);
                        } else {
                            if ("flat".equals(browseMode)) {
                                hsvBreadcrumb.setVisibility(View.GONE);
                                renderFlatMode(cachedFlatAdmins);
                            } else {
                                hsvBreadcrumb.setVisibility(View.VISIBLE);
                                renderCurrentLevel();
                            }
                        }
                    } else {
                        hsvBreadcrumb.setVisibility(View.GONE);
                        // Any non-empty keyword goes to the server. The response is expected to
                        // come back in "search" mode.
                        loadAdminList(keyword);
                    }
                };
                searchHandler.postDelayed(searchRunnable, 300);
            }
        });
    }

    /**
     * The loading bar is shown until either callback runs. On failure the empty state and a retry
     * toast are shown, and the current list data stays as it was.
     */
    private void loadAdminList(String keyword) {
        showLoading(true);
        HttpManager.getInstance().getOtherAdminListV2(this, keyword, new ResultCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                showLoading(false);
                parseAndRender(json);
            }

            @Override
            public void onFailure(Exception e, String des) {
                showLoading(false);
                showEmpty(true);
                Toast.makeText(TransferActivity.this, getString(R.string.call_str_net_error_retry), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * A missing mode is treated as "tree", and so is any unknown mode. A parse error or a missing
     * data object leads to the empty state.
     */
    private void parseAndRender(String json) {
        try {
            Gson gson = new Gson();
            TransferAdminV2Result result = gson.fromJson(json, TransferAdminV2Result.class);
            if (result == null || result.getData() == null) {
                showEmpty(true);
                return;
            }
            TransferAdminV2Result.Data data = result.getData();
            String mode = data.getMode() != null ? data.getMode() : "tree";

            switch (mode) {
                case "flat":
                    browseMode = "flat";
                    cachedFlatAdmins = data.getAdminList();
                    hsvBreadcrumb.setVisibility(View.GONE);
                    renderFlatMode(cachedFlatAdmins);
                    break;
                // browseMode is not changed here, so search results never replace the remembered
                // browse layout.
                case "search":
                    hsvBreadcrumb.setVisibility(View.GONE);
                    renderSearchMode(data.getMatchedAdmins(), data.getMatchedDeparts());
                    break;
                case "tree":
                default:
                    browseMode = "tree";
                    hsvBreadcrumb.setVisibility(View.VISIBLE);
                    renderTreeMode(data.getDeptTree(), data.getMainDepartId(), data.getMainDepartPath());
                    break;
            }
        } catch (Exception e) {
            showEmpty(true);
        }
    }

    // ── 树形模式（无搜索词，构建导航栈并渲染当前层） ─────────────────────
    private void renderTreeMode(List<TransferDepartmentNode> tree, String mainDepartId, List<String> mainDepartPath) {
        rootDeptTree = tree != null ? tree : new ArrayList<>();
        this.mainDepartId = mainDepartId;
        this.mainDepartPath = mainDepartPath;
        markCurrentDept(rootDeptTree, mainDepartId);
        deptStack.clear();
        // 根据 departPath 重建部门栈：沿路径在树中逐层 push，使 stack.peek()=当前部门
        if (mainDepartPath != null && !mainDepartPath.isEmpty()) {
            List<TransferDepartmentNode> level = rootDeptTree;
            for (String departId : mainDepartPath) {
                TransferDepartmentNode node = findNodeInLevel(level, departId);
                if (node != null) {
                    deptStack.push(node);
                    level = node.getSubList() != null ? node.getSubList() : Collections.emptyList();
                }
            }
        }
        renderCurrentLevel();
    }

    // 递归标记当前部门（current=true），成功匹配后终止递归
    private boolean markCurrentDept(List<TransferDepartmentNode> tree, String targetId) {
        if (tree == null || targetId == null) return false;
        for (TransferDepartmentNode node : tree) {
            if (targetId.equals(node.getDepartId())) {
                node.setCurrent(true);
                return true;
            }
            if (markCurrentDept(node.getSubList(), targetId)) return true;
        }
        return false;
    }

    // ── flat 模式（无搜索词，展示管理员平级列表） ─────────────────────
    private void renderFlatMode(List<TransferAdminItem> admins) {
        isSearchMode = false;
        listAdapter.setQuery("");
        renderUnifiedList(Collections.emptyList(), admins != null ? admins : Collections.emptyList());
    }

    // ── search 模式（有搜索词，后端返回匹配结果） ─────────────────────
    private void renderSearchMode(List<TransferAdminItem> matchedAdmins, List<TransferDepartmentNode> matchedDeparts) {
        isSearchMode = true;
        List<TransferAdminItem> admins = matchedAdmins != null ? matchedAdmins : Collections.emptyList();
        List<TransferDepartmentNode> depts = matchedDeparts != null ? matchedDeparts : Collections.emptyList();
        cachedSearchAdmins = admins;
        cachedSearchDepts = depts;
        listAdapter.setQuery(etSearch.getText().toString().trim());
        renderUnifiedList(depts, admins);
    }

    // ── UI 切换 ───────────────────────────────────────────────────────
    private void enterSearchMode() {
        if (linTitle != null) linTitle.setVisibility(View.GONE);
        // 加高 titlebar
        if (layout_titlebar != null) {
            if (titlebarOriginalHeight < 0) {
                titlebarOriginalHeight = layout_titlebar.getLayoutParams().height;
            }
            // The new height is 64dp plus the top edge padding, when that padding is positive.
            int top = SobotWidgetUtils.EDGEPADDINGTOP > 0 ? SobotWidgetUtils.EDGEPADDINGTOP : 0;
            layout_titlebar.getLayoutParams().height = SobotWidgetUtils.dip2px(this, 64) + top;
            layout_titlebar.requestLayout();
        }
        if (llSearchRow != null) llSearchRow.setVisibility(View.GONE);
        tvSearchPlaceholder.setVisibility(View.GONE);
        llSearchActive.setVisibility(View.VISIBLE);
        hsvBreadcrumb.setVisibility(View.GONE);
        // 进入搜索模式但不预设内容，等待用户输入
        isSearchMode = true;
        listAdapter.setData(Collections.emptyList());
        tvEmpty.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(etSearch, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The pending search is cancelled before the text is cleared. Clearing the text still fires
     * the TextWatcher, so about 300 ms later the browse view is drawn again with the search bar
     * hidden.
     */
    private void exitSearchMode() {
        if (searchRunnable != null)
            searchHandler.removeCallbacks(searchRunnable);
        etSearch.setText("");
        ivClearSearch.setVisibility(View.GONE);

        llSearchActive.setVisibility(View.GONE);
        if (llSearchRow != null) llSearchRow.setVisibility(View.VISIBLE);
        tvSearchPlaceholder.setVisibility(View.VISIBLE);
        if (linTitle != null) linTitle.setVisibility(View.VISIBLE);
        // 恢复 titlebar 原高度
        if (layout_titlebar != null && titlebarOriginalHeight > 0) {
            layout_titlebar.getLayoutParams().height = titlebarOriginalHeight;
            layout_titlebar.requestLayout();
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

        // 收起搜索结果中展开的部门，避免回到浏览模式时仍显示已展开状态
        if (cachedSearchDepts != null) {
            for (TransferDepartmentNode d : cachedSearchDepts) {
                d.setExpanded(false);
            }
        }

        // 清除搜索结果缓存
        cachedSearchAdmins = null;
        cachedSearchDepts = null;

        // 恢复对应模式的视图
        if ("flat".equals(browseMode)) {
            // flat 模式：delegate 回平级列表
            renderFlatMode(cachedFlatAdmins);
        } else {
            // tree 模式：delegate 回当前部门层级
            hsvBreadcrumb.setVisibility(View.VISIBLE);
            renderCurrentLevel();
        }
    }

    // ── 渲染当前层级（浏览模式专用） ──────────────────────────────────
    private void renderCurrentLevel() {
        isSearchMode = false;
        listAdapter.setQuery("");

        List<TransferDepartmentNode> deptsToShow;
        List<TransferAdminItem> adminsToShow;

        if (deptStack.isEmpty()) {
            // 根层级：显示所有顶层部门，不显示管理员
            deptsToShow = rootDeptTree != null ? rootDeptTree : Collections.emptyList();
            adminsToShow = Collections.emptyList();
        } else {
            TransferDepartmentNode current = deptStack.peek();
            if (current.isAdminGroup()) {
                // 管理员组（虚拟节点）：只显示成员管理员，无子部门
                deptsToShow = Collections.emptyList();
                adminsToShow = current.getAdminList() != null ? current.getAdminList() : Collections.emptyList();
            } else {
                // 其他部门：显示子部门 + 成员管理员
                List<TransferDepartmentNode> subDepts = new ArrayList<>();
                if (current.getSubList() != null) subDepts.addAll(current.getSubList());
                deptsToShow = subDepts;
                adminsToShow = current.getAdminList() != null ? current.getAdminList() : Collections.emptyList();
            }
        }
        renderUnifiedList(deptsToShow, adminsToShow);
        buildBreadcrumb();
    }

    // 搜索/浏览共用列表渲染：管理员在前、部门在后，仅搜索模式下插入分组标题
    private void renderUnifiedList(List<TransferDepartmentNode> depts, List<TransferAdminItem> admins) {
        listAdapter.setSearchMode(isSearchMode);
        List<TransferListItem> rows = new ArrayList<>();
        if (isSearchMode && !admins.isEmpty()) rows.add(TransferListItem.adminHeader());
        for (TransferAdminItem a : admins) {
            rows.add(TransferListItem.admin(a));
        }
        if (isSearchMode && !depts.isEmpty()) rows.add(TransferListItem.deptHeader());
        for (TransferDepartmentNode d : depts) {
            rows.add(TransferListItem.dept(d));
            if (isSearchMode && d.isExpanded()
                    && d.getAdminList() != null && !d.getAdminList().isEmpty()) {
                for (TransferAdminItem a : d.getAdminList()) {
                    rows.add(TransferListItem.admin(a));
                }
            }
        }
        listAdapter.setData(rows);
        boolean hasContent = !rows.isEmpty();
        tvEmpty.setVisibility(hasContent ? View.GONE : View.VISIBLE);
        rvContent.setVisibility(hasContent ? View.VISIBLE : View.GONE);
    }

    /**
     * Always starts with the root "all" item. Then each stack entry follows, root first, with a
     * separator before each one. The scroll is posted so that it runs after the new views have
     * been laid out, which keeps the current department visible.
     */
    private void buildBreadcrumb() {
        llBreadcrumb.removeAllViews();
        // 栈底=根节点, 顶=当前部门 → 反转后顺序为 根 -> ... -> 当前
        List<TransferDepartmentNode> stackList = new ArrayList<>(deptStack);
        Collections.reverse(stackList);
        addBreadcrumbItem(null, -1);
        for (int i = 0; i < stackList.size(); i++) {
            addBreadcrumbSeparator();
            addBreadcrumbItem(stackList.get(i), i);
        }
        hsvBreadcrumb.post(() -> hsvBreadcrumb.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
    }

    // stackIndex：该 item 在 deptStack 中的索引（deptStack 底=0，顶=最大值），-1 表示根节点"全部"
    private void addBreadcrumbItem(TransferDepartmentNode dept, int stackIndex) {
        boolean isLast = stackIndex != -1 && stackIndex == deptStack.size() - 1;
        String name = dept != null ? dept.getDepartName() : getString(R.string.custom_all);
        // isLast can only be true when stackIndex is not -1, so dept is non-null on this path.
        if (isLast && dept.isCurrent()) {
            name = name + getString(R.string.app_batch_transfer_current_dept);
        }
        TextView tv = new TextView(this);
        tv.setText(name);
        tv.setTextSize(13);
        tv.setPadding(4, 0, 4, 0);
        if (!isLast) {
            tv.setTextColor(Color.parseColor("#0DAEAF"));
            final int idx = stackIndex;
            tv.setOnClickListener(v -> {
                if (idx == -1) {
                    deptStack.clear();
                } else {
                    // 弹出栈顶到目标部门（保留目标）
                    int popCount = deptStack.size() - idx - 1;
                    for (int i = 0; i < popCount; i++) deptStack.pop();
                }
                renderCurrentLevel();
            });
        } else {
            tv.setTextColor(getResources().getColor(R.color.sobot_first_wenzi_color));
        }
        llBreadcrumb.addView(tv);
    }

    private void addBreadcrumbSeparator() {
        TextView sep = new TextView(this);
        sep.setText(" > ");
        sep.setTextSize(13);
        sep.setTextColor(getResources().getColor(R.color.sobot_second_wenzi_color));
        llBreadcrumb.addView(sep);
    }

    /**
     * Checks only the direct members of one level and returns the first node whose id matches.
     */
    private TransferDepartmentNode findNodeInLevel(List<TransferDepartmentNode> nodes, String departId) {
        if (nodes == null || departId == null) return null;
        for (TransferDepartmentNode n : nodes) {
            if (departId.equals(n.getDepartId())) return n;
        }
        return null;
    }

    // 在树形结构中递归查找目标部门的路径（从根到目标），返回含目标节点的列表
    private List<TransferDepartmentNode> findPathToDept(List<TransferDepartmentNode> tree, String targetId) {
        if (tree == null || targetId == null) return null;
        for (TransferDepartmentNode node : tree) {
            if (targetId.equals(node.getDepartId())) {
                List<TransferDepartmentNode> path = new ArrayList<>();
                path.add(node);
                return path;
            }
            List<TransferDepartmentNode> sub = findPathToDept(node.getSubList(), targetId);
            if (sub != null) {
                sub.add(0, node);
                return sub;
            }
        }
        return null;
    }

    // ── 需要走转接审批流程时，先输入转接说明 ──
    private void onAdminSelected(TransferAdminItem admin) {
        boolean needAudit = getLoginUser() != null && getLoginUser().getTransferAuditFlag() == 1;
        if (needAudit) {
            showReasonDialog(admin);
        } else {
            doTransfer(admin, "");
        }
    }

    /**
     * Confirm closes the dialog and starts the transfer with the trimmed reason, which may be
     * empty. Cancel, or a tap outside the dialog, just closes it.
     */
    private void showReasonDialog(TransferAdminItem admin) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_batch_transfer_reason, null);
        final Dialog dialog = new Dialog(this, com.sobot.chat.R.style.sobot_clearHistoryDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        EditText etReason = view.findViewById(R.id.et_reason);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView btnConfirm = view.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnConfirm.setOnClickListener(v -> {
            String reason = etReason.getText().toString().trim();
            dialog.dismiss();
            doTransfer(admin, reason);
        });
        dialog.show();
    }

    /**
     * List clicks are turned off so a second agent cannot be chosen while a request runs. Each
     * success and error callback turns them back on.
     */
    private void doTransfer(TransferAdminItem admin, String reasonText) {
        listAdapter.setClickable(false);
        if (transferMode == MODE_SINGLE) {
            doSingleTransfer(admin, reasonText);
        } else {
            doBatchTransfer(admin, reasonText);
        }
    }

    // ── 模式1：单个转接 ───────────────────────────────────────────────
    private void doSingleTransfer(TransferAdminItem admin, String reasonText) {
        boolean needAudit = getLoginUser() != null && getLoginUser().getTransferAuditFlag() == 1;
        String joinUid = admin.getId();
        if (needAudit) {
            HttpManager.getInstance().transferAudia(this, cid, joinUid, reasonText, uid, "",
                    new DialogCallback<SobotResponse<CommonModel>>(this) {
                        @Override
                        public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                            listAdapter.setClickable(true);
                            handleSingleTransferAuditResult(response.body());
                        }

                        @Override
                        public void onError(Response<SobotResponse<CommonModel>> response) {
                            listAdapter.setClickable(true);
                            super.onError(response);
                        }
                    });
        } else {
            HttpManager.getInstance().transfer(this, cid, joinUid, uid,
                    new DialogCallback<SobotResponse<CommonModel>>(this) {
                        @Override
                        public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                            listAdapter.setClickable(true);
                            handleSingleTransferResult(response.body());
                        }

                        @Override
                        public void onError(Response<SobotResponse<CommonModel>> response) {
                            listAdapter.setClickable(true);
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Status "1" shows a success toast, broadcasts the transfer with the uid and opens
     * HomeActivity. Statuses "2" and "3" show their own toasts and reload the list. Any other
     * status, and a missing body, show a toast with an empty message, and the other statuses also
     * reload the list.
     */
    private void handleSingleTransferResult(SobotResponse<CommonModel> body) {
        if (body == null || body.data == null) {
            showCustomToast("");
            return;
        }
        CommonModel data = body.data;
        if ("1".equals(data.getStatus())) {
            // 转接成功，发广播，返回首页
            showSuccessToast(getString("online_transfer_succeeded"));
            Intent broadcast = new Intent("com.sobot.custom.transfer");
            broadcast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            broadcast.putExtra("uid", uid);
            sendBroadcast(broadcast);
            Utils.start_Activity(this, HomeActivity.class);
        } else if ("2".equals(data.getStatus())) {
            showCustomToast(getString("online_transfer_customer_offline"));
            // 客户离线，刷新管理员列表
            loadAdminList(null);
        } else if ("3".equals(data.getStatus())) {
            showCustomToast(getString("online_transfer_service_offline"));
            loadAdminList(null);
        } else {
            // 转接失败，刷新列表
            loadAdminList(null);
            showCustomToast("");
        }
    }

    /**
     * A missing body or an empty status does nothing. "1" shows the submitted toast and closes
     * this page. "0" and any unlisted status open HomeActivity, and "14" shows the server message
     * and reloads the list.
     */
    private void handleSingleTransferAuditResult(SobotResponse<CommonModel> body) {
        if (body == null || body.data == null) {
            return;
        }
        CommonModel commonModel = body.data;
        if (TextUtils.isEmpty(commonModel.getStatus())) {
            return;
        }

        if ("1".equals(commonModel.getStatus())) {
            // 提交成功 data.status=1
            showSuccessToast(getString("online_transfer_submitted"));
            finish();
        } else if ("0".equals(commonModel.getStatus())) {
            showCustomToast(getString("app_operation_failed"));
            Utils.start_Activity(this, HomeActivity.class);
        } else if ("14".equals(commonModel.getStatus())) {
            showCustomToast(body.msg);
            loadAdminList(null);
        } else {
            showCustomToast(body.msg);
            Utils.start_Activity(this, HomeActivity.class);
        }
    }

    // ── 模式2：批量转接多选 ───────────────────────────────────────────────
    private void doBatchTransfer(TransferAdminItem admin, String reasonText) {
        showLoading(true);
        String tid = getAdminId();
        String joinUid = admin.getId();
        boolean needAudit = getLoginUser() != null && getLoginUser().getTransferAuditFlag() == 1;

        ResultCallBack<String> callback = new ResultCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                showLoading(false);
                listAdapter.setClickable(true);
                handleBatchTransferResult(json, needAudit);
            }

            @Override
            public void onFailure(Exception e, String des) {
                showLoading(false);
                listAdapter.setClickable(true);
                Toast.makeText(TransferActivity.this, getString(R.string.call_str_net_error_retry), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        };

        if (sourceType == SOURCE_SNOOZED) {
            if (needAudit) {
                HttpManager.getInstance().batchSnoozedTransferAudit(this, tid, joinUid, reasonText, selectPatch, callback);
            } else {
                HttpManager.getInstance().batchSnoozedTransfer(this, tid, joinUid, selectPatch, callback);
            }
        } else {
            if (needAudit) {
                HttpManager.getInstance().batchTransferAudit(this, tid, joinUid, reasonText, selectPatch, callback);
            } else {
                HttpManager.getInstance().batchTransfer(this, tid, joinUid, selectPatch, callback);
            }
        }
    }

    /**
     * A body that cannot be parsed gives a system-error toast. code 1 means success: a toast, the
     * RESULT_PATCH_REFRESH broadcast and the end of the activity. Otherwise, a data status of 3
     * shows the agent-offline toast. Anything else shows the server message, taken from "msg" and
     * then from "message", or the system-error text when both are empty.
     */
    private void handleBatchTransferResult(String json, boolean needAudit) {
        int code;
        String msg;
        int dataStatus;
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optInt("code", 0);
            msg = obj.optString("msg", obj.optString("message", ""));
            JSONObject data = obj.optJSONObject("data");
            dataStatus = data != null ? data.optInt("status", 0) : 0;
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.app_batch_transfer_system_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (code == 1) {
            try {
                String toastMsg = needAudit
                        ? getString(R.string.app_batch_transfer_pending)
                        : getString(R.string.app_batch_transfer_snoozed_processing);
                Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LogUtils.e("handleBatchTransferResult toast error: " + e.getMessage());
            }
            sendBroadcast(new Intent("RESULT_PATCH_REFRESH"));
            finish();
        } else if (dataStatus == 3) {
            Toast.makeText(this, getString(R.string.app_batch_transfer_agent_offline), Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.app_batch_transfer_system_error) : msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns an empty string when there is no login user or when reading it throws.
     */
    private String getAdminId() {
        try {
            return getLoginUser() != null ? getLoginUser().getServiceId() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private void showLoading(boolean show) {
        if (pbLoading != null) pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches between the empty text and the list. The null checks cover calls made before the
     * views are set.
     */
    private void showEmpty(boolean show) {
        if (tvEmpty != null) tvEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        if (rvContent != null) rvContent.setVisibility(show ? View.GONE : View.VISIBLE);
    }

}
