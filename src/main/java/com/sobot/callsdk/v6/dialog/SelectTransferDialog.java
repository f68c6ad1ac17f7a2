/*
 * Presents a bottom dialog with three tabs for choosing where to transfer a call: a queue (skill
 * group) list, an agent list filtered by queue and by a ready/all state, and a dial pad for an
 * outside number. initView binds views and listeners, and initData builds the adapters and starts
 * loading the queues, the saved agent display preference and, for region 1, the calling-code list.
 * Each list keeps a full copy from the server (oldData, agentOldData) and a shown copy (data,
 * agentData) that search() refills from the search box text. A pick opens a confirm dialog whose
 * OK passes a type and a target string to SelectTransferListener.
 */
package com.sobot.callsdk.v6.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.SobotAgentPreferencesEntity;
import com.sobot.callbase.model.SobotAgentsEntity;
import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotQueuesEntity;
import com.sobot.callbase.utils.CallFastClickUtils;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.adapter.CallSelectAgentAdapter;
import com.sobot.callsdk.v6.adapter.CallSelectAgentQueuesAdapter;
import com.sobot.callsdk.v6.adapter.CallSelectQueuesAdapter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every tab, search control, dial key, call button and
 * the calling-code row goes through the one onClick, which tells them apart by view identity.
 */
public class SelectTransferDialog extends SobotBottomDialog implements View.OnClickListener {
    /**
     * Host activity, used for resources, adapters and network calls, and for resetting its window
     * alpha around the popup menu.
     */
    private Activity activity;
    /**
     * Receives the chosen transfer target and the dismiss event. Every use checks it for null, so
     * it may be absent.
     */
    private SelectTransferListener listener;
    private LinearLayout sobot_negativeButton;
    private RecyclerView rv_list;
    private RecyclerView rv_agent_list;
    private RecyclerView rv_queues_list;
    private LinearLayout ll_agent_list;
    private LinearLayout ll_third_keybord;
    private LinearLayout ll_queues;
    private LinearLayout ll_agent;
    private LinearLayout ll_third;
    private TextView tv_queues;
    private TextView tv_agent;
    private TextView tv_third;
    private TextView tv_agnet_nodata;
    private TextView tv_nodata;
    private ImageView iv_clear;
    private TextView tv_search_agent_type;
    private CallSelectQueuesAdapter queuesAdapter;
    private CallSelectAgentQueuesAdapter agentQueuesAdapter;
    private CallSelectAgentAdapter agentAdapter;
    private EditText et_search_content;
    /**
     * Queue list shown by queuesAdapter. The same instance is handed to both queue adapters at
     * construction, so it is cleared and refilled in place and never reassigned.
     */
    private List<SobotQueuesEntity> data;
    /**
     * Full queue list from the last non-empty searchQueues result. search() filters from it and
     * never changes it.
     */
    private List<SobotQueuesEntity> oldData;
    /**
     * Scratch list that search() refills with the queue matches before copying them into data.
     */
    private List<SobotQueuesEntity> tempData;
    /**
     * Agent list shown by agentAdapter. Like data, it is mutated in place because the adapter
     * holds this instance.
     */
    private List<SobotAgentsEntity> agentData;
    /**
     * Full agent list from the last successful searchAgentsState call. It is the source that
     * search() filters on the agent tab.
     */
    private List<SobotAgentsEntity> agentOldData;
    private List<SobotAgentsEntity> agentTempData;
    private LinearLayout coustom_pop_layout;
    /**
     * Kept in a field so that dismiss() can close a confirm dialog that is still open.
     */
    private SobotCommonDialog transferQueuesDialog;
    private SobotCommonDialog transferAgentDialog;
    private View view_agent;
    private View view_queues;
    private View view_third;
    /**
     * Index into agentQueuesAdapter's list, where index 0 is the synthetic "all" entry that
     * queryQueue puts first.
     */
    private int selectedQueuePosition = 0;
    /**
     * Decides which list search() filters. Only the tab clicks in onClick set it, and the dialog
     * starts on the queue tab (0).
     */
    private int searchType = 0;//0，查询技能组；1，查询坐席
    /**
     * Also equals the popup's checked index, and queryAgents maps it to the server values 1 and
     * -1.
     */
    private int searchAgentType = 0;//0，已就绪；1，全部
    /**
     * Queue filter passed to searchAgentsState. It is empty when the "all" entry is picked or the
     * agent tab is opened, and null before either has happened.
     */
    private String saarchQueueID;
    /**
     * ID of the saved agent display preference, read by seachAgentsPreferences.
     * saveAgentsPreferences does nothing until it is set.
     */
    private String preferenceId;
    private PopupWindow popupWindow;
    /**
     * Two menu entries whose order must match searchAgentType: index 0 is the ready item and index
     * 1 is the all item.
     */
    private List<SobotActionItem> searchItems;

    /**
     * Number field of the dial pad. The on-screen keys fill it through addNum, and onDeleteClicked
     * trims it.
     */
    private EditText mTvPhoneNumber;
    private ImageView iv_accept, iv_delete_num;
    private LinearLayout mLlNum1, mLlNum2, mLlNum3, mLlNum4, mLlNum5, mLlNum6, mLlNum7,
            mLlNum8, mLlNum9, mLlNum10, mLlNum11, mLlNum12;
    private TextView tv_code;
    private LinearLayout ll_code;
    private TextView tv_mobile;
    /**
     * initThirdData copies this into the number field when it is non-empty.
     */
    private String userPhoneNumber;//仅展示用

    /**
     * Created on first use in initThirdData. The calling-code row in onClick also uses it.
     */
    public SobotCallService zhiChiApi = null;
    /**
     * Login service info captured in initThirdData. Its region decides whether the calling-code
     * row is active.
     */
    private SobotServiceInfoModel serviceVo;
    private SelectCountryDialog countryDialog;
    /**
     * Country list shared with countryDialog. Once set, it is refilled in place rather than
     * replaced.
     */
    private List<SobotCountryRegion> countryRegionList;
    /**
     * Prefix added in front of the dialed number. It is read from and written to the "callingCode"
     * preference key, and when it is empty nothing is added.
     */
    private String callingCode;
    private LinearLayout ll_search;

    /**
     * Allocates the six lists once. The adapters and search() keep working on these same instances
     * for the life of the dialog.
     */
    public SelectTransferDialog(Activity context, SelectTransferListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        data = new ArrayList<>();
        oldData = new ArrayList<>();
        tempData = new ArrayList<>();
        agentData = new ArrayList<>();
        agentOldData = new ArrayList<>();
        agentTempData = new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_queues;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // The order of these two items defines the checked index that onPopItemClick stores
        // straight into searchAgentType, so index 0 must stay ready and index 1 must stay all.
        searchItems = new ArrayList<>();
        SobotActionItem sobot_call_search_number = new SobotActionItem<>(activity.getResources().getString(R.string.call_str_agent_show_already), false);
        SobotActionItem sobot_nickname_string = new SobotActionItem<>(activity.getResources().getString(R.string.call_str_agent_show_all), false);
        searchItems.add(sobot_call_search_number);
        searchItems.add(sobot_nickname_string);
        initThirdView();
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        ll_agent_list = (LinearLayout) findViewById(R.id.ll_agent_list);
        rv_agent_list = (RecyclerView) findViewById(R.id.rv_agent_list);
        rv_queues_list = (RecyclerView) findViewById(R.id.rv_queues_list);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_third_keybord = (LinearLayout) findViewById(R.id.ll_third_keybord);
        iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);
        ll_queues = (LinearLayout) findViewById(R.id.ll_queues);
        ll_queues.setOnClickListener(this);
        ll_agent = (LinearLayout) findViewById(R.id.ll_agent);
        ll_agent.setOnClickListener(this);
        ll_third = (LinearLayout) findViewById(R.id.ll_third);
        ll_third.setOnClickListener(this);
        tv_queues = (TextView) findViewById(R.id.tv_queues);
        tv_agent = (TextView) findViewById(R.id.tv_agent);
        tv_third = (TextView) findViewById(R.id.tv_third);
        view_agent = findViewById(R.id.view_agent);
        view_third = findViewById(R.id.view_third);
        view_queues = findViewById(R.id.view_queues);
        tv_agnet_nodata = (TextView) findViewById(R.id.tv_agnet_nodata);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_search_agent_type = (TextView) findViewById(R.id.tv_search_agent_type);
        tv_search_agent_type.setOnClickListener(this);
        // Each list gets a vertical layout and the touch hook that drops search focus while
        // scrolling.
        setRV(rv_list);
        setRV(rv_agent_list);
        setRV(rv_queues_list);
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //显示键盘
                    CustomFieldsUtils.showKeyboard(getContext(), et_search_content);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    //隐藏键盘
                    CustomFieldsUtils.hideKeyboard(getContext(), view);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the active tab. The clear icon is visible only while the
                // box has text.
                int inputCount = s.length();
                if (inputCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                search();
            }
        });

        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same filter and consumes the event. Other
                // actions return false, so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        sobot_negativeButton.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);

    }

    /**
     * Search icon beside the box. Its click clears focus, which hides the keyboard through the
     * focus listener, and then re-runs search.
     */
    private ImageView iv_ext_search;

    /**
     * Binds the twelve dial keys, the call and backspace icons, the number field and the
     * calling-code row, and sends all of their clicks to onClick.
     */
    private void initThirdView() {
        mLlNum1 = (LinearLayout) findViewById(R.id.ll_num_1);
        mLlNum2 = (LinearLayout) findViewById(R.id.ll_num_2);
        mLlNum3 = (LinearLayout) findViewById(R.id.ll_num_3);
        mLlNum4 = (LinearLayout) findViewById(R.id.ll_num_4);
        mLlNum5 = (LinearLayout) findViewById(R.id.ll_num_5);
        mLlNum6 = (LinearLayout) findViewById(R.id.ll_num_6);
        mLlNum7 = (LinearLayout) findViewById(R.id.ll_num_7);
        mLlNum8 = (LinearLayout) findViewById(R.id.ll_num_8);
        mLlNum9 = (LinearLayout) findViewById(R.id.ll_num_9);
        mLlNum10 = (LinearLayout) findViewById(R.id.ll_num_10);
        mLlNum11 = (LinearLayout) findViewById(R.id.ll_num_11);
        mLlNum12 = (LinearLayout) findViewById(R.id.ll_num_12);
        mLlNum1.setOnClickListener(this);
        mLlNum2.setOnClickListener(this);
        mLlNum3.setOnClickListener(this);
        mLlNum4.setOnClickListener(this);
        mLlNum5.setOnClickListener(this);
        mLlNum6.setOnClickListener(this);
        mLlNum7.setOnClickListener(this);
        mLlNum8.setOnClickListener(this);
        mLlNum9.setOnClickListener(this);
        mLlNum10.setOnClickListener(this);
        mLlNum11.setOnClickListener(this);
        mLlNum12.setOnClickListener(this);
        iv_accept = (ImageView) findViewById(R.id.iv_accept);
        iv_accept.setOnClickListener(this);
        iv_delete_num = (ImageView) findViewById(R.id.iv_delete_num);
        iv_delete_num.setOnClickListener(this);
        mTvPhoneNumber = (EditText) findViewById(R.id.tv_user_phone_number);
        // Keeps the system keyboard from opening when the number field gains focus, so digits come
        // from the on-screen pad.
        mTvPhoneNumber.setShowSoftInputOnFocus(false);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);


        mTvPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The backspace icon is shown only while the number field holds text. This also
                // runs during the setText in onDeleteClicked.
                if (charSequence.length() > 0) {
                    iv_delete_num.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Gives a list a vertical LinearLayoutManager and a touch listener. A null list is skipped.
     */
    private void setRV(RecyclerView rv) {
        if (rv == null) {
            return;
        }
        LinearLayoutManager rvManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(rvManager);
        //滑动列表时让搜索框失去焦点
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag on a list clears search focus so the keyboard hides. Returning false
                // leaves the touch to the list, so it still scrolls.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    et_search_content.clearFocus();
                }
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        initThirdData();
        //查询坐席状态展示偏好
        seachAgentsPreferences();
        // The adapter receives the current trimmed search text at creation, and search() and
        // queryQueue update it later through setSearchName.
        queuesAdapter = new CallSelectQueuesAdapter(activity, data, et_search_content.getText().toString().trim(), new OnTransferListener() {
            @Override
            public void onSelectTransfer(final int transferType, final SobotQueuesEntity queuesEntity) {
                // Builds the confirm title from the queue name. If the name is non-empty and the
                // ready-member count trims to "0", the title and description switch to the
                // no-ready wording before the user confirms. OK forwards the adapter's
                // transferType with the queue ID.
                if (queuesEntity == null) {
                    return;
                }
                String title = String.format(activity.getResources().getString(R.string.call_str_transfer_to), SobotStringUtils.checkStringIsNull(queuesEntity.getQueueName()));
                String des = "";
                if (SobotStringUtils.isNoEmpty(queuesEntity.getQueueName()) && "0".equals(queuesEntity.getReadyMembers().trim())) {
                    title = activity.getResources().getString(R.string.call_str_transfer_to_no_ready);
                    des = String.format(activity.getResources().getString(R.string.call_str_transfer_to_no_ready_dex), SobotStringUtils.checkStringIsNull(queuesEntity.getQueueName()));
                }
                transferQueuesDialog = new SobotCommonDialog(activity, title,
                        des, activity.getResources().getString(R.string.call_str_transfer_call), activity.getResources().getString(R.string.sobot_call_cancel), new SobotCommonDialog.MyClickListener() {
                    @Override
                    public void clickOk() {
                        if (listener != null) {
                            listener.onSelectTransfer(transferType, SobotStringUtils.checkStringIsNull(queuesEntity.getQueueID()));
                        }
                    }

                    @Override
                    public void clickCancle() {
                    }
                });
                transferQueuesDialog.show();
            }
        });
        rv_list.setAdapter(queuesAdapter);
        // Queue strip on the agent tab. Picking an entry marks it selected, maps the "all" entry
        // to an empty queue ID, and reloads the agents for that queue.
        agentQueuesAdapter = new CallSelectAgentQueuesAdapter(activity, data, new OnSelectAgentQueuesListener() {
            @Override
            public void onItemListener(SobotQueuesEntity queuesEntity, int position) {
                if (queuesEntity == null) {
                    return;
                }
                selectedQueuePosition = position;
                agentQueuesAdapter.setSelectedPosition(selectedQueuePosition);
                agentQueuesAdapter.notifyDataSetChanged();
                if ("all".equals(queuesEntity.getQueueID())) {
                    saarchQueueID = "";
                } else {
                    saarchQueueID = SobotStringUtils.checkStringIsNull(queuesEntity.getQueueID());
                }
                queryAgents();

            }
        });
        rv_queues_list.setAdapter(agentQueuesAdapter);

        // Agent list adapter. A pick opens a confirm dialog titled with the agent name, with no
        // description.
        agentAdapter = new CallSelectAgentAdapter(activity, agentData, et_search_content.getText().toString().trim(), new OnSelectAgentListener() {
            @Override
            public void onItemListener(final SobotAgentsEntity agentsEntity) {
                if (agentsEntity == null) {
                    return;
                }
                String title = String.format(activity.getResources().getString(R.string.call_str_transfer_to), SobotStringUtils.checkStringIsNull(agentsEntity.getAgentName()));
                String des = "";
                transferAgentDialog = new SobotCommonDialog(activity, title,
                        des, activity.getResources().getString(R.string.call_str_transfer_call), activity.getResources().getString(R.string.sobot_call_cancel), new SobotCommonDialog.MyClickListener() {
                    @Override
                    public void clickOk() {
                        if (listener != null) {
                            // Agent transfers always report type 0 with the agent's UUID, unlike
                            // number transfers, which report type 1.
                            listener.onSelectTransfer(0, SobotStringUtils.checkStringIsNull(agentsEntity.getAgentUUID()));
                        }
                    }

                    @Override
                    public void clickCancle() {
                    }
                });
                transferAgentDialog.show();

            }
        });
        rv_agent_list.setAdapter(agentAdapter);
        // Loads the queues last, once both queue adapters exist, because queryQueue returns early
        // while queuesAdapter is null.
        queryQueue();
    }

    /**
     * Creates the API client if needed. For region 1 it shows the calling-code row and fills
     * tv_code. With no saved code it first fetches a default code, saves it, and then loads the
     * country list; with a saved code it loads the country list directly. Other regions hide the
     * row with INVISIBLE, so it keeps its space. Null service info leaves the row as laid out.
     */
    private void initThirdData() {
        if (zhiChiApi == null) {
            // The second null check inside the lock skips creation when another thread built the
            // client in the meantime, so only one client is assigned.
            synchronized (SobotCallBaseActivity.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotCallServiceFactory.createZhiChiApi(activity);
                }
            }
        }
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            if (serviceVo.getRegion() == 1) {
                ll_code.setVisibility(View.VISIBLE);
                callingCode = CallSharedPreferencesUtils.getInstance(activity).get("callingCode");
                if (TextUtils.isEmpty(callingCode)) {
                    // The area list is requested only after the code arrives, so the label lookup
                    // can match against it. If the code request fails, no area list is loaded
                    // here, and the row click loads it later.
                    zhiChiApi.searchCallingCodeV6(activity, new SobotResultCallBack<String>() {
                        @Override
                        public void onSuccess(final String code) {
                            if (!TextUtils.isEmpty(code)) {
                                CallSharedPreferencesUtils.getInstance(activity).put("callingCode", code);
                                callingCode = code;
                            }
                            zhiChiApi.searchAreaListV6(activity, new SobotResultCallBack<List<SobotCountryRegion>>() {
                                @Override
                                public void onSuccess(List<SobotCountryRegion> sobotCountryRegions) {
                                    if (sobotCountryRegions != null) {
                                        // The first load keeps the returned list. Later loads
                                        // refill the existing one so countryDialog's list
                                        // reference stays current.
                                        if (countryRegionList == null) {
                                            countryRegionList = sobotCountryRegions;
                                        } else {
                                            countryRegionList.clear();
                                            countryRegionList.addAll(sobotCountryRegions);
                                        }
                                        // With no code there is nothing to label, but the list is
                                        // still kept for the picker. For a code X, every entry
                                        // whose calling code equals X sets tv_code to "X name", so
                                        // if several match, the last one wins.
                                        if (TextUtils.isEmpty(code)) return;
                                        for (int i = 0; i < sobotCountryRegions.size(); i++) {
                                            if (code.equals(sobotCountryRegions.get(i).getCallingCode())) {
                                                tv_code.setText(sobotCountryRegions.get(i).getCallingCode() + " " + sobotCountryRegions.get(i).getName());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Exception e, String msg) {
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                        }
                    });
                } else {
                    zhiChiApi.searchAreaListV6(activity, new SobotResultCallBack<List<SobotCountryRegion>>() {
                        @Override
                        public void onSuccess(List<SobotCountryRegion> sobotCountryRegions) {
                            if (sobotCountryRegions != null) {
                                if (countryRegionList == null) {
                                    countryRegionList = sobotCountryRegions;
                                } else {
                                    countryRegionList.clear();
                                    countryRegionList.addAll(sobotCountryRegions);
                                }
                                // Same label lookup as above, using the code read from preferences
                                // instead of the freshly fetched one.
                                if (TextUtils.isEmpty(callingCode)) return;
                                for (int i = 0; i < sobotCountryRegions.size(); i++) {
                                    if (callingCode.equals(sobotCountryRegions.get(i).getCallingCode())) {
                                        tv_code.setText(sobotCountryRegions.get(i).getCallingCode() + " " + sobotCountryRegions.get(i).getName());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                        }
                    });
                }

            } else {
                // INVISIBLE rather than GONE keeps the row's space in the layout.
                ll_code.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(userPhoneNumber)) {
            mTvPhoneNumber.setText(userPhoneNumber);
        }

    }

    /**
     * Appends one key's character and hides the cursor. There is no length cap here, and the 3 to
     * 16 rule is checked only in callNumber.
     */
    private void addNum(String num) {
        mTvPhoneNumber.setCursorVisible(false);
        mTvPhoneNumber.append(num);
        iv_delete_num.setVisibility(View.VISIBLE);
    }

    /**
     * Checks its preconditions in order and stops at the first failure with its own toast. The
     * failures are a stored login status of "4", "98" or "0" (default "0" when unset), a showing
     * call_status float window, a disconnected socket, an empty number, or a trimmed length
     * outside 3 to 16. Only after all checks pass does it ask for confirmation.
     */
    private void callNumber() {
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(activity).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals("4")) {
            SobotToastUtil.showToast(activity, getString("sobot_error_switch_status"));
        } else if (call_loingStatus.equals("98")) {
            SobotToastUtil.showToast(activity, getString("call_str_system_Lock_toast"));
        } else if (call_loingStatus.equals("0")) {
            SobotToastUtil.showToast(activity, getString("sobot_call_error_hint"));
        } else if (SobotFloatWindow.get("call_status") != null
                && SobotFloatWindow.get("call_status").isShowing()) {
            SobotToastUtil.showCustomToast(activity, activity.getResources().getString(R.string.sobot_seat_calling));
        } else if (!SobotSocketClient.getInstance(activity).isConnected()) {
            SobotToastUtil.showToast(activity, activity.getResources().getString(R.string.call_str_stomp_not_connect));
        } else {
            final String phoneNum = mTvPhoneNumber.getText().toString();
            if (!TextUtils.isEmpty(phoneNum)) {
                // After trim, "12" fails, "123" passes, and a 17-character entry fails.
                if (phoneNum.trim().length() > 16 || phoneNum.trim().length() < 3) {//手机号码长度和固话长度
                    SobotToastUtil.showCustomToast(activity, activity.getResources().getString(R.string.call_login_phone_length_hint));
                    return;
                }
                // The title and the reported target both use callingCode followed by the number.
                // For example, an empty code with "12345" gives "12345", and OK reports type 1
                // with that string.
                String title = String.format(activity.getResources().getString(R.string.call_str_transfer_to), SobotStringUtils.checkStringIsNull((TextUtils.isEmpty(callingCode) ? "" : callingCode) + phoneNum));
                String des = "";
                transferAgentDialog = new SobotCommonDialog(activity, title,
                        des, activity.getResources().getString(R.string.call_str_transfer_call), activity.getResources().getString(R.string.sobot_call_cancel), new SobotCommonDialog.MyClickListener() {
                    @Override
                    public void clickOk() {
                        if (listener != null) {
                            listener.onSelectTransfer(1, SobotStringUtils.checkStringIsNull((TextUtils.isEmpty(callingCode) ? "" : callingCode) + phoneNum));
                        }
                    }

                    @Override
                    public void clickCancle() {
                    }
                });
                transferAgentDialog.show();
            } else {
                SobotToastUtil.showCustomToast(activity, getString("sobot_please_input_phone_number"));
            }
        }
    }

    /**
     * 点击 ‘删除’ 图标
     */
    public void onDeleteClicked() {
        // Drops the last character, and an empty field stays empty. setText fires the number
        // watcher first, so the visibility set here wins: the backspace icon becomes INVISIBLE
        // when the field is empty and VISIBLE otherwise. The cursor is moved to the end and hidden
        // while text remains, and shown again once the field is empty.
        String str = mTvPhoneNumber.getText().toString();
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        mTvPhoneNumber.setText(str);
        str = mTvPhoneNumber.getText().toString();
        if (str.length() > 0) {
            iv_delete_num.setVisibility(View.VISIBLE);
            mTvPhoneNumber.setSelection(str.length());
            mTvPhoneNumber.setCursorVisible(false);
        } else {
            iv_delete_num.setVisibility(View.INVISIBLE);
            mTvPhoneNumber.setCursorVisible(true);
        }
    }

    /**
     * Loads the saved agent display preference asynchronously. Content "1" selects ready (type 0),
     * any other non-empty content selects all (type 1), and a null or empty result keeps the
     * default ready. Agent queries issued before this returns use the earlier type. On success the
     * preference ID is kept for saveAgentsPreferences.
     */
    private void seachAgentsPreferences() {
        SobotCallService callService = SobotCallServiceFactory.createZhiChiApi(activity);
        if (callService == null) {
            return;
        }
        callService.seachAgentsPreferences(activity, new SobotResultCallBack<SobotAgentPreferencesEntity>() {
            @Override
            public void onSuccess(SobotAgentPreferencesEntity entity) {
                if (entity == null || !SobotStringUtils.isNoEmpty(entity.getPreferenceContent())) {
                    return;
                }

                if ("1".equals(entity.getPreferenceContent())) {
                    //已就绪
                    searchAgentType = 0;
                    tv_search_agent_type.setText(activity.getResources().getString(R.string.call_str_agent_show_already));
                } else {
                    //全部
                    searchAgentType = 1;
                    tv_search_agent_type.setText(activity.getResources().getString(R.string.call_str_agent_show_all));
                }
                preferenceId = SobotStringUtils.checkStringIsNull(entity.getId());
            }

            @Override
            public void onFailure(Exception e, String s) {
            }
        });
    }

    /**
     * Saves the chosen display type under preferenceId: the popup sends "1" for ready and "-1" for
     * all. It is skipped when no preference ID has been loaded, and both the outcome and any
     * failure are ignored.
     */
    private void saveAgentsPreferences(String type) {
        if (SobotStringUtils.isEmpty(preferenceId)) {
            return;
        }
        SobotCallService callService = SobotCallServiceFactory.createZhiChiApi(activity);
        if (callService == null) {
            return;
        }
        //保存坐席状态屏显信息
        callService.saveAgentsPreferences(activity, SobotStringUtils.checkStringIsNull(preferenceId), SobotStringUtils.checkStringIsNull(type), new SobotResultCallBack<String>() {
            @Override
            public void onSuccess(String entity) {
            }

            @Override
            public void onFailure(Exception e, String s) {
            }
        });
    }


    /**
     * Sets the adapter's search name even when the request cannot be sent. A non-empty result
     * replaces data and oldData and rebuilds the agent-tab strip with the "all" entry first. An
     * empty or failed result leaves the previous lists as they are.
     */
    private void queryQueue() {
        if (queuesAdapter == null) {
            return;
        }
        SobotCallService service = SobotCallServiceFactory.createZhiChiApi(activity);
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        queuesAdapter.setSearchName(et_search_content.getText().toString().trim());
        if (service == null || serviceVo == null) {
            return;
        }
        service.searchQueues(activity, serviceVo.getServiceId(), "1", new SobotResultCallBack<List<SobotQueuesEntity>>() {
            @Override
            public void onSuccess(List<SobotQueuesEntity> entity) {
                if (entity != null && !entity.isEmpty()) {
                    if (data != null) {
                        data.clear();
                        data.addAll(entity);
                        oldData.clear();
                        oldData.addAll(entity);
                        if (queuesAdapter != null) {
                            queuesAdapter.notifyDataSetChanged();
                        }
                    }
                    if (agentQueuesAdapter != null) {
                        // The strip gets its own new list, so the "all" entry never enters data or
                        // oldData and cannot be picked as a transfer target from the queue tab.
                        List<SobotQueuesEntity> queuesEntityList = new ArrayList<>();
                        SobotQueuesEntity s = new SobotQueuesEntity();
                        s.setQueueName("全部");
                        s.setQueueID("all");
                        s.setReadyMembers("0");
                        queuesEntityList.add(s);
                        queuesEntityList.addAll(entity);
                        agentQueuesAdapter.updateData(queuesEntityList);
                        agentQueuesAdapter.notifyDataSetChanged();
                        //默认选中第一个
                        selectedQueuePosition = 0;
                        agentQueuesAdapter.setSelectedPosition(selectedQueuePosition);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
            }
        });
    }

    /**
     * 查询坐席，可指定根据技能组搜索
     */
    public void queryAgents() {
        if (agentAdapter == null || et_search_content == null) {
            return;
        }
        agentAdapter.setSearchName(et_search_content.getText().toString().trim());
        SobotCallService service = SobotCallServiceFactory.createZhiChiApi(activity);
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        int agentType = searchAgentType == 0 ? 1 : -1;//已就绪传1，全部传-1
        if (service == null || serviceVo == null) {
            return;
        }

        service.searchAgentsState(activity, serviceVo.getServiceId(), "1", saarchQueueID, agentType, new SobotResultCallBack<List<SobotAgentsEntity>>() {
            @Override
            public void onSuccess(List<SobotAgentsEntity> entity) {
                if (agentData != null) {
                    agentData.clear();
                    agentOldData.clear();
                }
                if (entity != null && !entity.isEmpty()) {
                    rv_agent_list.setVisibility(View.VISIBLE);
                    tv_agnet_nodata.setVisibility(View.GONE);
                    if (agentData != null) {
                        agentData.addAll(entity);
                        agentOldData.addAll(entity);
                    }
                } else {
                    rv_agent_list.setVisibility(View.GONE);
                    tv_agnet_nodata.setVisibility(View.VISIBLE);
                }
                agentAdapter.notifyDataSetChanged();
                // Re-applies the current box text to the fresh agents when the agent tab is
                // active. On the queue tab it filters the queues instead.
                search();
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }

    /**
     * 查询
     **/
    private void search() {
        String searchContent = et_search_content.getText().toString();
        if (agentAdapter != null) {
            agentAdapter.setSearchName(et_search_content.getText().toString().trim());
        }
        if (queuesAdapter != null) {
            queuesAdapter.setSearchName(et_search_content.getText().toString().trim());
        }
        if (searchType == 0) {
            //查询技能组
            if (oldData == null || oldData.isEmpty()) {
                return;
            }
            tempData.clear();
            for (int i = 0; i < oldData.size(); i++) {
                // Queues with a null or empty name never match non-empty text, but they come back
                // when the text is emptied.
                if (oldData.get(i) != null && SobotStringUtils.isNoEmpty(oldData.get(i).getQueueName()) && oldData.get(i).getQueueName().contains(searchContent)) {
                    tempData.add(oldData.get(i));
                }
            }
            data.clear();
            if (TextUtils.isEmpty(searchContent)) {
                data.addAll(oldData);
            } else {
                data.addAll(tempData);
            }
            queuesAdapter.notifyDataSetChanged();
            // Switches between the list and the no-data text based on the filtered result.
            if (!data.isEmpty()) {
                tv_nodata.setVisibility(View.GONE);
                rv_list.setVisibility(View.VISIBLE);
            } else {
                tv_nodata.setVisibility(View.VISIBLE);
                rv_list.setVisibility(View.GONE);
            }
        } else {
            //查询坐席
            if (agentOldData == null || agentOldData.isEmpty()) {
                return;
            }
            agentTempData.clear();
            for (int i = 0; i < agentOldData.size(); i++) {
                SobotAgentsEntity d = agentOldData.get(i);
                // Null names and IDs are turned into strings before matching, so contains does not
                // fail on a missing value.
                String agentName = SobotStringUtils.checkStringIsNull(d.getAgentName());
                String agentId = SobotStringUtils.checkStringIsNull(d.getAgentID());
                if (agentName.contains(searchContent) || agentId.contains(searchContent)) {
                    agentTempData.add(d);
                }
            }
            agentData.clear();
            if (TextUtils.isEmpty(searchContent)) {
                agentData.addAll(agentOldData);
            } else {
                agentData.addAll(agentTempData);
            }
            agentAdapter.notifyDataSetChanged();
            if (!agentData.isEmpty()) {
                tv_agnet_nodata.setVisibility(View.GONE);
                rv_agent_list.setVisibility(View.VISIBLE);
            } else {
                tv_agnet_nodata.setVisibility(View.VISIBLE);
                rv_agent_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sobot_negativeButton) {
            dismiss();
        } else if (iv_clear == view) {
            et_search_content.setText("");
            search();
        } else if (iv_ext_search == view) {
            et_search_content.clearFocus();
            search();
        } else if (ll_agent == view) {
            view_queues.setVisibility(View.INVISIBLE);
            view_third.setVisibility(View.INVISIBLE);
            view_agent.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.VISIBLE);
            tv_queues.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray3));
            tv_third.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray3));
            tv_agent.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray1));
            et_search_content.setHint(getContext().getResources().getString(R.string.call_str_select_agent_id_hint));
            et_search_content.setText("");
            rv_list.setVisibility(View.GONE);
            ll_agent_list.setVisibility(View.VISIBLE);
            ll_third_keybord.setVisibility(View.GONE);
            searchType = 1;
            // Opening the agent tab always starts with all queues. The strip's highlighted entry
            // is not reset here.
            saarchQueueID = "";
            queryAgents();
        } else if (ll_queues == view) {
            view_queues.setVisibility(View.VISIBLE);
            view_agent.setVisibility(View.INVISIBLE);
            view_third.setVisibility(View.INVISIBLE);
            ll_search.setVisibility(View.VISIBLE);
            tv_queues.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray1));
            tv_agent.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray3));
            tv_third.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray3));
            et_search_content.setHint(getContext().getResources().getString(R.string.call_str_select_queue_name_hint));
            et_search_content.setText("");
            rv_list.setVisibility(View.VISIBLE);
            ll_agent_list.setVisibility(View.GONE);
            ll_third_keybord.setVisibility(View.GONE);
            searchType = 0;
            queryQueue();
        } else if (ll_third == view) {
            view_queues.setVisibility(View.INVISIBLE);
            view_agent.setVisibility(View.INVISIBLE);
            ll_search.setVisibility(View.GONE);
            view_third.setVisibility(View.VISIBLE);
            tv_queues.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray3));
            tv_agent.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray3));
            tv_third.setTextColor(ContextCompat.getColor(getContext(), R.color.call_wenzi_gray1));
            rv_list.setVisibility(View.GONE);
            ll_agent_list.setVisibility(View.GONE);
            ll_third_keybord.setVisibility(View.VISIBLE);
        } else if (tv_search_agent_type == view) {
            // Checks the popup item that matches the current type, so the menu opens with it
            // marked.
            if (searchAgentType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            popupWindow = new SobotMoreMenuPop(activity, searchItems, false, true, new SobotMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem selectedItem, int checkedID) {
                    popupWindow.dismiss();
                    // checkedID is the index of the picked item in searchItems, which fixes its
                    // meaning as described at searchItems.
                    searchAgentType = checkedID;//0是已就绪 1是全部
                    if (searchAgentType == 0) {
                        tv_search_agent_type.setText(activity.getResources().getString(R.string.call_str_agent_show_already));
                        //保存坐席状态偏好
                        saveAgentsPreferences("1");

                    } else {
                        tv_search_agent_type.setText(activity.getResources().getString(R.string.call_str_agent_show_all));
                        //保存坐席状态偏好
                        saveAgentsPreferences("-1");
                    }
                    queryAgents();

                }
            }).getPopWindow();
            // Sets the host window alpha to full opacity before showing the popup, and the dismiss
            // listener sets it again, so the screen is not left dimmed.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAsDropDown(tv_search_agent_type, 0, 0);
        } else if (mLlNum1.equals(view)) {
            addNum("1");
        } else if (mLlNum2.equals(view)) {
            addNum("2");
        } else if (mLlNum3.equals(view)) {
            addNum("3");
        } else if (mLlNum4.equals(view)) {
            addNum("4");
        } else if (mLlNum5.equals(view)) {
            addNum("5");
        } else if (mLlNum6.equals(view)) {
            addNum("6");
        } else if (mLlNum7.equals(view)) {
            addNum("7");
        } else if (mLlNum8.equals(view)) {
            addNum("8");
        } else if (mLlNum9.equals(view)) {
            addNum("9");
        } else if (mLlNum10.equals(view)) {
            addNum("*");
        } else if (mLlNum11.equals(view)) {
            addNum("0");
        } else if (mLlNum12.equals(view)) {
            addNum("#");
        } else if (iv_accept.equals(view)) {
            // The call press goes through CallFastClickUtils.isCanClick(2000) before callNumber
            // runs, so repeated taps cannot stack confirm dialogs.
            if (CallFastClickUtils.isCanClick(2000)) {
                callNumber();
            }
        } else if (iv_delete_num.equals(view)) {
            onDeleteClicked();
        } else if (ll_code.equals(view)) {
            // The row opens the country picker only for region 1. If the list is not loaded yet,
            // it is fetched first. The picker dialog is built once and later refreshed with
            // setData.
            if (serviceVo != null && serviceVo.getRegion() == 1) {
                if (countryRegionList == null) {
                    zhiChiApi.searchAreaListV6(activity, new SobotResultCallBack<List<SobotCountryRegion>>() {
                        @Override
                        public void onSuccess(List<SobotCountryRegion> sobotCountryRegions) {
                            if (sobotCountryRegions != null) {
                                if (countryRegionList == null) {
                                    countryRegionList = sobotCountryRegions;
                                } else {
                                    countryRegionList.clear();
                                    countryRegionList.addAll(sobotCountryRegions);
                                }
                                if (countryDialog == null) {
                                    countryDialog = new SelectCountryDialog(activity, new SelectCountryDialog.CountryRegionListener() {
                                        @Override
                                        public void selectCountryRegion(SobotCountryRegion checkin) {
                                            countryDialog.dismiss();
                                            // Marks the entries whose code matches the pick and
                                            // unmarks the rest. It also shows "callingCode name"
                                            // and saves the code, so later dialogs start with it.
                                            for (int i = 0; i < countryRegionList.size(); i++) {
                                                if (countryRegionList.get(i).getCode().equals(checkin.getCode())) {
                                                    countryRegionList.get(i).setSelect(true);
                                                    tv_code.setText(checkin.getCallingCode() + " " + checkin.getName());
                                                    CallSharedPreferencesUtils.getInstance(activity).put("callingCode", countryRegionList.get(i).getCallingCode());
                                                    callingCode = countryRegionList.get(i).getCallingCode();
                                                } else {
                                                    countryRegionList.get(i).setSelect(false);
                                                }
                                            }
                                        }
                                    }, countryRegionList);
                                } else {
                                    countryDialog.setData(countryRegionList);
                                }
                                countryDialog.show();
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String msg) {
                        }
                    });
                } else {
                    if (countryDialog == null) {
                        countryDialog = new SelectCountryDialog(activity, new SelectCountryDialog.CountryRegionListener() {
                            @Override
                            public void selectCountryRegion(SobotCountryRegion checkin) {
                                countryDialog.dismiss();
                                for (int i = 0; i < countryRegionList.size(); i++) {
                                    if (countryRegionList.get(i).getCode().equals(checkin.getCode())) {
                                        countryRegionList.get(i).setSelect(true);
                                        tv_code.setText(checkin.getCallingCode() + " " + checkin.getName());
                                        CallSharedPreferencesUtils.getInstance(activity).put("callingCode", countryRegionList.get(i).getCallingCode());
                                        callingCode = countryRegionList.get(i).getCallingCode();
                                    } else {
                                        countryRegionList.get(i).setSelect(false);
                                    }
                                }
                            }
                        }, countryRegionList);
                    } else {
                        countryDialog.setData(countryRegionList);
                    }
                    countryDialog.show();
                }

            }
        }
    }


    @Override
    public void dismiss() {
        et_search_content.clearFocus();
        try {
            if (transferQueuesDialog != null) {
                transferQueuesDialog.dismiss();
            }
            if (transferAgentDialog != null) {
                transferAgentDialog.dismiss();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (listener != null) {
                listener.onDismiss();
            }
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The type is 0 for agents, 1 for outside numbers, or the queue adapter's transferType. The
     * second argument carries a queue ID, an agent UUID or the dialed number with its calling
     * code.
     */
    public interface SelectTransferListener {
        void onSelectTransfer(int type, String queuesId);

        void onDismiss();
    }

    /**
     * Callback from the agent-tab queue strip, with the picked entry and its index in the strip's
     * list.
     */
    public interface OnSelectAgentQueuesListener {
        void onItemListener(SobotQueuesEntity queuesEntity, int position);
    }

    /**
     * Callback from the queue list. The adapter supplies the transfer type that is later forwarded
     * to SelectTransferListener.
     */
    public interface OnTransferListener {
        void onSelectTransfer(int transferType, SobotQueuesEntity queuesEntity);
    }


    /**
     * Callback from the agent list. A null entity is ignored by the handler in initData.
     */
    public interface OnSelectAgentListener {
        void onItemListener(SobotAgentsEntity queuesEntity);
    }

    /**
     * Looks up the text by resource name in SobotStringResource first. If that yields nothing, it
     * falls back to the app's string resources by identifier. When neither finds the name, the
     * first lookup's value is returned unchanged.
     */
    public String getString(String resName) {
        String msg = SobotStringResource.getString(resName);
        if (TextUtils.isEmpty(msg)) {
            int id = activity.getResources().getIdentifier(resName, "string", activity.getPackageName());
            if (id > 0) {
                msg = activity.getString(id);
            }
        }
        return msg;
    }
}
