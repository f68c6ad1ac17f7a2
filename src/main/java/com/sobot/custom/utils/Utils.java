/*
 * Static helpers in three groups: activity launches with slide animations, builders for TitlePopup
 * menus, and system and text checks. Menu builders read a stored status or a permission and add
 * ActionItem entries one after another, so an item left out by a condition moves every later item
 * up. They also read stored values through SharedPreferencesUtil. The remaining helpers size a
 * ListView from its rows, check foreground and lock-screen state, mask phone numbers and validate
 * numeric strings. No state is shared between methods, and no order of calls is required.
 */
package com.sobot.custom.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.custom.R;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.dialog.TitleMenu.ActionItem;
import com.sobot.custom.dialog.TitleMenu.TitlePopup;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.model.call.CallCenterStatus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * 跳转Activity
	 * 
	 * @param activity
	 *            当前Activity
	 * @param toClass
	 *            跳转目标Activity。如xxx.class
	 */
	public static void start_Activity(Activity activity, Class<?> toClass) {
		// Delegates to the Intent overload, so the left-push animation is set in one place.
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		start_Activity(activity, intent);
	}

	/**
	 * 从左往右 通过Intent跳转Activity
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void start_Activity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// overridePendingTransition must run right after startActivity to replace the default
		// transition for this launch.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 跳转Activity
	 * 
	 * @param activity
	 * @param toClass
	 * @param bundle
	 */
	public static void start_Activity(Activity activity, Class<?> toClass,
			Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 跳转Activity
	 * 
	 * @param mContext
	 * @param toClass
	 * @param bundle
	 */
	public static void start_Activity(Context mContext, Class<?> toClass,
			Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(mContext, toClass);
		intent.putExtras(bundle);
		// The context is cast to Activity for the animation, so the caller must pass an Activity.
		// Any other Context throws ClassCastException, and by then the target has already been
		// started.
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 从上往下跳转Activity
	 * 
	 * @param activity
	 * @param toClass
	 */
	public static void start_Activity_Cancle(Activity activity,
			Class<?> toClass) {
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		// The request code is fixed at 100, so the result comes back to onActivityResult with 100.
		activity.startActivityForResult(intent, 100);
		activity.overridePendingTransition(R.anim.push_top_in,
				R.anim.push_top_out);
	}

	public static void start_Activity_Cancle(Activity activity,
			Class<?> toClass, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		activity.startActivityForResult(intent, requestCode);
		// The new screen enters from the top while the current one stays in place with
		// push_keep_position. The two-argument overload plays push_top_out instead.
		activity.overridePendingTransition(R.anim.push_top_in,
				R.anim.push_keep_position);
	}

	/**
	 * 跳转Activity
	 * @param requestCode 请求码
	 * @param activity
	 * @param toClass
	 * @param bundle	经过封装的Bundle对象
	 */
	public static void start_Activity_Cancle(Activity activity,
			Class<?> toClass,int requestCode, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.push_top_in,
				R.anim.push_keep_position);
	}



	/**
	 * 从上往下跳转Activity
	 * 
	 * @param activity
	 * @param toClass
	 */
	public static void start_Activity_Cancle(Activity activity,
											 Class<?> toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		// A null bundle is skipped, so callers may pass null when they have no extras.
		if(bundle != null){
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, 100);
		activity.overridePendingTransition(R.anim.push_top_in,
				R.anim.push_top_out);
	}

	/**
	 * 直接跳转Activity
	 * 
	 * @param activity
	 * @param toClass
	 */
	public static void start_ActivityNoAnim(Activity activity, Class<?> toClass) {
		Intent intent = new Intent();
		intent.setClass(activity, toClass);
		// No overridePendingTransition is called, so the system default transition plays.
		activity.startActivity(intent);
	}



	/**
	 * 初始化顶部导航栏titleMenu---分配任务
	 * 
	 * @return
	 */
	public static TitlePopup init_Call_Up_Task_PopWindow(Context context) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "1", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(context,
				R.string.call_up_task_record,
				R.drawable.call_up_task_record_icon));
		titlePopup
				.addAction(new ActionItem(context, R.string.call_up_task_plan,
						R.drawable.call_up_task_plan_icon));
		titlePopup.addAction(new ActionItem(context, R.string.call_up_task_take,
				R.drawable.call_up_task_take_icon));
		return titlePopup;
	}
	/**
	 * 初始化顶部导航栏titleMenu---历史会话筛选
	 *
	 * @return
	 */
	public static TitlePopup init_ShaiXuan(Context context, int seletePosition) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("6", "6", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// seletePosition picks which of the three items starts checked. For example, 1 checks the
		// second item, and any value outside 0..2 checks none.
		titlePopup.addAction(new ActionItem(context, context.getResources().getString(R.string.sobot_chat_custom_all),
				R.drawable.custom_history_alluser_selector,seletePosition ==0));
		titlePopup.addAction(new ActionItem(context, context.getResources().getString(R.string.sobot_chat_custom_xing),
				R.drawable.custom_user_mark_selector,seletePosition ==1));
		titlePopup.addAction(new ActionItem(context, context.getResources().getString(R.string.sobot_chat_custom_black),
				R.drawable.custom_black_user_selector,seletePosition ==2));
		return titlePopup;
	}
	/**
	 * 初始化顶部导航栏titleMenu---上线或接待名额已满，是否下线？和点击头像 的状态
	 *
	 * @return
	 */
	public static TitlePopup init_onLine_or_BusyPopWindow(Context context) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("5", "5", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The list is cleared first, so the popup holds only the status items added below.
		titlePopup.mActionItems.clear();
		// This is the stored online status. It falls back to "1" when none is saved, so the online
		// item is checked by default.
		String loginStatus=SharedPreferencesUtil.getStringData(context, "onlineStatus","1");
		// Each built-in status gets its value and display name in a ServiceStatus object, which is
		// passed into its ActionItem along with the checked flag.
		ServiceStatus mServiceStatus = new ServiceStatus();
		mServiceStatus.setDictValue("1");
		mServiceStatus.setDictName(context.getResources().getString(R.string.custom_online));
		titlePopup.addAction(new ActionItem(context, context.getResources().getString(R.string.custom_online),
				R.drawable.custom_service_online,loginStatus.equals("1"),mServiceStatus));
		ServiceStatus mServiceStatus2 = new ServiceStatus();
		mServiceStatus2.setDictValue("2");
		mServiceStatus2.setDictName(context.getResources().getString(R.string.custom_busy));
		titlePopup.addAction(new ActionItem(context,  context.getResources().getString(R.string.custom_busy),
				R.drawable.custom_service_busy,loginStatus.equals("2"),mServiceStatus2));
		// Extra statuses come from a stored list. Each one is checked when its dictValue equals
		// the stored status. A null or empty list adds nothing.
		List<ServiceStatus> listModel = (List<ServiceStatus>) SharedPreferencesUtil.getObjectByKey(context, "serviceStatusList");
		if(listModel!=null &&listModel.size()>0){
			for(int i=0;i<listModel.size();i++){
				titlePopup.addAction(new ActionItem(context,  listModel.get(i).getDictName(),
						R.drawable.custom_service_other,loginStatus.equals(listModel.get(i).getDictValue()),listModel.get(i)));
			}
		}
		// The bottom view is hidden for this menu. The call-center menu shows it only under a
		// stored condition.
		titlePopup.showBottomView(false);
		return titlePopup;
	}

	/**
	 * 初始化顶部导航栏titleMenu---呼叫中心座席状态
	 *
	 * @return
	 */
	public static TitlePopup init_call_center_statusPopWindow(Context context) {
		TitlePopup titlePopup = new TitlePopup("5", "5", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.mActionItems.clear();
		// The default is "0", and the busy item checks on "0", so with nothing stored busy starts
		// checked. Free checks on "1" and offline on "-1".
		String loginStatus = SharedPreferencesUtil.getStringData(context,
				"call_loginStatus", "0");
		titlePopup
				.addAction(new ActionItem(context, context.getResources()
						.getString(R.string.custom_free),
						R.drawable.custom_service_online, loginStatus
								.equals("1")));
		titlePopup
				.addAction(new ActionItem(context, context.getResources()
						.getString(R.string.custom_busy),
						R.drawable.custom_service_busy, loginStatus
								.equals("0")));
		List<CallCenterStatus> listModel = (List<CallCenterStatus>) SharedPreferencesUtil
				.getObjectByKey(context, "callStatusList");
		if (listModel != null && listModel.size() > 0) {
			for (int i = 0; i < listModel.size(); i++) {
				// Stored entries whose dictId is "115" are skipped. The others are checked when
				// their dictId equals the stored status.
				if(!"115".equals(listModel.get(i).getDictId()))
				titlePopup.addAction(new ActionItem(context, listModel.get(i)
						.getDictName(), R.drawable.custom_service_other,
						loginStatus.equals(listModel.get(i).getDictId())));
			}
		}
		// Offline is always added last, after any stored statuses.
		titlePopup.addAction(new ActionItem(context, context.getResources()
				.getString(R.string.custom_offline),
				R.drawable.custom_service_offline, loginStatus
						.equals("-1")));
		// This reads through MyApplication.context, not the context argument. The bottom view
		// shows only when the stored scheme is "2", so the default "1" hides it.
		String serverScheme = SharedPreferencesUtil.getStringData(MyApplication.context,
				"sip_rerver_scheme", "1");
		titlePopup.showBottomView("2".equals(serverScheme));
		return titlePopup;
	}

	/**
	 * 初始化顶部导航栏titleMenu---wokordetailinfoActivity
	 * 
	 * @return
	 */
	public static TitlePopup init_WorkOrderDetailInfoActivity_PopWindow(
			Context context, int status) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "1", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
		// Status 99 hides the edit item. Every other value shows it.
		if (status != 99) {
			titlePopup.addAction(new ActionItem(context,
					R.string.work_order_detail_info_edit,
					R.drawable.work_order_detail_info_edit_img));
		}
		// The delete item appears only when SobotPermissionManager reports permission "1222".
		if (SobotPermissionManager.isHasPermission("1222")) {// 删除工单权限
		titlePopup.addAction(new ActionItem(context,
				R.string.work_order_detail_info_delete,
				R.drawable.work_order_detail_info_delete_img));
		}
		return titlePopup;
	}

	/**
	 * 初始化黑名单顶部导航栏titleMenu("移出黑名单")
	 * 
	 * @return
	 */
	public static TitlePopup blackPopRemoveBlack(Context context) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "3", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Returned with no items, so the caller fills it.
		return titlePopup;
	}

	/**
	 * 初始化在线的titlepop
	 * 
	 * @param context
	 * @param blackFunction
	 * @param transferFunction
	 * @return
	 */
	public static TitlePopup onLinePop(Context context, int blackFunction,
			int transferFunction, int marrkFunction, boolean canEnd) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "3", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Create work order is always the first item.
		titlePopup.addAction(new ActionItem(context, R.string.createGongdan,
				R.drawable.chuanjiangongdan));
		if (1 == transferFunction) {
			titlePopup.addAction(new ActionItem(context,
					R.string.online_transfer,
					R.drawable.titlebar_pop_transfer));
		}
		// A blackFunction of 1 adds both the blacklist item and the report item, and they share
		// one icon.
		if (1 == blackFunction) {
			titlePopup.addAction(new ActionItem(context,
					R.string.pullToBlacklist,
					R.drawable.titlebar_pop_defriend));
			titlePopup
					.addAction(new ActionItem(context, R.string.online_report,
							R.drawable.titlebar_pop_defriend));
		}
		// A marrkFunction of 1 adds unmark and 0 adds mark. Any other value, such as 2, adds
		// neither.
		if (1 == marrkFunction) {
			titlePopup.addAction(new ActionItem(context, R.string.nomarkUser,
					R.drawable.titlebar_pop_mark_cancel));
		} else if (marrkFunction == 0) {
			titlePopup
					.addAction(new ActionItem(context, R.string.markUser,
							R.drawable.titlebar_pop_mark));
		}

		titlePopup.addAction(new ActionItem(context,
				R.string.online_session_info,
				R.drawable.titlebar_pop_session_info));
		// The hang-up item is added only when canEnd is true, and always last.
		if (canEnd) {
			titlePopup.addAction(new ActionItem(context,
					R.string.chat_hang_up, R.drawable.titlebar_pop_hangup));
		}
		return titlePopup;
	}

	/**
	 * navBar 第四种排版
	 * 
	 * @param context
	 * @param blackFunction
	 * @return
	 */
	public static TitlePopup historyPop4(Context context, int blackFunction) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "3", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(context, R.string.createGongdan,
				R.drawable.chuanjiangongdan));
		// This layout adds only the report item, with no blacklist item. The mark item that
		// follows is added unconditionally.
		if (blackFunction == 1) {
			titlePopup
					.addAction(new ActionItem(context, R.string.online_report,
							R.drawable.titlebar_pop_defriend));
		}
		titlePopup.addAction(new ActionItem(context, R.string.markUser,
				R.drawable.titlebar_pop_mark));
		titlePopup.addAction(new ActionItem(context,
				R.string.online_session_info,
				R.drawable.titlebar_pop_session_info));
		return titlePopup;
	}

	public static TitlePopup historyPop6(Context context, boolean isShowQjie) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "3", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The qiang_jie item is added only when the flag is false. Session info is always added.
		if (!isShowQjie) {
			titlePopup
					.addAction(new ActionItem(context, R.string.qiang_jie,
							R.drawable.titlebar_pop_qiang_jie));
		}
		titlePopup.addAction(new ActionItem(context,
				R.string.online_session_info,
				R.drawable.titlebar_pop_session_info));
		return titlePopup;
	}

	/**
	 * navBar 第3种排版 拉黑排版 在线
	 * 
	 * @param context
	 * @param balckFunction
	 * @return
	 */

	public static TitlePopup historyPop3(Context context, int balckFunction) {
		// 实例化标题栏弹窗
		TitlePopup titlePopup = new TitlePopup("1", "3", context,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(context, R.string.createGongdan,
				R.drawable.chuanjiangongdan));

		// A balckFunction of 1 adds blacklist and report, as in onLinePop. The unmark item after
		// it is added unconditionally.
		if (balckFunction == 1) {
			titlePopup.addAction(new ActionItem(context,
					R.string.pullToBlacklist,
					R.drawable.titlebar_pop_defriend));
			titlePopup
					.addAction(new ActionItem(context, R.string.online_report,
							R.drawable.titlebar_pop_defriend));
		}
		titlePopup.addAction(new ActionItem(context, R.string.nomarkUser,
				R.drawable.titlebar_pop_mark_cancel));

		titlePopup.addAction(new ActionItem(context,
				R.string.online_session_info,
				R.drawable.titlebar_pop_session_info));

		return titlePopup;
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {

		// Without an adapter it returns 0 and leaves the layout untouched.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Passing a null convertView inflates a fresh view for every row, so cost grows with
			// the adapter count.
			View listItem = listAdapter.getView(i, null, listView);

			// Rows without layout params get a 500x50 set before measuring. measure(0, 0) passes
			// UNSPECIFIED specs, so each row reports its natural height.
			if (listItem.getLayoutParams() == null) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(500,
						50));
			}
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// The list must already have layout params, for example from being attached to a parent,
		// or setting height fails.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 60px with a 2px divider give 180
		// + 2*2 = 184. With an empty adapter the divider term is dividerHeight times -1.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		return params.height;
	}



	/**
	 * 获取栈顶的Activity类名
	 * 
	 * @param mcontext
	 * @return
	 */
	public static String getRunningActivityName(Context mcontext) {
		// "activity" is the value of Context.ACTIVITY_SERVICE.
		ActivityManager am = (ActivityManager) mcontext
				.getSystemService("activity");
		if (am == null)
			return "";
		// getRunningTasks(1) asks only for the top task. get(0) throws IndexOutOfBoundsException
		// if the list is empty. On newer Android the list is limited to the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> r = am.getRunningTasks(1);
		return r.get(0).topActivity.getClassName();
	}

	/**
	 * 判断App是否位于后台 true:不在前台 false:在前台
	 */
	@Deprecated
	@SuppressWarnings("deprecation")
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			// An empty task list, or a missing ActivityManager, yields false, meaning foreground.
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).topActivity;
				// It returns true only when the top task's package differs from this app's
				// package.
				if (!topActivity.getPackageName().equals(
						context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			// With no process list it reports foreground, returning false.
			if (appProcesses == null || appProcesses.size() == 0) {
				return false;
			}
			// Only the first foreground process found decides the result: false when its name
			// equals this package name, otherwise true.
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return !appProcess.processName.equals(context.getPackageName());
				}
			}
		}
		// It also returns false when no process is marked IMPORTANCE_FOREGROUND, or when there is
		// no ActivityManager.
		return false;
	}

	public static boolean isScreenLock(Context context) {
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (mKeyguardManager != null) {
			// This is true while the keyguard restricts input. A missing KeyguardManager counts as
			// unlocked.
			return mKeyguardManager.inKeyguardRestrictedInputMode();
		} else {
			return false;
		}
	}

	/**
	 * 隐藏手机或座机号码中的某些位数
	 * @param phoneNum
	 * @param hiddenFlag
	 * @return
	 */
	public static String hidePhone(String phoneNum, int hiddenFlag){
		// Null and empty input both return an empty string.
		if (TextUtils.isEmpty(phoneNum)) return "";
		String retVal = "";
		String ORI_STR = phoneNum ;
		// Non-numeric input is returned unchanged. isInteger also accepts a leading sign, so
		// "+12345" passes, and the sign counts toward the lengths below.
		if (!isInteger(ORI_STR)) {
			return ORI_STR;
		}
		// Strings shorter than 5 characters are returned unmasked.
		if(ORI_STR.length()<5){
			return ORI_STR;
		}
		if (1 == hiddenFlag) {
			// With flag 1 and length 5 to 7, the first four characters are masked: "1234567"
			// becomes "****567". With length 8 or more, it keeps everything before the last 8,
			// masks the next four and keeps the last four: "12345678901" becomes "123****8901".
			if (ORI_STR.length() < 8) {
				retVal = "****" + ORI_STR.substring(4, ORI_STR.length());
			} else {
				retVal = ORI_STR
						.substring(0, ORI_STR.length() - 8)
						+ "****"
						+ ORI_STR.substring(
						ORI_STR.length() - 4, ORI_STR.length());
			}

		} else if (2 == hiddenFlag) {
			// With flag 2 the last four characters are masked: "12345" becomes "1****". Any other
			// flag returns the input unchanged.
			retVal = ORI_STR
					.substring(0, ORI_STR.length() - 4)
					+ "****";

		} else {
			retVal = ORI_STR;
		}
		return retVal;
	}


	/**
	 * 判断是否是数字
	 * @param str
	 * @return
     */
	public static boolean isInteger(String str) {
		// The pattern allows an optional sign followed by zero or more digits. So "" and "-" both
		// match, and null input throws from matcher. The pattern is compiled on every call.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}


	public static void main(String[] args) {
	}

	/**
	 * 校验手机号码的有效性
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit. That means an optional leading 0, a prefix of
		// 13, 14, 15, 17, 18 or 19, then exactly nine digits, so 11 digits, or 12 with the 0.
		// "13912345678" matches; "16012345678" does not.
		Pattern p = Pattern.compile("0?(13|14|15|17|18|19)[0-9]{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
