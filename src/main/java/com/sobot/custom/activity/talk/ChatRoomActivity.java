/*
 * An Android screen where an agent chats with one visitor: it loads the conversation history page
 * by page and sends text, images, videos and knowledge-base answers. It also changes the visitor's
 * blacklist and mark state from a title-bar menu. Every list change that arrives from a callback
 * or broadcast goes to the main-thread handler, which either rebuilds the adapter after a history
 * page (what 600) or appends one row (what 103). Sending first shows a local bubble under a local
 * id marked as sending; the send callback then sets that row to sent or failed and stores the
 * server's msgId on it. An image is uploaded on a worker thread first, and its returned address is
 * then sent as a message of type 1. The list rows, the visitor object and the one-shot tip flags
 * are fields shared by all of these paths.
 */
package com.sobot.custom.activity.talk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.ChatMessageAdapter;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.ChatMessageListModelResult;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.SmartReplyDataModel;
import com.sobot.custom.model.ZhiChiReplyAnswer;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.CommonModelResult;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.dialog.TitleMenu.ActionItem;
import com.sobot.custom.dialog.TitleMenu.TitlePopup;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.PreferenceUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.switchkeyboardlib.panel.ChattingPanelUploadView;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.lzy.okgo.model.Response;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.PicturePopup;
import com.sobot.custom.widget.XListView;
import com.sobot.custom.widget.emoji.EmojiParser;
import com.sobot.custom.widget.emoji.EmojiPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The anonymous Handler keeps a reference to the activity. The activity implements the adapter's
 * CallBackS interface so that a row can send text back through onClickSendMsg.
 */
@SuppressLint("HandlerLeak")
public class ChatRoomActivity extends TitleActivity implements
		View.OnClickListener, ChatMessageAdapter.CallBackS {

	
	//相机标记
	private static final int REQUEST_CAPTURE_IMAGE =701;
	/**
	 * Request codes checked by onActivityResult. pickVideo also uses REQUEST_PICK_IMAGE, so a
	 * chosen video goes through the same handleImageUri path as a picked image.
	 */
	private static final int REQUEST_PICK_IMAGE = 702;
	
	//黑名单/拉黑View
	TitlePopup chatOperator;
	//底部功能面板
	ChattingPanelUploadView uploadPanel;
	//相册试图
	PicturePopup picturePopup;
	//底部栏
	LinearLayout bottomLayout;
	//标记
	ImageView markImage;
	//转接标记
	private ImageView transferImage;
	//发送按钮
	private Button sendFaceButton;
	//表情按钮
	private Button emojiButton;
	//输入框
	EditText inputEditText;
	//表情布局
	private LinearLayout faceContainer;
	/**
	 * Holds the function buttons inside the add panel. The + button shows it, and the emoji button
	 * hides it so the face container can take its place.
	 */
	private LinearLayout btnContainer;
	/**
	 * The add panel. When the input becomes empty, the + button comes back only while this panel
	 * is GONE, because an open panel shows the input button in its place.
	 */
	LinearLayout addContainer;
	//常用语布局
	private LinearLayout quickReplyLayout;
	//智能回复布局
	private LinearLayout smartReplyLayout;
	//选择照片布局
	private LinearLayout selectPictureLayout;
	//消息列表
	XListView messageList;
	//消息列表适配器
	ChatMessageAdapter chatAdapter;
	//输入按钮
	private Button inputButton;
	//+按钮
	private Button addButton;
	
	/**
	 * Built on the first emoji tap and reused afterwards, anchored to addToolView.
	 */
	private EmojiPopup emojiPopup;
	private View addToolView;
	/**
	 * Puts the tapped emoji's text into the input box, at the cursor.
	 */
	private EmojiPopup.EmojiSelectListener emojiSelectListener;
	//用户信息对象
	UserInfo userInfo;
	//消息模型
	List<ChatMessageModel> messageModels;
	//最后对话
	String lastCid;
	//无网络标识
	RelativeLayout noNetLayout;
	//窗口属性
	public WindowManager.LayoutParams windowParams;
	/**
	 * Once onCreate has run, this is the same LayoutParams object as windowParams, so the dimming
	 * alpha set through one is seen through the other.
	 */
	public WindowManager.LayoutParams params;
	// 加载中
	private ImageView loadingImage;
	/**
	 * The text and icon of the retry bar. showLoading and showNoNet switch it between its loading
	 * look and its retry look.
	 */
	private TextView loadingText;
	//加载布局
	private RelativeLayout loadingLayout;
	/**
	 * Taken from loadingImage's background by showLoading. showNoNet stops it only when it has
	 * been set.
	 */
	private AnimationDrawable loadingAnimation;
	//相机文件
	protected File cameraFile;
	//聊天标记
	private String chatFlag = null;
	//分页数
	int pageSize = 15;
	
	/**
	 * Set to the HH:mm clock time at the start of every loadChatHistory call.
	 */
	String currentTimeText;

	/**
	 * One-shot flag: addTimeMessage adds the time row only while this is true, so each activity
	 * instance gets at most one time row.
	 */
	private boolean timeTipPending = true;
	/**
	 * One-shot flag: the "no more messages" row is added once, and pull-to-refresh is switched off
	 * at the same moment.
	 */
	private boolean noMoreTipPending = true;

	//消息处理
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread. What 600 is posted after a history page; what 103 is posted
			// for any single new row. Other codes, such as the 803 upload progress messages, match
			// no case and are ignored.
			switch (msg.what) {
			case 600:
				stopListLoading();
				// A new adapter is built because the offline path may point messageModels at a
				// different list object, and the old adapter would still hold the previous list.
				chatAdapter = new ChatMessageAdapter(ChatRoomActivity.this, messageModels, userInfo, false);
				chatAdapter.setListener(ChatRoomActivity.this);
				chatAdapter.setOnHeadImgClickListener(headImgClickListener);
				messageList.setAdapter(chatAdapter);
				// arg1 is the number of rows just prepended. Example: 15 rows were shown and a
				// page of 15 older rows arrives; selecting row 15 keeps the old top row in view
				// instead of jumping.
				messageList.setSelection(msg.arg1);
				break;
			case 103:
				ChatMessageModel messageModel = (ChatMessageModel) msg.obj;
				messageModels.add(messageModel);
				chatAdapter.notifyDataSetChanged();
				// Appends at the bottom and scrolls to the last row. Rows added by
				// addMessageToAdapter go to the top instead.
				messageList.setSelection(messageModels.size());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters here: the visitor and mode must be read before initViews, which checks the
	 * visitor's flags, and before the first page load. The launching intent must carry a "bundle"
	 * extra holding userInfo and flag; if either is missing, these lines throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chatroom);

		//接收用户信息
		userInfo = (UserInfo) getIntent().getBundleExtra("bundle").getSerializable("userInfo");
		//接收聊天信息
		chatFlag = getIntent().getBundleExtra("bundle").getString("flag").trim();

		isHistoryMode();
		isBlackMode();
		isOnlineMode();
		setTitle(userInfo.getUname());

		MyApplication.getInstance().addActivity(this);
		initViews();
		
		// Kept so that setupBlockBar can dim the window by changing alpha on these same
		// attributes.
		windowParams = getWindow().getAttributes();
		params = windowParams;
		// The right title button; tapping it calls rightMethod, which opens the visitor menu.
		showRightView(0, R.string.online_operation, true);
		
		//注册广播
		registerReceivers();
		//开启刷新
		startRefresh();
		
		// Loads the newest page. startRefresh, called just above, shows the refresh header until
		// stopListLoading runs in the load's callback.
		loadChatHistory(this.pageSize, "", true);
	}

	/**
	 * The three mode tests compare the trimmed flag exactly. If the flag is none of "history",
	 * "online" or "black", setupBlockBar builds no new popup.
	 */
	private boolean isHistoryMode() {
		return chatFlag.equals("history");
	}

	private boolean isOnlineMode() {
		return chatFlag.equals("online");
	}

	private boolean isBlackMode() {
		return chatFlag.equals("black");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes the add panel each time the screen comes back to the front, for example after the
		// camera or a reply picker returns.
		resetBottomBar();
	}

	/**
	 * reset the bottom bar to default state;
	 */
	final void resetBottomBar() {
		// Hides the add panel, shows the + button and hides the keyboard-switch button. The face
		// container's own visibility is left as it is.
		addContainer.setVisibility(View.GONE);
		
		addButton.setVisibility(View.VISIBLE);
		inputButton.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 初始化控件
	 * @return void
	 */
	private void initViews() {

		// A blacklisted visitor (isblack 1) gets no bottom bar, so no message can be typed or sent
		// to them.
		bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
		if (userInfo.getIsblack() == 1) { 
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}

		// The mark icon is only shown here; it is hidden again only from the menu's remove-mark
		// row.
		markImage = (ImageView) findViewById(R.id.imgmark_user);
		if (userInfo.getIsmark() == 1) {
			markImage.setVisibility(View.VISIBLE);
		}
		
		// The transfer icon is shown when the visitor's chat type is 1.
		transferImage = (ImageView) findViewById(R.id.iv_transfer);
		if (userInfo.getChatType() == 1) {
			transferImage.setVisibility(View.VISIBLE);
		}

		emojiButton = (Button) findViewById(R.id.btn_emoji);
		inputButton = (Button) findViewById(R.id.btn_input);
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setVisibility(View.VISIBLE);
		sendFaceButton = (Button) findViewById(R.id.btn_send_face);

		emojiButton.setOnClickListener(this);
		inputButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		sendFaceButton.setOnClickListener(this);

		addToolView = findViewById(R.id.sobot_add_tool);
		faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
		addContainer = (LinearLayout) findViewById(R.id.ll_add);

		messageList = (XListView) findViewById(R.id.messageList);
		// 设置滑动事件
		messageList.setOnScrollListener(scrollListener);
		// 滚动状态
		messageList.setTranscriptMode(XListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		// Only pull-down refresh is used, and it fetches older history. Pull-up loading stays off.
		messageList.setPullLoadEnable(false);
		messageList.setPullRefreshEnable(true);
		
		// Each pull loads the page before the oldest one shown, because loadChatHistory sends
		// lastMessageTime from the previous page as the cursor.
		messageList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				boolean isOnline = true;
				if (!isNetworkAvailable()) {
					isOnline = false;
				} else {
					isOnline = true;
				}

				loadChatHistory(pageSize, "", isOnline);

			}

			@Override
			public void onLoadMore() {
			}
		});
		// Touching the list closes the add panel. Returning false lets the list still scroll and
		// take taps.
		messageList.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					resetBottomBar();
				}

				return false;
			}
			
		});

		quickReplyLayout = (LinearLayout) findViewById(R.id.quickReBack);
		quickReplyLayout.setOnClickListener(this);

		smartReplyLayout = (LinearLayout) findViewById(R.id.ll_zhineng_back);
		smartReplyLayout.setOnClickListener(this);

		selectPictureLayout = (LinearLayout) findViewById(R.id.selectPicture);
		selectPictureLayout.setOnClickListener(this);

		inputEditText = (EditText) this.findViewById(R.id.et_sendmessage);
		// the AI knowledge base's answer for the input box comes over the bus
		com.sobot.widget.livedatabus.SobotLiveEventBus.get("smart_reply_input", String.class).observe(this, new androidx.lifecycle.Observer<String>() {
			@Override
			public void onChanged(String text) {
				// The observer is tied to this activity's lifecycle. The answer replaces the whole
				// input text, and the cursor moves to its end.
				inputEditText.setText(text);
				inputEditText.setSelection(text.length());
			}
		});
		// the AI knowledge base's "Send" (type 0): its answers go to the visitor
		com.sobot.widget.livedatabus.SobotLiveEventBus.get("smart_reply_send", Map.class).observe(this, new androidx.lifecycle.Observer<Map>() {
			@Override
			public void onChanged(Map map) {
				// A map without innerBody gives null, and sendAnswers treats null as an empty
				// list.
				sendAnswers((List<?>) map.get("innerBody"));
			}
		});
		inputEditText.setVisibility(View.VISIBLE);
		
		
		inputEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Non-empty text swaps the + button for the send button. Emptying the text brings
				// back the + button only when the add panel is closed.
				if (s.length() > 0) {
					sendFaceButton.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				} else {
					if (addContainer.getVisibility() == View.GONE) {
						addButton.setVisibility(View.VISIBLE);
					}
					sendFaceButton.setVisibility(View.GONE);
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		inputEditText.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				// On API 19 and later, tapping the input forces the keyboard visible.
				// Adjust-resize then shrinks the list so its last rows stay above the keyboard.
				int adjust = 0;
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					adjust = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
				} else {
					adjust = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
				}
				getWindow().setSoftInputMode(adjust | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		});
		
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Send key sends the text as EmojiParser.getSendText returns it, as
				// the send button does.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					//发送消息
					sendMessage(EmojiParser.getSendText(inputEditText.getText(),ChatRoomActivity.this),
							"", 0);
				}

				// Returning false leaves the action to the IME's default handling as well.
				return false;
			}
		});

		// The adapter is given this same list object, so rows added or removed in place appear
		// after notifyDataSetChanged.
		messageModels = new ArrayList<ChatMessageModel>();

		if (chatAdapter == null) {
			chatAdapter = new ChatMessageAdapter(this, messageModels, userInfo, false);
			chatAdapter.setListener(this);
			chatAdapter.setOnHeadImgClickListener(headImgClickListener);
		}
		// This first adapter is replaced by the what 600 case once a history page arrives.
		messageList.setAdapter(chatAdapter);

		emojiSelectListener = new EmojiPopup.EmojiSelectListener() {
			//表情被选中事件
			@Override
			public void onEmojiSelected(View v) {
			
			// When the box already has text, the emoji is inserted at the cursor; otherwise it is
			// appended.
			if (inputEditText != null && !TextUtils.isEmpty(inputEditText.getText())) {
					int selectionStart = inputEditText.getSelectionStart();
					inputEditText.getText().insert(selectionStart, ((TextView) v).getText().toString());
				} else {
					inputEditText.append(((TextView) v).getText().toString());
				}
			}

		};

		// 底部功能面板: its buttons report a type name to onFunctionItemClick
		uploadPanel = (ChattingPanelUploadView) findViewById(R.id.chat_upload_panel);
		// The panel reports a type name, and onPanelItemClick maps each name to an action.
		uploadPanel.setOnFunctionItemClickListener(new ChattingPanelUploadView.OnFunctionItemClickListener() {
			@Override
			public void onFunctionItemClick(String type) {
				onPanelItemClick(type);
			}
		});
		// The panel is given the same launch bundle that holds userInfo and flag.
		uploadPanel.onViewStart(getIntent().getBundleExtra("bundle"));

		noNetLayout = (RelativeLayout) findViewById(R.id.rl_no_net);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
		loadingText = (TextView) findViewById(R.id.tv_loading);
		loadingImage = (ImageView) findViewById(R.id.iv_loading);

		// The retry bar reloads the newest page when a network is present; otherwise it just shows
		// its retry look again.
		loadingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean b = isNetworkAvailable();
				if (b) {
					loadChatHistory(pageSize, "", true);
				} else {
					showNoNet();
				}

			}
		});
	}

	
	/**
	 * 加载聊天记录
	 */
	private void loadChatHistory(int pageSize, final String cid, final boolean isOnline) {

		// The time label is taken before the request, so it is the time the load started.
		currentTimeText = friendlyNow();
		// The last successful page for this visitor, stored as JSON under "json" plus the visitor
		// id. It is read only when there is no network.
		final String tempJSON = PreferenceUtils.getString(this, "json" + userInfo.getId(), null);
		LogUtils.i("json --->" + tempJSON);
		
		// Online path. The isOnline argument is not consulted; this check alone chooses the path.
		if (isNetworkAvailable()) {
			Map<String, String> tempParamMap = new HashMap<String, String>();
			// t is sent only after a page has loaded. On the first call lastMessageTime is 0, so
			// the server returns the newest page.
			if (lastMessageTime != 0) {
				tempParamMap.put("t", lastMessageTime + "");

			}
			tempParamMap.put("pageSize", pageSize + "");
		
			// The visitor id is sent under both userId and uid.
			tempParamMap.put("userId", userInfo.getId());
			tempParamMap.put("uid", userInfo.getId());
			LogUtils.i("userInfo.getId() ----  >"+userInfo.getId());
			HttpManager.getInstance().queryHistoryRecords(this, tempParamMap, new ResultCallBack<ChatMessageListModelResult>() {

				@Override
				public void onSuccess(ChatMessageListModelResult modelResult) {
					// The refresh header is stopped before any branch, so it closes on empty,
					// error and success alike.
					stopListLoading();
					if (modelResult == null) {
						showNoNet();
						return;
					}
					// A successful page is also kept as the offline cache.
					PreferenceUtils.saveString(ChatRoomActivity.this, "json" + userInfo.getId(), GsonUtil.objectToJson(modelResult));
					// The code string is parsed as an int, so a non-numeric code throws here. Any
					// code other than 1 changes nothing but the header.
					if (Integer.parseInt(modelResult.getCode()) == 1) {
						// An empty page means there is no older history. addNoMoreTip then adds
						// its row once and switches off pull-to-refresh.
						if (modelResult.getData() != null && modelResult.getData().size() > 0) {
							
							List<ChatMessageModel> dataList = modelResult.getData();
							ChatMessageModel message = dataList.get(0);
							// The first row of a page gets a time header when its cid differs from
							// the cid of the page before. Example: the last page began in cid "A"
							// and this page begins in cid "B", so the header is shown.
							if (lastCid==null || !lastCid.equals(message.getCid())) {
								message.setShowTime(true);
							} 
							lastCid = message.getCid();
							// Older rows go on top, ahead of those already shown.
							messageModels.addAll(0, dataList);
							
							// The t of the page's first row becomes the cursor for the next pull.
							// A non-numeric t throws NumberFormatException.
							lastMessageTime = Long.parseLong(dataList.get(0).getT());
							Message m = new Message();
							m.what = 600;
							m.obj = messageModels;
							m.arg1 = dataList.size();
							// Posted rather than applied directly, so that the adapter is rebuilt
							// on the main thread.
							handler.sendMessage(m);
						} else {
							addNoMoreTip();
						}
					} 
				}

				@Override
				public void onFailure(Exception e, String s) {
					stopListLoading();
					showNoNet();
				}

				@Override
				public void onLoading(long count, long current, boolean isUpload) {
				}
			});
			
		} else {
			// Offline path: shows the list footer while the cached page is read.
			startLoadMore();
			LogUtils.i("现在没网络了****************");
			// The cached JSON is used only when it exists and is longer than 34 characters.
			// Otherwise the no-more row and the retry bar are shown.
			if (tempJSON != null && tempJSON.length()>34) {
				LogUtils.i("本地缓存不为空****************");
				ChatMessageListModelResult modelResult = GsonUtil.jsonToChatMessageListModelResult(tempJSON);
				if (Integer.parseInt(modelResult.getCode()) == 1) {
					if (modelResult.getData() != null && modelResult.getData().size() > 0) {
						
						List<ChatMessageModel> messageList = modelResult.getData();
						ChatMessageModel message = messageList.get(0);
						if (lastCid==null || !lastCid.equals(message.getCid())) {
							message.setShowTime(true);
						}
						lastCid = message.getCid();
						// Offline, the list is replaced by the cached page instead of having the
						// page prepended. The what 600 case then binds a new adapter to this new
						// list.
						messageModels = messageList;
						
						lastMessageTime = Long.parseLong(messageModels.get(0).getT());
						Message m = new Message();
						m.what = 600;
						m.obj = messageModels;
						m.arg1 = messageModels.size();
						handler.sendMessage(m);
					} 
				}
				// Pull-to-refresh is switched off offline, since the cache holds only one page.
				// The no-network bar is hidden because cached rows are on screen.
				messageList.setPullRefreshEnable(false);
				noNetLayout.setVisibility(View.GONE);
			} else {
				LogUtils.i("走else了");
				addNoMoreTip();
				showNoNet();
			}
			
		}
		
		
	}
	
	/**
	 * 	监听消息的滚动
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Click dispatcher for the bottom bar and the reply and picture entries. Ids not listed
		// here are ignored.
		if (id == R.id.btn_add) {

			// The keyboard is hidden before the add panel opens, so the two do not take the screen
			// at once.
			KeyboardUtil.hideSoftInput(this);

			addContainer.setVisibility(View.VISIBLE);
			btnContainer.setVisibility(View.VISIBLE);
			inputButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else if (id == R.id.btn_input) {
			// Shows the keyboard and closes the panel, which brings back the + button.
			KeyboardUtil.showKeyboard(inputEditText);
			resetBottomBar();

		} else if (id == R.id.btn_emoji) {
			// Built lazily and kept for later taps, with the select listener attached once.
			if (emojiPopup==null) {
				
				emojiPopup = new EmojiPopup(this , addToolView );
				emojiPopup.setOnEmojiSelectListener(emojiSelectListener);
			}
			// The emoji grid replaces the function buttons inside the same add panel.
			addContainer.setVisibility(View.VISIBLE);
			if (btnContainer.getVisibility() == View.VISIBLE) {
				btnContainer.setVisibility(View.GONE);
			}
			// 显示表情布局
			faceContainer.setVisibility(View.VISIBLE);

			inputButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			KeyboardUtil.hideSoftInput(this);

		} else if (id == R.id.btn_send_face) {
			// Sends as text (msgType 0) with no msgId, so sendMessage creates the bubble.
			sendMessage(EmojiParser.getSendText(inputEditText.getText(),ChatRoomActivity.this),
					"", 0);
		} else if (id == R.id.selectPicture) {//选择图片
			// The popup's two buttons go to addToolClickListener, which closes the popup and then
			// opens the camera or the gallery.
			picturePopup = new PicturePopup(this, addToolClickListener);
			picturePopup.showAtLocation(selectPictureLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
		} else if (id == R.id.quickReBack) {//常用语
			// onActivityResult reads these screens' replies by result code, 200 or 201, not by
			// request code.
			startActivityForResult(new Intent(this, QuickReplyActivity.class), 200);
		} else if (id == R.id.ll_zhineng_back) {
			startActivityForResult(new Intent(this, SmartReplyActivity.class), 201);
		}

	}

	/**
	 * The chatting panel's buttons, by the type name the panel reports.
	 */
	void onPanelItemClick(String type) {
		// Each name runs one action. A name that is not listed does nothing.
		if ("selectPicture".equals(type)) {
			pickImage();
		} else if ("selectVideo".equals(type)) {
			pickVideo();
		} else if ("takePhoto".equals(type)) {
			takePhoto();
		} else if ("quickReBack".equals(type)) {
			startActivityForResult(new Intent(this, QuickReplyActivity.class), 200);
		} else if ("smartReply".equals(type)) {
			startActivityForResult(new Intent(this, SmartReplyActivity.class), 201);
		} else if ("consultationSummary".equals(type)) {
			openSummary();
		} else if ("invateEvaluate".equals(type)) {
			inviteEvaluation();
		} else if ("aiPrecis".equals(type)) {
			requestAiPrecis();
		}
	}

	/** 标题栏右侧按钮: the visitor menu (blacklist, mark, transfer). */
	@Override
	public void rightMethod() {
		// The right title button always rebuilds the menu from the current flags before showing
		// it.
		setupBlockBar();
	}

	//黑名单/标记操作视图
	public void setupBlockBar() {

		// Black mode offers a single row: block when isblack is 0, unblock otherwise.
		if (isBlackMode()) {
			if (userInfo.getIsblack() == 0) {
				
				chatOperator = createOperatorPopup(R.id.operation_black);

			} else {
				
				chatOperator = createOperatorPopup(R.id.operation_remove_black);

			}

		}

		// In history mode each pair of flags gets its own menu. Example: isblack 1 and ismark 0
		// give only the mark row; 0 and 0 give mark and block.
		if (isHistoryMode()) {

			if (userInfo.getIsblack() == 0 && userInfo.getIsmark() == 1) {
				chatOperator = createOperatorPopup(R.id.operation_remove_mark, R.id.operation_black);
			}
			if (userInfo.getIsblack() == 1 && userInfo.getIsmark() == 0) {
				chatOperator = createOperatorPopup(R.id.operation_mark);
			}
			if (userInfo.getIsblack() == 0 && userInfo.getIsmark() == 0) {

				chatOperator = createOperatorPopup(R.id.operation_mark, R.id.operation_black);

			}
			if (userInfo.getIsblack() == 1 && userInfo.getIsmark() == 1) {

				chatOperator = createOperatorPopup(R.id.operation_remove_mark);

			}
		}

		// In online mode transfer is offered only while the visitor is not blacklisted. The
		// isblack 1 case shows only the unblock row.
		if (isOnlineMode()) {

			if (userInfo.getIsblack() == 0 && userInfo.getIsmark() == 0) {

				chatOperator = createOperatorPopup(R.id.operation_black_list, R.id.operation_mark, R.id.operation_transfer);

			}
			if (userInfo.getIsblack() == 0 && userInfo.getIsmark() == 1) {
				chatOperator = createOperatorPopup(R.id.operation_black_list, R.id.operation_remove_mark, R.id.operation_transfer);

			}
			if (userInfo.getIsblack() == 1) {

				chatOperator = createOperatorPopup(R.id.operation_remove_black);

			}

		}
		// One listener serves every row and looks the row up by position, so menuOperations must
		// be the array of the popup being shown.
		chatOperator.setItemOnClickListener(operatorCallback, null, this);
		chatOperator.show(findViewById(R.id.layout_bar), 1);
		// Dims the window behind the menu to half opacity.
		windowParams.alpha = 0.5f;
		getWindow().setAttributes(windowParams);
	}

	/**
	 * The visitor menu with one row per operation id; a row's position is the operation's index,
	 * so the callbacks read the id back with operationAt.
	 */
	private int[] menuOperations;

	private TitlePopup createOperatorPopup(int... operationIds) {
		TitlePopup popup = new TitlePopup("1", "1", this,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Replaced each time a menu is built, so a row's position always refers to the newest
		// menu.
		menuOperations = operationIds;
		for (int operationId : operationIds) {
			popup.addAction(new ActionItem(this, operationTitle(operationId), 0));
		}
		return popup;
	}

	private int operationTitle(int operationId) {
		// Both block ids share one title. Any id not listed falls through to the transfer title.
		if (operationId == R.id.operation_black || operationId == R.id.operation_black_list) {
			return R.string.online_pull_black;
		} else if (operationId == R.id.operation_remove_black) {
			return R.string.online_remove_black;
		} else if (operationId == R.id.operation_mark) {
			return R.string.online_add_mark;
		} else if (operationId == R.id.operation_remove_mark) {
			return R.string.online_cancel_mark;
		}
		return R.string.online_transfer;
	}

	private int operationAt(int position) {
		// A position outside the current menu gives 0, which matches no operation, so the tap does
		// nothing.
		return menuOperations != null && position >= 0 && position < menuOperations.length ? menuOperations[position] : 0;
	}

	/** Opens the transfer screen for this conversation. */
	private void openTransfer() {
		// The transfer screen gets the single-transfer mode, the visitor's last cid, the visitor
		// id and the visitor name.
		Intent intent = new Intent(this, TransferActivity.class);
		intent.putExtra("transferMode", TransferActivity.MODE_SINGLE);
		intent.putExtra("cid", userInfo.getLastCid());
		intent.putExtra("uid", userInfo.getId());
		intent.putExtra("uname", userInfo.getUname());
		startActivity(intent);
	}

	// 拉黑 / 标记 / 黑名单: one handler for every row of the visitor menu
	private TitlePopup.OnItemOnClickListener operatorCallback = new TitlePopup.OnItemOnClickListener() {

		@Override
		public void onItemClick(ActionItem item, int position) {
			// The local visitor object and views change at once, before the server replies to the
			// request each branch starts.
			int operation = operationAt(position);
			// TitlePopup's dismiss already restores the window's alpha through params.
			if (operation == R.id.operation_transfer) {
				openTransfer();
			} else if (operation == R.id.operation_mark) {
				// 4 selects the add-mark URL in updateMark; the mark broadcast is sent only after
				// that request succeeds.
				updateMark(4);
				userInfo.setIsmark(1);
				markImage.setVisibility(View.VISIBLE);
			} else if (operation == R.id.operation_remove_mark) {

				updateMark(5);
				userInfo.setIsmark(0);
				markImage.setVisibility(View.GONE);
				// The remove-mark broadcast goes out at once, without waiting for the server's
				// reply.
				broadcastRemoveMark(userInfo);

			} else if (operation == R.id.operation_black_list) {

				// This branch shows the leave dialog first, then sends the block request. The
				// bottom bar stays visible in this branch.
				userInfo.setIsblack(1);
				showBlacklistDialog();
				updateBlackList(2);

			} else if (operation == R.id.operation_black) {

				// Here the request is sent before the dialog, and the bottom bar is hidden only
				// when the visitor is unmarked.
				userInfo.setIsblack(1);
				updateBlackList(2);
				showBlacklistDialog();
				if (userInfo.getIsmark() == 0) {
					bottomLayout.setVisibility(View.GONE);
				} 

			} else if (operation == R.id.operation_remove_black) {

				// unblock from blacklist

				userInfo.setIsblack(0);
				// The unblock broadcast goes out before the request is sent; updateBlackList does
				// not broadcast unblocking again.
				broadcastRemoveBlack(userInfo);
				updateBlackList(3);

				// After unblocking, the bottom bar returns in its default state, so the agent can
				// type again.
				resetBottomBar();

				bottomLayout.setVisibility(View.VISIBLE);

			}
		}
	};

	/**
	 * Shared by updateBlackList and updateMark; each call sets it just before its request.
	 */
	private String requestUrl;

	// 3 表示解除拉黑，其他表示拉黑
	private void updateBlackList(final int action) {
		// 3 selects the unblock URL; any other value blocks.
		if (action == 3) {
			requestUrl = BaseUrl.Url.deleteBlackList();
		} else {
			requestUrl = BaseUrl.Url.addBlackList();
		}
		Map<String, String> tempParamMap = new HashMap<String, String>();
		tempParamMap.put("userId", userInfo.getId());
		// The request sends the visitor id and an empty third argument. The callbacks only show
		// toasts; the local flags were already changed by the menu.
		HttpManager.getInstance().addOrDeleteBlackList(this, userInfo.getId(), "", requestUrl,
				new JsonCallback<SobotResponse<CommonModel>>() {

					@Override
					public void onSuccess(Response<SobotResponse<CommonModel>> o) {
						if (action == 3) {
							Toast.makeText(ChatRoomActivity.this,
									"解除拉黑列表成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ChatRoomActivity.this,
									"拉黑成功", Toast.LENGTH_SHORT)
									.show();
						}

						// com.sobot.custom.addBlack is broadcast after a successful block.
						// Unblocking has already sent removeBlack before the request.
						if (action != 3) {
							// The block broadcast is sent only after the server has accepted the
							// request.
							broadcastAddBlack(userInfo);
						}

					}

					@Override
					public void onError(Response<SobotResponse<CommonModel>> response) {
						if (action == 3) {
							Toast.makeText(ChatRoomActivity.this,
									"解除拉黑列表失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ChatRoomActivity.this,
									"拉黑失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		

	}

	// 4 表示添加标记，其他表示删除标记
	private void updateMark(final int flag3) {
		// 4 selects the add-mark URL; any other value removes the mark.
		if (flag3 == 4) {
			requestUrl = BaseUrl.Url.addMarkList();
		} else {
			requestUrl = BaseUrl.Url.deleteMarkList();
		}
		Map<String, String> tempParamMap = new HashMap<String, String>();
		tempParamMap.put("userId", userInfo.getId());
		// Unlike the blacklist call, this one also sends the visitor's last cid.
		HttpManager.getInstance().addOrDeleteMarkList(this, userInfo.getId(), userInfo.getLastCid(), requestUrl,
				new JsonCallback<SobotResponse<CommonModel>>() {

					@Override
					public void onSuccess(Response<SobotResponse<CommonModel>> o) {

						if (flag3 == 4) {
							Toast.makeText(ChatRoomActivity.this,
									"标记成功", Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(ChatRoomActivity.this,
									"删除标记成功", Toast.LENGTH_SHORT).show();
						}

						// Only adding a mark broadcasts here; removal already broadcast from the
						// menu.
						if (flag3 == 4) {
							broadcastMark(userInfo);
						}
					}

					@Override
					public void onError(Response<SobotResponse<CommonModel>> response) {
						// One failure toast serves both add and remove, prefixed with the
						// response's message.
						Toast.makeText(ChatRoomActivity.this,
								response.message() + "标记失败！", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	/**
	 * 
	 * 注册广播
	 * @return void
	 */
	private void registerReceivers() {
		// Actions with no branch in onReceive, such as save.history.message and the two image
		// download actions, are received and ignored.
		IntentFilter tempFilter = new IntentFilter();
		tempFilter.addAction("com.sobot.custom.msg");
		tempFilter.addAction("com.sobot.custom.update.userinfo");
		tempFilter.addAction("com.sobot.custom.reSendImgMsg");
		tempFilter.addAction("com.sobot.custom.reSendTextMsg");
		tempFilter.addAction("com.sobot.custom.reSendVideoMsg");
		tempFilter.addAction("com.sobot.custom.revoke.message");
		tempFilter.addAction("com.sobot.custom.quick.reply.search.content");
		tempFilter.addAction("save.history.message");
		tempFilter.addAction("img.download.success");
		tempFilter.addAction("img.download.failure");
		
		
		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(chatReceiver, tempFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(chatReceiver, tempFilter);
		}
	}

	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A new chat row arrives either as push JSON in msgContent or as a ready
			// ChatMessageModel in msg, and it is posted as what 103.
			if ("com.sobot.custom.msg".equals(action)) {
			
				// msgContent wins when present. toChatMessage returns null for pushes about other
				// visitors, so nothing is posted for them.
				ChatMessageModel message = intent.hasExtra("msgContent")
						? toChatMessage(intent.getStringExtra("msgContent"))
						: (ChatMessageModel) intent.getSerializableExtra("msg");
				if (message != null) {
					Message m = new Message();
					m.what = 103;
					m.obj = message;
					handler.sendMessage(m);
				}
				
			} else if ("com.sobot.custom.update.userinfo".equals(action)) {
				// 接收用户信息
				UserInfo tempUserInfo = (UserInfo) intent.getSerializableExtra("userInfo");
				// The visitor is replaced only by a non-null object. Menus and sends made later
				// read the new flags and ids.
				if (tempUserInfo != null) {
					userInfo = tempUserInfo;
				}
			} else if ("com.sobot.custom.reSendTextMsg".equals(action)) {
				// {"context": text, "id": local id}: the failed bubble is dropped and sent anew.
				try {
					// A missing or malformed msgContent throws inside the try and is only logged,
					// leaving the list unchanged.
					JSONObject json = new JSONObject(intent.getStringExtra("msgContent"));
					removeLocalMessage(json.optString("id"));
					sendMessage(json.optString("context"), "", 0);
				} catch (Exception e) {
					LogUtils.e("resend", e);
				}
			} else if ("com.sobot.custom.reSendImgMsg".equals(action) || "com.sobot.custom.reSendVideoMsg".equals(action)) {
				try {
					JSONObject json = new JSONObject(intent.getStringExtra("msgContent"));
					// Images and videos are uploaded again under their old local id with an empty
					// parameter map. The existing bubble is reused, because sendMessage adds no
					// bubble when a msgId is given.
					uploadImageAsync(new HashMap<String, String>(), json.optString("context"), json.optString("id"));
				} catch (Exception e) {
					LogUtils.e("resend", e);
				}
			} else if ("com.sobot.custom.revoke.message".equals(action)) {
				// "Edit again" on a revoked message: its text goes back into the input
				String text = intent.getStringExtra("message_revoke");
				// A null text clears the box and puts the cursor at 0.
				inputEditText.setText(text);
				inputEditText.setSelection(text == null ? 0 : text.length());
			} else if ("com.sobot.custom.quick.reply.search.content".equals(action)) {
				// a reply chosen on the quick-reply search screens: into the input, and the quick-reply screens close
				String reply = intent.getStringExtra("searchContent");
				inputEditText.setText(reply);
				inputEditText.setSelection(reply.length());
				// Asks the quick-reply screens that listen for this action to close, so the agent
				// lands back here with the text in place.
				sendBroadcast(new Intent("com.sobot.close.beforeactivity"));
			}
		}
	};

	//拉黑
	private void broadcastAddBlack(UserInfo userInfo2) {
		// The four broadcast helpers differ only in their action name. Each carries the current
		// visitor object as the userInfo extra.
		Intent intent = new Intent();
		intent.setAction("com.sobot.custom.addBlack");
		intent.putExtra("userInfo", userInfo2);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(intent);
	}

	//移出黑名单
	private void broadcastRemoveBlack(UserInfo userInfo2) {
		Intent intent = new Intent();
		intent.setAction("com.sobot.custom.removeBlack");
		intent.putExtra("userInfo", userInfo2);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(intent);
	}

	//标记
	private void broadcastMark(UserInfo userInfo2) {
		Intent intent = new Intent();
		intent.setAction("com.sobot.custom.mark");
		intent.putExtra("userInfo", userInfo2);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(intent);
	}

	//移除标记
	private void broadcastRemoveMark(UserInfo userInfo2) {
		Intent intent = new Intent();
		intent.setAction("com.sobot.custom.remove.mark");
		intent.putExtra("userInfo", userInfo2);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(intent);
	}

	/**
	 * 添加一次当前时间提示消息
	 */
	final void addTimeMessage() {
		// Adds the time row only once per activity, on the first send or picked image.
		if (timeTipPending) {
			ChatMessageModel timeModel = new ChatMessageModel();
			timeModel.setId(System.currentTimeMillis() + "");
			timeModel.setAction(500);
			timeModel.setSenderFace(null);
			timeModel.setSenderType(0);
			timeModel.setMsgType(0);
			timeModel.setMsg(null);
			timeModel.setIsHistory(1);
			// The row has action 500 and carries the HH:mm text in ts.
			timeModel.setTs(friendlyNow());
			// The visitor's source is parsed as an int, so a non-numeric source throws here.
			timeModel.setUsource(Integer.parseInt(userInfo.getSource()));
			Message msg = new Message();
			msg.what = 103;
			msg.obj = timeModel;
			handler.sendMessage(msg);
			// The flag is cleared after posting, so later calls skip this block even before the
			// row is drawn.
			timeTipPending = false;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch handles camera and gallery results by request code. The check after it reads
		// reply screens by result code, so both can run for one result.
		switch (requestCode) {
		
		case REQUEST_CAPTURE_IMAGE://拍摄照片
			
			// Runs only when the camera app has written the file. A cancelled capture usually
			// leaves no file, and then only a log line is written.
			if (cameraFile !=null && cameraFile.exists()) {
				addTimeMessage();

					String url;

					LogUtils.i("cameraFile.getAbsolutePath()------>>>>" + cameraFile.getAbsolutePath());
					// The photo is decoded and turned upright from its EXIF orientation. It is
					// then written back over the same file as JPEG at quality 50.
					Bitmap bitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath().toString());
						
					FileOutputStream fos;
					Bitmap newFitMap = rotateBitmap(bitmap, getImageRotation(cameraFile.getAbsolutePath().toString()));
					
					try {
						fos = new FileOutputStream(cameraFile.getAbsolutePath().toString());
						newFitMap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					
					// The size is checked after recompression. The limit is 3 × 1024 × 1024 =
					// 3,145,728 bytes.
					long size = new File(cameraFile.getAbsolutePath()).length();
					if (size < 3 * 1024 * 1024) {
						Map<String, String> map = new HashMap<String, String>();
						String lastCid = userInfo.getLastCid();
						
						map.put("cid", lastCid);
						String msgId = System.currentTimeMillis() + "";
						url = cameraFile.getAbsolutePath().toString();
						// The local bubble and the upload share one msgId, so the upload's
						// callbacks can update this bubble.
						addLocalImageMessage(url, handler, msgId, userInfo.getLastCid());
						uploadImageAsync(map, url, msgId);

					} else {
						Toast toast = Toast.makeText(ChatRoomActivity.this, "图片大小需小于3M", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
						toast.show();
					}

			} else {
				LogUtils.i("请重新选择或拍摄");
			}
			break;
		case REQUEST_PICK_IMAGE://选择照片
			
			// A cancelled picker returns no data; only a log line is written then.
			if (data != null) {
				// The time row is added before the Uri is checked, so it appears even if no image
				// follows.
				addTimeMessage();
				Uri uri = data.getData();
				if (uri != null) {
					LogUtils.i("发送图片的地址信息:" + uri.toString());
					handleImageUri(uri);
					LogUtils.i("发送图片的地址信息:" + uri.toString());
				}

			} else {
				LogUtils.i("未获取图片的地址");
			}
			break;

		default:
			break;
		}
		
		// Result code 200 means a quick reply: its text goes into the input box and the keyboard
		// opens for editing before sending.
		if (resultCode == 200) {	
			resetBottomBar();
			if (data != null) {
				String quickReplyContent = data.getStringExtra("quick_reply_content");
				inputEditText.setText(quickReplyContent);
				inputEditText.setSelection(quickReplyContent.length());
				
				KeyboardUtil.showKeyboard(inputEditText);
			}
			
			
		} else if (resultCode == 201) {//智能回复消息
			resetBottomBar();
			if (data != null) {

				// A smart reply arrives as the robot's answer under "smart_reply_content"; the answer
				// is itself JSON (ZhiChiReplyAnswer), and its text goes into the input box like a
				// quick reply.
				java.io.Serializable reply = data.getSerializableExtra("smart_reply_content");
				// A String reply is placed in the input box. With type 0 the answers are sent at
				// once instead, taken from the reply itself when it is a List, or else from the
				// innerBody extra.
				if (reply instanceof String) {// the knowledge base's answer for the input box (type 1)
					inputEditText.setText((String) reply);
					inputEditText.setSelection(((String) reply).length());
				} else if (data.getIntExtra("type", 1) == 0) {// its "Send": the answers go to the visitor
					sendAnswers(reply instanceof List ? (List<?>) reply : (List<?>) data.getSerializableExtra("innerBody"));
				}
				// A SmartReplyDataModel carries its answer as JSON. The answer's HTML msg is
				// turned into plain text and trimmed; example: "<p>Hi</p>" becomes "Hi". When the
				// JSON has no msg, the raw answer string is used instead.
				SmartReplyDataModel msg = reply instanceof SmartReplyDataModel ? (SmartReplyDataModel) reply : null;
				if (msg != null && !TextUtils.isEmpty(msg.getAnswer())) {
					ZhiChiReplyAnswer answer = GsonUtil.jsonToBean(msg.getAnswer(), ZhiChiReplyAnswer.class);
					String text = answer != null && !TextUtils.isEmpty(answer.getMsg()) ? Html.fromHtml(answer.getMsg()).toString().trim() : msg.getAnswer();
					inputEditText.setText(text);
					inputEditText.setSelection(text.length());
				}
			}
		}
	}
	
	/**
	 * 照相获取图片
	 * 调用系统拍照，调用前判断sd卡是否可用
	 */
	final void takePhoto() {
		// Without an app-specific external directory no file can be given to the camera, so the
		// call stops with a toast.
		if (getExternalFilesDir(null) == null) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		} else {// 照相摄的照片文件路径
			// The file is named after the current time in milliseconds, inside the app's external
			// files directory.
			String filepath = getExternalFilesDir(null).getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			cameraFile = new File(filepath);
			cameraFile.getParentFile().mkdirs();
		}
		
		Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// The camera app writes straight into cameraFile, and onActivityResult reads the same
		// field back.
		pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(pictureIntent, REQUEST_CAPTURE_IMAGE);
	}
	
	/**
	 * 
	 * 选择照片
	 * @return void
	 */
	final void pickImage() {
		Intent pickPictureIntent = null;
		// Before KitKat, any image content is requested with GET_CONTENT; from KitKat on, the
		// MediaStore image picker is opened.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

			pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickPictureIntent.setType("image/*");

		} else {
			pickPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(pickPictureIntent, REQUEST_PICK_IMAGE);
	}
	
	// 拍照/相册选择弹窗的点击事件
	private View.OnClickListener addToolClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed first, so it is not left above the camera or the gallery.
			picturePopup.dismiss();
			if (v.getId() == R.id.btn_take_photo) {
				takePhoto();
			} else if (v.getId() == R.id.btn_pick_photo) {
				pickImage();
			}
		}
	};
	
	/**
	 * 处理用户选中得照片的uri
	 * @param uri
	 */
	private void handleImageUri(Uri uri) {
		// The cid is added to the upload parameters from the visitor's last cid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", userInfo.getLastCid());
		// For a content Uri, the file path is read from the DATA column of the first row.
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			final String absoluteImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
			//判断图片是否存在
			boolean fileExist = false;
			// A null path, or the literal text "null", counts as no file.
			if (absoluteImagePath != null && !absoluteImagePath.equals("null")) {
				fileExist = true;
			}

			if (fileExist) {
				String msgId = System.currentTimeMillis() + "";
				sendImage(0, msgId, absoluteImagePath, map);
			} else {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {

			// With no cursor, the Uri's path is treated as a file path, as for a file Uri.
			File file = new File(uri.getPath());
			if (file.exists()) {
				String msgId = System.currentTimeMillis() + "";
				sendImage(0, msgId, file.getAbsolutePath(), map);
			} else {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * 发送图片
	 * @param appFlag 0 先在列表中显示再上传，1 只上传
	 * @param msgId
	 * @param absoluteImagePath
	 * @param map
	 */
	public void sendImage(final int appFlag, final String msgId, String absoluteImagePath, Map<String, String> map) {
		// appFlag 0 shows a local bubble and then uploads; 1 only uploads; any other value does
		// neither.
		String path = null;

		long size = new File(absoluteImagePath).length();
		// Files over 5 × 1024 × 1024 bytes are rejected before decoding.
		if (size > 5 * 1024 * 1024) {
			Toast toast = Toast.makeText(this, "图片大小需小于5M", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
			toast.show();
		} else {
			path = absoluteImagePath;
			
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			Bitmap newFitMap = rotateBitmap(bitmap, getImageRotation(path));
			
			// Non-GIF images are rotated and recompressed to JPEG at quality 50. GIFs are sent as
			// the original file, since re-encoding would turn them into a still JPEG.
			if (newFitMap != null && !path.endsWith(".gif") && !path.endsWith(".GIF")) {
				FileOutputStream fos;
				try {
					// The copy goes under the cache directory, in a folder named after msgId, so
					// the user's original file is never overwritten.
					File copy = new File(getCacheDir(), msgId + "/" + new File(path).getName());
					copy.getParentFile().mkdirs();
					fos = new FileOutputStream(copy);
					if (newFitMap != null && fos != null) {
						newFitMap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					}
					path = copy.getAbsolutePath();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			// The size is re-read from the file that will be sent. Example: a 4.5 MB photo passes
			// the 5 MB check and, once recompressed to about 800 KB, also passes the 3 MB check; a
			// 4.5 MB GIF is not recompressed, so it is rejected here.
			size = new File(path).length();
			
			if (size < 3 * 1024 * 1024) {
				if (appFlag == 0) {
					addLocalImageMessage(path, handler, msgId, userInfo.getLastCid());
					uploadImageAsync(map, path, msgId);
				} else if (appFlag==1) {
					uploadImageAsync(map, path, msgId);
				}
				
			} else {
				Toast toast = Toast.makeText(this, "图片大小需小于3M", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
				toast.show();
			}
		}
	}
	
	/**
	 * 发送消息内容
	 * @param inputMsg
	 * @param msgId
	 */
	private void sendMessage(final String inputMsg, final String msgId, final int flag) {

		// The time row, added once, is posted before the message's own bubble, so it appears above
		// it.
		addTimeMessage();
		
		// The input is cleared on every call, including the image send that follows an upload.
		inputEditText.setText("");

		Map<String, String> map = new HashMap<String, String>();
		map.put("content", inputMsg);

		// Every message goes to the visitor's last cid.
		String lastCid = userInfo.getLastCid();
		String sendMsgCid = lastCid;
		
		map.put("cid", sendMsgCid);
		map.put("uid", userInfo.getId());
		// flag is the message type: 0 text, 1 an uploaded image whose address is inputMsg.
		map.put("msgType", flag + "");
		// A text message gets its own bubble here; an image already has one (msgId).
		final String localId = TextUtils.isEmpty(msgId) ? System.currentTimeMillis() + "" : msgId;
		map.put("msgId", localId);
		// Only a text send (empty msgId) gets a new bubble here, under the local id. An image
		// already has its bubble under that msgId.
		if (TextUtils.isEmpty(msgId)) {
			Message m = new Message();
			m.what = 103;
			m.obj = newOwnMessage(localId, flag, inputMsg);
			handler.sendMessage(m);
		}

		// The callbacks find the bubble by localId. Success with a success code marks it 1, any
		// other reply marks it 0, and the server's msgId is then stored on it.
		HttpManager.getInstance().send(this, false, map,
				new ResultCallBack<String>() {

					@Override
					public void onSuccess(String o) {
						//重置输入模式
						resetBottomBar();
						// The state follows the reply's code, not just the fact that the request
						// completed. A reply with a failing code marks the bubble failed (0).
						setSendState(localId, isSendOk(o) ? 1 : 0);
						keepServerMsgId(localId, o);
					}

					@Override
					public void onFailure(Exception e, String msg) {
						LogUtils.i("msg +++++=  ======" + msg);
						// A failed request marks the bubble 0, the failed state that the resend
						// broadcasts act on.
						setSendState(localId, 0);
					}

					@Override
					public void onLoading(long count, long current, boolean isUpload) {
					}
				});
	}
	
	/**
	 * 异步上传图片
	 * @param map
	 * @param path
	 * @param msgId
	 */
	public void uploadImageAsync(final Map<String, String> map, final String path, final String msgId) {

		// Progress messages 803 carry msgId, with arg1 0 at the start and 100 when the upload
		// succeeds.
		if (msgId != null) {
			Message msg = handler.obtainMessage();
			msg.what = 803;
			msg.obj = msgId;
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}

		// The upload is started from a worker thread. Its callbacks use runOnUiThread for anything
		// that touches the list or views.
		new Thread(new Runnable() {

			@Override
			public void run() {
				uploadFile(map, path, handler, msgId);
			}
		}).start();
	}

	/**
	 * 上传图片
	 * @param msgId
	 * @param map
	 * @param picPath
	 */
	private void uploadFile(Map<String, String> map, String picPath, final Handler handler, final String msgId) {
		// The company id comes from the logged-in service info, or is an empty string when there
		// is none.
		SobotServiceInfoModel admin = SobotLoginTools.getInstance().getServiceInfo();
		HttpManager.getInstance().fileUploadForPostMsgBySdk(this, picPath, userInfo.getId(), admin != null ? admin.getCompanyId() : "",
				new ResultCallBack<String>() {

					@Override
					public void onSuccess(final String o) {
						// Reports 100% for this msgId before the image message is sent.
						Message msg = handler.obtainMessage();
						msg.what = 803;
						msg.obj = msgId;
						msg.arg1 = 100;
						handler.sendMessage(msg);
						// The uploaded address is then sent as an image message.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Sends the uploaded address as msgType 1 under the same msgId. No
								// second bubble is added, and the existing one is then marked sent
								// or failed.
								sendMessage(o, msgId, 1);
							}
						});
					}

					@Override
					public void onFailure(Exception e, String s) {
						LogUtils.i("msg +++++=  ======" + s);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A failed upload marks the bubble failed on the main thread, and
								// no message is sent.
								setSendState(msgId, 0);
							}
						});
					}

					@Override
					public void onLoading(long count, long current, boolean isUpload) {
					}
				});
	}
	
	/**
	 * 展示黑名单对话框
	 */
	final void showBlacklistDialog() {
	
		// Shown after the block has already been requested. Confirming closes this screen;
		// cancelling keeps it open.
		final CommonDialog dialog = new CommonDialog(getResources().getString(R.string.pullToBlacklist1), 
				getString(R.string.btn_sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, getString(R.string.btn_cancle), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * 手动停止列表刷新或加载
	 */
	final void stopListLoading() {
		// Closes both the refresh header and the load-more footer, whichever is showing.
		messageList.stopRefresh();
		messageList.stopLoadMore();

	}
	
	@Override
	public void onClickSendMsg(String text) {

		// Text from a row is sent as a new text message with its own bubble.
		sendMessage(text, "", 0);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Pairs with registerReceivers in onCreate; the receiver must not outlive the activity.
		unregisterReceiver(chatReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Broadcasts save.history.message after the activity has started finishing.
		Intent i = new Intent();
		i.setAction("save.history.message");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendBroadcast(i);
		KeyboardUtil.hideSoftInput(this);
	}

	/**
	 * 获取照片旋转角度
	 * @param path
	 * @return
	 */
    private static int getImageRotation(String path){
        int rotation = 0;
        ExifInterface exif;
        try {
                exif = new ExifInterface(path);
                // Only the three rotation tags map to degrees. Normal, undefined and mirrored
                // orientations give 0, and so does an unreadable file.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation=180;
                        break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation=270;
                        break;
                }
        } catch (IOException e) {
                e.printStackTrace();
        }
        // 0, 90, 180 or 270.
        return rotation;
}
    
    /**
     * 根据旋转角度和源图放回最终旋转后得图
     * @param source
     * @param rotation
     * @return
     */
    private static  Bitmap rotateBitmap(Bitmap source, int rotation) {
    	
    	// A file that could not be decoded gives null, and callers treat a null result as no image
    	// to re-encode.
    	if (source == null) {
			return null;
		}
        
        Bitmap bitmap = null;
        int width = source.getWidth();
        int height = source.getHeight();
       
        Matrix matrix = new Matrix();
        
        if (rotation!=0 && source!=null) {
			// The image is rotated about its centre. createBitmap fits the output to the rotated
			// bounds, so a 4000×3000 image turned 90 degrees comes out 3000×4000.
			matrix.postRotate(rotation,source.getWidth() / 2.0f,source.getHeight() / 2.0f);
		}
        
        // With rotation 0 the identity matrix is used, so the pixels stay as they were.
        bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix,true);
        return bitmap;
    }
    
	
	/**
	 * 开始刷新
	 */
	private void startRefresh() {
		// Shows the pull header programmatically while the first page loads.
		messageList.startRefresh();
	}

	/**
	 * 开始加载更多
	 */
	final void startLoadMore() {
		messageList.startLoadMore();
	}
	
	boolean hasLoadedHistory = false;
	boolean isRefreshing = false;
	/**
	 * The t of the oldest loaded row, sent as the paging cursor. It is 0 until the first page
	 * arrives.
	 */
	long lastMessageTime;
	public boolean isListRefreshEnabled = true;

	/**
	 * 添加没有更多消息的提示
	 */
	final void addNoMoreTip() {
		
		// Runs once. After the row is added, pull-to-refresh stays off for the rest of the
		// activity.
		if (noMoreTipPending ) {
			noMoreTipPending = false;
			
			ChatMessageModel m = new ChatMessageModel();
			m.setAction(22);
			// The row (action 22) goes to the top of the list, above the oldest history, unlike
			// rows posted as what 103.
			addMessageToAdapter(chatAdapter, m);
			// Posted, so the scroll to the top runs after the list has taken the new row.
			handler.post(new Runnable() {
				@Override
				public void run() {
					messageList.setSelection(0);
				}
			});
			// With no older pages, further pulls would only repeat an empty request.
			messageList.setPullRefreshEnable(false);
		}

	}

	/**
	 * 
	 *加载中...
	 * @return void
	 */
	final void showLoading() {
		loadingLayout.setBackgroundResource(R.drawable.buton_net_error_loading);
		loadingText.setText("加载中...");
		loadingImage.setVisibility(View.VISIBLE);
		// loadingImage's background must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		noNetLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 
	 * 无网络...
	 * @return void
	 */
	private void showNoNet() {
		// Switches the same bar to its retry look and stops the spinner if it was started. A tap
		// on the bar then reloads.
		noNetLayout.setVisibility(View.VISIBLE);
		loadingLayout.setBackgroundResource(R.drawable.btn_no_net_selecter);
		loadingImage.setVisibility(View.GONE);
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
		loadingText.setText("重新加载");
	}

	/**
	 * Whether a network is connected; without one the history comes from the local cache.
	 */
	private boolean isNetworkAvailable() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as offline.
		android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The time header text for now. */
	private String friendlyNow() {
		// 24-hour hours and minutes in the device's time zone; example: 2:05 pm gives "14:05".
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/**
	 * A channel message (msgContent JSON) for this visitor as a chat row; other visitors' and
	 * other kinds of pushes give null.
	 */
	ChatMessageModel toChatMessage(String msgContent) {
		if (TextUtils.isEmpty(msgContent)) {
			return null;
		}
		PushMessageModel push = GsonUtil.jsonToBean(msgContent, PushMessageModel.class);
		// Only pushes of type 103 about the visitor shown on this screen become rows. Anything
		// else, or JSON that does not parse, gives null.
		if (push == null || push.getType() != 103 || userInfo == null || !userInfo.getId().equals(push.getUid())) {
			return null;
		}
		ChatMessageModel message = new ChatMessageModel();
		// Without a msgId from the server, the current time in milliseconds becomes the row id.
		message.setId(TextUtils.isEmpty(push.getMsgId()) ? System.currentTimeMillis() + "" : push.getMsgId());
		message.setMsgId(push.getMsgId());
		message.setCid(push.getCid());
		// Built as action 5 with senderType 0, whereas the agent's own rows use senderType 2.
		message.setAction(5);
		message.setSenderType(0);
		message.setSenderName(push.getUname());
		message.setSenderFace(push.getFace());
		message.setT(System.currentTimeMillis() + "");
		// A nested message object is used as it is. Otherwise the flat msgType and content fields
		// are wrapped into a new body.
		if (push.getMessage() != null) {
			message.setMessage(push.getMessage());
			message.setMsgType(push.getMessage().getMsgType());
			message.setMsg(push.getMessage().getContent() == null ? null : push.getMessage().getContent().toString());
		} else {
			// The flat content is turned into a string, so msg and the body's content hold the
			// same text.
			message.setMsgType(push.getMsgType());
			message.setMsg(push.getContent() == null ? null : push.getContent().toString());
			ChatMessageMsgModel body = new ChatMessageMsgModel();
			body.setMsgType(push.getMsgType());
			body.setContent(message.getMsg());
			message.setMessage(body);
		}
		// Incoming rows are already delivered, so they are marked 1 (sent).
		message.setIsSendOk(1);
		return message;
	}

	/** The agent's own message, shown at once and marked as sending. */
	private ChatMessageModel newOwnMessage(String localId, int msgType, String content) {
		ChatMessageModel message = new ChatMessageModel();
		message.setId(localId);
		// id and msgId both start as the local id. keepServerMsgId later changes only msgId, so id
		// still finds the row.
		message.setMsgId(localId);
		message.setCid(userInfo.getLastCid());
		message.setAction(5);
		message.setSenderType(2);
		message.setMsgType(msgType);
		message.setMsg(content);
		ChatMessageMsgModel body = new ChatMessageMsgModel();
		body.setMsgType(msgType);
		body.setContent(content);
		message.setMessage(body);
		// The sender id, nick and face come from the logged-in agent's service info, when it is
		// present.
		SobotServiceInfoModel admin = SobotLoginTools.getInstance().getServiceInfo();
		if (admin != null) {
			message.setSender(admin.getServiceId());
			message.setSenderName(admin.getServiceNick());
			message.setSenderFace(admin.getFaceImg());
		}
		message.setT(System.currentTimeMillis() + "");
		// 2 marks the row as sending until setSendState sets it to 1 or 0.
		message.setIsSendOk(2);
		message.setIsHistory(1);
		return message;
	}

	/** The send answer counts as sent when its code is the success code ("1" or "000000"). */
	private boolean isSendOk(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// The code field is read first, with retCode as the fallback. Example:
			// {"retCode":"000000"} counts as sent, {"code":"0"} does not, and a body that is not
			// JSON counts as failed.
			String code = json.optString("code", json.optString("retCode"));
			return "1".equals(code) || "000000".equals(code);
		} catch (Exception e) {
			return false;
		}
	}

	/** The server's msgId (data.msgId of the send answer) replaces the local id, so revoking names the stored message. */
	private void keepServerMsgId(String localId, String body) {
		JSONObject d = null;
		try {
			d = new JSONObject(body).optJSONObject("data");
		} catch (Exception e) {
			LogUtils.e("send", e);
		}
		// A body that is not JSON, has no data, or has an empty data.msgId leaves every row
		// unchanged.
		for (ChatMessageModel m : messageModels) {
			if (d != null && !TextUtils.isEmpty(d.optString("msgId")) && localId.equals(m.getId())) {
				m.setMsgId(d.optString("msgId"));
			}
		}
	}

	/** Knowledge answers (ChatMessageMsgModel or text) sent to the visitor one by one, as typed text is. */
	private void sendAnswers(List<?> answers) {
		resetBottomBar();
		// A null list sends nothing. Each non-empty answer goes out as its own text message and
		// bubble; example: three answers with one empty give two sends.
		for (Object a : answers == null ? new ArrayList<Object>() : answers) {
			// A ChatMessageMsgModel is sent as its content; any other element is sent as its
			// toString text.
			Object text = a instanceof ChatMessageMsgModel ? ((ChatMessageMsgModel) a).getContent() : a;
			if (text != null && !TextUtils.isEmpty(text.toString())) {
				sendMessage(text.toString(), "", 0);
			}
		}
	}

	private void setSendState(String localId, int state) {
		for (ChatMessageModel m : messageModels) {
			// Every row with this local id changes, and the adapter is refreshed even when none
			// matched.
			if (localId != null && localId.equals(m.getId())) {
				m.setIsSendOk(state);
			}
		}
		chatAdapter.notifyDataSetChanged();
	}

	private void removeLocalMessage(String localId) {
		// Walks backwards, so removing a row does not shift the rows still to be checked.
		for (int i = messageModels.size() - 1; i >= 0; i--) {
			if (localId != null && localId.equals(messageModels.get(i).getId())) {
				messageModels.remove(i);
			}
		}
		chatAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加本地图片消息: the image bubble shows the local file while it uploads.
	 */
	private void addLocalImageMessage(String path, Handler handler, String msgId, String cid) {
		ChatMessageModel message = newOwnMessage(msgId, 1, path);
		// The local file path is the bubble's content while it uploads. The cid passed in replaces
		// the one newOwnMessage set.
		message.setCid(cid);
		Message m = handler.obtainMessage();
		m.what = 103;
		m.obj = message;
		handler.sendMessage(m);
	}

	private void addMessageToAdapter(ChatMessageAdapter adapter, ChatMessageModel message) {
		// Inserts at the top and refreshes at once, without going through the handler, so it must
		// be called on the main thread.
		messageModels.add(0, message);
		adapter.notifyDataSetChanged();
	}

	/** The visitor's avatar in a message row opens the visitor's user and session info. */
	private final ChatMessageAdapter.onHeadImgClickListener headImgClickListener = new ChatMessageAdapter.onHeadImgClickListener() {
		@Override
		public void onHeadImgClick() {
			// Opens the user and session info screen with the current visitor object.
			startActivity(new Intent(ChatRoomActivity.this, UserAndSessionInfoActivity.class).putExtra("userInfo", userInfo));
		}
	};

	final void pickVideo() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		// Shares the image request code, so a picked video goes through handleImageUri and the
		// image size checks.
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * The summary of this conversation: ServiceSummaryActivity when fuseWork is 1, otherwise the
	 * classic summary screen with what the server already holds.
	 */
	private void openSummary() {
		SobotServiceInfoModel admin = SobotLoginTools.getInstance().getServiceInfo();
		// With fuseWork 1, ServiceSummaryActivity opens directly with the cid and visitor id, and
		// no query is made.
		if (admin != null && admin.getFuseWork() == 1) {
			Intent intent = new Intent(this, ServiceSummaryActivity.class);
			intent.putExtra("cid", userInfo.getLastCid());
			intent.putExtra("visitorId", userInfo.getId());
			startActivity(intent);
			return;
		}
		// Otherwise the saved summary is fetched first, and the classic screen opens only on
		// success.
		HttpManager.getInstance().queryConversation(this, userInfo.getLastCid(), new JsonCallback<SobotResponse<SummaryInfoModel>>() {
			@Override
			public void onSuccess(Response<SobotResponse<SummaryInfoModel>> response) {
				Intent intent = new Intent(ChatRoomActivity.this, SummaryActivity.class);
				intent.putExtra("userInfo", userInfo);
				// An empty response body passes null, so the summary screen opens with nothing
				// filled in.
				intent.putExtra("summaryInfoModel", response.body() == null ? null : response.body().data);
				startActivityForResult(intent, 202);
			}
		});
	}

	/** Asks the visitor to rate the service. */
	private void inviteEvaluation() {
		HttpManager.getInstance().invateEvaluateInt(this, userInfo.getLastCid(), new ResultCallBack<CommonModelResult>() {
			@Override
			public void onSuccess(CommonModelResult result) {
				// The toast text comes from the string resource named
				// online_invite_evaluation_send. On failure the server's message is shown.
				showToast(getString("online_invite_evaluation_send"));
			}

			@Override
			public void onFailure(Exception e, String msg) {
				showToast(msg);
			}

			@Override
			public void onLoading(long count, long current, boolean isUpload) {
			}
		});
	}

	/** Asks the server for an AI digest of this conversation. */
	private void requestAiPrecis() {
		HttpManager.getInstance().aiPrecis(this, userInfo.getId(), userInfo.getLastCid(), new ResultCallBack() {
			@Override
			public void onSuccess(Object o) {
				// the digest's text shows as the adapter's digest row (action 148)
				ChatMessageModel precis = new ChatMessageModel();
				precis.setId(System.currentTimeMillis() + "");
				precis.setCid(userInfo.getLastCid());
				// The server's reply, turned into a string, becomes the digest text of an action
				// 148 row marked SUCCESS, appended through what 103.
				precis.setAction(148);
				precis.setDigestStatus("SUCCESS");
				precis.setMsg(String.valueOf(o));
				handler.sendMessage(handler.obtainMessage(103, precis));
			}

			@Override
			public void onFailure(Exception e, String msg) {
				showToast(msg);
			}

			@Override
			public void onLoading(long count, long current, boolean isUpload) {
			}
		});
	}
}
