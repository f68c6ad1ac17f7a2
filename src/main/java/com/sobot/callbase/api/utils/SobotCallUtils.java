/*
 * Formats call timestamps into short display strings, masks phone numbers, checks for integer text
 * and runtime permissions, and opens a date-time picker. The time formatters take epoch
 * milliseconds and choose a pattern by comparing the timestamp's calendar day with today and
 * yesterday. They render through the shared static SimpleDateFormat fields below. Those formatters
 * are shared state: a configured time zone set on one by a formatting call stays on it for every
 * later caller, including calls made when no zone is configured.
 */
package com.sobot.callbase.api.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sobot.callbase.R;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.widget.timePicker.SobotTimePickerView;
import com.sobot.utils.SobotDateUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class SobotCallUtils {
	/**
	 * Each formatter instance is created once, with the device locale read when the class loads;
	 * the record and task formatters call setTimeZone on these instances, so their zone can change
	 * between calls.
	 */
	public static final SimpleDateFormat DATE_FORMAT0 = new SimpleDateFormat(
			"HH:mm", Locale.getDefault());
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat DATE_FORMAT2 = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	public static final SimpleDateFormat DATE_FORMAT3 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat DATE_FORMAT4 = new SimpleDateFormat(
			"mm:ss", Locale.getDefault());
	public static final SimpleDateFormat DATE_FORMAT5 = new SimpleDateFormat(
			"HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat DATE_FORMAT6 = new SimpleDateFormat(
			"MM-dd HH:mm:ss", Locale.getDefault());

	public static final SimpleDateFormat DATE_FORMAT7 = new SimpleDateFormat(
			"MM-dd", Locale.getDefault());

	public static final SimpleDateFormat DATE_FORMAT8 = new SimpleDateFormat(
			"MM-dd HH:mm", Locale.getDefault());

	/**
	 * 验证是否整数
	 *
	 * @param str
	 * @return
	 */
	public static boolean isInteger(String str) {
		// The sign and the digit run are both optional, so "", "+" and "-" also match, while a
		// decimal point, space or letter fails; the pattern is compiled again on every call.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/**
	 * @param phoneNum 电话号码
	 * @param type     1:中间四位隐藏 2：后四位隐藏
	 * @return
	 */
	public static String hidePhone(String phoneNum, int type) {
		// Empty or null input gives "". Text that fails isInteger or has fewer than 5 characters
		// comes back unchanged, and so does input with any type other than 1 or 2.
		if (TextUtils.isEmpty(phoneNum)) {
			return "";
		}
		if (!isInteger(phoneNum)) {
			return phoneNum;
		}
		if (phoneNum.length() < 5) {
			return phoneNum;
		}
		if (1 == type) {
			// Type 1 with 5 to 7 characters hides the first four: "1234567" becomes "****567".
			if (phoneNum.length() < 8) {
				return "****" + phoneNum.substring(4, phoneNum.length());
			} else {
				// With 8 or more characters the four characters before the last four are hidden:
				// "12345678901" gives "123" + "****" + "8901" = "123****8901".
				return phoneNum.substring(0, phoneNum.length() - 8) + "****"
						+ phoneNum.substring(phoneNum.length() - 4,
						phoneNum.length());
			}
		} else if (2 == type) {
			// Type 2 hides the last four: "12345" becomes "1****".
			return phoneNum.substring(0, phoneNum.length() - 4) + "****";
		}
		return phoneNum;
	}

	public static String formatCallRecordTime(Context context, String timeStr) {
		// Long.parseLong throws NumberFormatException for null or non-numeric text, and nothing
		// here catches it.
		long t = Long.parseLong(timeStr);
		return formatCallRecordTime(context, t);
	}

	public static String formatCallRecordTime(Context context, long time) {
		StringBuffer sb = new StringBuffer();
		// All calendars use the configured zone when one is set, otherwise the default zone.
		String zone = CommonUtils.getTimeZone();
		TimeZone tz = SobotStringUtils.isEmpty(zone) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
		Calendar today = Calendar.getInstance(tz);
		Calendar yesterday = Calendar.getInstance(tz);
		// Yesterday is matched on both year and day of year, so on 1 January a timestamp from 31
		// December of the previous year still lands in the yesterday branch.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar timeCal = Calendar.getInstance(tz);
		Date date = new Date();
		date.setTime(time);
		timeCal.setTime(date);

		// Branches go from newest to oldest. Today gives "HH:mm". Yesterday gives the localized
		// yesterday label, a newline and "HH:mm". An earlier day this year gives "MM-dd", a
		// newline and "HH:mm". Anything else gives "yyyy-MM-dd", a newline and "HH:mm". A later
		// day within this year falls into the third branch.
		if (timeCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& timeCal.get(Calendar.DAY_OF_YEAR) == today
				.get(Calendar.DAY_OF_YEAR)) {
			// With no configured zone the formatter is left as it is, so it keeps any zone an
			// earlier call set instead of returning to the default.
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT0.setTimeZone(TimeZone.getTimeZone(zone));
			}
			sb.append(toDate(time, DATE_FORMAT0));
		} else if (timeCal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& timeCal.get(Calendar.DAY_OF_YEAR) == yesterday
				.get(Calendar.DAY_OF_YEAR)) {
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT0.setTimeZone(TimeZone.getTimeZone(zone));
			}
			sb.append(context.getResources().getString(R.string.sobot_call_yesterday)).append("\n")
					.append(toDate(time, DATE_FORMAT0));
		} else if (timeCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT0.setTimeZone(TimeZone.getTimeZone(zone));
			}
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT7.setTimeZone(TimeZone.getTimeZone(zone));
			}
			sb.append(toDate(time, DATE_FORMAT7)).append("\n")
					.append(toDate(time, DATE_FORMAT0));
		} else {
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT0.setTimeZone(TimeZone.getTimeZone(zone));
			}
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT2.setTimeZone(TimeZone.getTimeZone(zone));
			}
			sb.append(toDate(time, DATE_FORMAT2)).append("\n")
					.append(toDate(time, DATE_FORMAT0));
		}

		return sb.toString();
	}

	public static String formatCallTaskTime(Context context, long time) {
		StringBuffer sb = new StringBuffer();
		String zone = CommonUtils.getTimeZone();
		TimeZone tz = SobotStringUtils.isEmpty(zone) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
		Calendar today = Calendar.getInstance(tz);
		Calendar yesterday = Calendar.getInstance(tz);
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		Calendar timeCal = Calendar.getInstance(tz);
		Date date = new Date();
		date.setTime(time);
		timeCal.setTime(date);

		// There is no today or yesterday case here. A timestamp in this year gives "MM-dd HH:mm"
		// on one line, and one in any other year gives "yyyy-MM-dd HH:mm".
		if (timeCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT8.setTimeZone(TimeZone.getTimeZone(zone));
			}
			sb.append(toDate(time, DATE_FORMAT8));
		} else {
			if (!SobotStringUtils.isEmpty(zone)) {
				DATE_FORMAT3.setTimeZone(TimeZone.getTimeZone(zone));
			}
			sb.append(toDate(time, DATE_FORMAT3));
		}
		return sb.toString();
	}

	public static String toDate(String millisecondDate, SimpleDateFormat format) {
		String time = "";
		try {
			// Any exception, including a NumberFormatException from null or non-numeric text, is
			// printed and swallowed, so the caller gets "" instead of a failure.
			time = format.format(new Date(Long.parseLong(millisecondDate)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String toDate(long millisecondDate, SimpleDateFormat format) {
		String time = "";
		try {
			// Only exceptions thrown by format are caught here; in that case the result is "".
			time = format.format(new Date(millisecondDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 话务记录详情
	 *
	 * @param timeStr
	 * @return
	 */
	public static String formatCallRecordTimeWithSecend(Context context,
														String timeStr) {
		return formatCallRecordTimeWithSecend(context,
				Long.parseLong(timeStr));
	}

	/**
	 * 话务记录详情
	 *
	 * @param timeStr
	 * @return
	 */
	public static String formatCallRecordTimeWithSecend(Context context,
														long timeStr) {
		StringBuffer sb = new StringBuffer();
		// These calendars use the device default zone rather than CommonUtils.getTimeZone(), and
		// no zone is set on the formatters in this method.
		Calendar today = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);

		Calendar timeCal = Calendar.getInstance();
		Date date = new Date();
		date.setTime(timeStr);
		timeCal.setTime(date);

		// Uses the same four-way day split as formatCallRecordTime, but each result stays on one
		// line and the older cases include the time. Today gives "HH:mm" and yesterday gives the
		// label plus " HH:mm". This year gives "MM-dd HH:mm", and other years give "yyyy-MM-dd
		// HH:mm".
		if (timeCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& timeCal.get(Calendar.DAY_OF_YEAR) == today
				.get(Calendar.DAY_OF_YEAR)) {
			sb.append(SobotDateUtil.toDate(timeStr, DATE_FORMAT0));
		} else if (timeCal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
				&& timeCal.get(Calendar.DAY_OF_YEAR) == yesterday
				.get(Calendar.DAY_OF_YEAR)) {
			sb.append(context.getResources().getString(R.string.sobot_call_yesterday) + " ").append(
					SobotDateUtil.toDate(timeStr, DATE_FORMAT0));
		} else if (timeCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			sb.append(SobotDateUtil.toDate(timeStr, DATE_FORMAT8));
		} else {
			sb.append(SobotDateUtil.toDate(timeStr, DATE_FORMAT3));
		}

		return sb.toString();
	}

	/**
	 * 显示标签日期
	 *
	 * @param context
	 * @param view       显示区域
	 * @param selectDate 选中的时间，可为空
	 */
	public static void openTimePickerView(Context context, View view,
										  Date selectDate) {
		Calendar selectedDate;
		selectedDate = Calendar.getInstance(); // 系统当前时间
		// The picker starts at the given date, or at the current time when it is null. The type
		// flags show year, month, day, hour and minute columns, but no seconds column.
		if (selectDate != null) {
			selectedDate.setTime(selectDate);
		}
		// 时间选择器
		SobotTimePickerView pvTime = new SobotTimePickerView.Builder(context,
				new SobotTimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						// The chosen value is written only when the callback's view is a TextView.
						// It uses the "yyyy-MM-dd HH:mm:ss" pattern of DATE_FORMAT, whose zone the
						// record formatters do not change.
						if (v instanceof TextView) {
							TextView tv = (TextView) v;
							tv.setText(DATE_FORMAT.format(date));
						}
					}
				})
				// 年月日时分秒 的显示与否
				.setType(new boolean[]{true, true, true, true, true, false})
				.setLabel("年", "月", "日", "时", "分", "")
				.isCenterLabel(false)
				.setDividerColor(
						context.getResources().getColor(
								R.color.sobot_call_line_color)).setContentSize(17)
				.setSubCalSize(14)
				.setTextColorCenter(
						context.getResources().getColor(R.color.sobot_call_wenzi_gray1))
				.setTextColorOut(
						context.getResources().getColor(R.color.sobot_call_wenzi_gray2))
				.setTitleBgColor(
						context.getResources().getColor(
								R.color.sobot_call_white_to_gray_bg_color))
				.setCancelColor(
						context.getResources().getColor(
								R.color.sobot_call_line_color))
				.setSubmitColor(
						context.getResources().getColor(R.color.sobot_call_wenzi_white))
				.setDate(selectedDate)
				.setBgColor(
						context.getResources().getColor(
								R.color.sobot_call_wenzi_white_to_gray1))
				.setBackgroundId(Integer.MIN_VALUE)
				.setDecorView(null)
				.setLineSpacingMultiplier(2)
				.build();
		pvTime.show(view);
	}

	/**
	 * 判断权限
	 *
	 * @param ctx
	 * @param permissionNeed
	 * @return
	 */
	public static boolean checkPermissions(Context ctx, String[] permissionNeed) {
		// Checking stops at the first permission that is not granted, so later permissions are
		// neither checked nor logged; an empty array returns true.
		for (String permission : permissionNeed) {
			int perm = ContextCompat.checkSelfPermission(ctx, permission);
			if (!(perm == PackageManager.PERMISSION_GRANTED)) {
				SobotLogUtils.d("Permission " + permission + " is denied");
				return false;
			} else {
				SobotLogUtils.d("Permission " + permission + " is granted");
			}
		}
		return true;
	}

}
