package com.sobot.custom.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sobot.custom.R;

import java.util.ArrayList;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.MsgNotification;

import java.util.List;

/**
 * Helpers of the chat and ticket screens.
 */
public class ChatUtils {

    /** Preference key: whether the logged-in agent has unread ticket notifications. */
    public static String getWorkOrderUnReadKey() {
        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
        return "work_order_unread_" + (user == null ? "" : user.getServiceId());
    }

    /**
     * Asks for the agent's unread ticket notifications and shows the badge view when there are
     * some (with their number when showNum), remembering the state under getWorkOrderUnReadKey.
     */
    public static void getWorkOrderNotifi(Object tag, final Context context, final TextView view, final boolean showNum) {
        HttpManager.getInstance().queryAppMsgInfoList(tag, "", "0", new ResultCallBack<List<MsgNotification>>() {
            @Override
            public void onSuccess(List<MsgNotification> list) {
                int unread = 0;
                if (list != null) {
                    for (MsgNotification notification : list) {
                        if (notification.getReadFlag() == 0) {
                            unread++;
                        }
                    }
                }
                SharedPreferencesUtil.saveBooleanData(context, getWorkOrderUnReadKey(), unread > 0);
                if (view == null) {
                    return;
                }
                if (unread > 0) {
                    if (showNum) {
                        view.setText(unread > 99 ? "99+" : String.valueOf(unread));
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /** The same unread count, shown as the number on a badge (hidden when there is none). */
    public static void getWorkOrderNotifi(Object tag, final Context context, final q.rorbin.badgeview.QBadgeView badge) {
        HttpManager.getInstance().queryAppMsgInfoList(tag, "", "0", new ResultCallBack<List<MsgNotification>>() {
            @Override
            public void onSuccess(List<MsgNotification> list) {
                int unread = 0;
                if (list != null) {
                    for (MsgNotification notification : list) {
                        if (notification.getReadFlag() == 0) {
                            unread++;
                        }
                    }
                }
                SharedPreferencesUtil.saveBooleanData(context, getWorkOrderUnReadKey(), unread > 0);
                if (badge != null) {
                    badge.setBadgeNumber(unread);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * A file path for a picked content address: file addresses give their path; content addresses
     * are copied into the app's cache and that copy's path is given. Null when it cannot be read.
     */
    public static String getPath(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            java.io.File out = new java.io.File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (java.io.OutputStream os = new java.io.FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Marks the date-range choice of the given type (1 today ... 5 custom, in the list's order) in
     * the theme colour and the others in grey.
     */
    public static void setSelectDateColor(int type, List<TextView> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(i == type - 1 ? 0xFF09AEB0 : 0xFF333333);
            list.get(i).setSelected(i == type - 1);
        }
    }

    /**
     * App key of the help chat for the agent's language ("zh" or any other for English), as
     * configured in the app's resources.
     */
    public static String getAPPKEY(String language) {
        android.content.Context c = com.sobot.custom.application.MyApplication.context;
        if (c == null) {
            return "";
        }
        return c.getString("zh".equals(language) ? com.sobot.custom.R.string.help_chat_app_key_zh : com.sobot.custom.R.string.help_chat_app_key_en);
    }

    // ------------------------------------------------------------------ online chat

    /** Whether the company requires a service summary (saved at login as "open_summary_flag"). */
    public static boolean isCanSummary(Context context) {
        return SharedPreferencesUtil.getBooleanData(context, "open_summary_flag", false);
    }

    /**
     * The avatar for a visitor's channel (usource): 0 web, 1 WeChat, 2 app, 3 Weibo, 4 mobile web;
     * the grey variant while the visitor is offline.
     */
    public static int getUserAvatorWithSource(int source, boolean isOnline) {
        switch (source) {
            case 1:
                return isOnline ? com.sobot.custom.R.drawable.avatar_wechat_online : com.sobot.custom.R.drawable.avatar_wechat_offline;
            case 2:
                return isOnline ? com.sobot.custom.R.drawable.avatar_app_online : com.sobot.custom.R.drawable.avatar_app_offline;
            case 3:
                return isOnline ? com.sobot.custom.R.drawable.avatar_weibo_online : com.sobot.custom.R.drawable.avatar_weibo_offline;
            case 4:
                return isOnline ? com.sobot.custom.R.drawable.avatar_phone_online : com.sobot.custom.R.drawable.avatar_phone_offline;
            default:
                return isOnline ? com.sobot.custom.R.drawable.avatar_computer_online : com.sobot.custom.R.drawable.avatar_computer_offline;
        }
    }

    public static int getUserAvatorWithSource(String source, boolean isOnline) {
        int s = 0;
        try {
            s = Integer.parseInt(source);
        } catch (Exception ignored) {
        }
        return getUserAvatorWithSource(s, isOnline);
    }

    /**
     * The conversation row's preview of its last message: the text itself, or a bracketed kind
     * for pictures, files, voice and video; prefix goes in front when given.
     */
    public static String getChatHintStr(Context context, int type, com.sobot.custom.model.PushMessageModel model, String prefix) {
        if (model == null) {
            return "";
        }
        String text;
        com.sobot.custom.model.ChatMessageMsgModel msg = model.getMessage();
        // a pushed message (content and msgType set as it arrives) replaces the row's last message
        boolean pushed = !android.text.TextUtils.isEmpty(model.getContent());
        int msgType = msg != null && !pushed ? msg.getMsgType() : model.getMsgType();
        switch (msgType) {
            case 1:
                text = context.getString(com.sobot.custom.R.string.chat_hint_picture);
                break;
            case 2:
                text = context.getString(com.sobot.custom.R.string.chat_hint_file);
                break;
            case 3:
                text = context.getString(com.sobot.custom.R.string.chat_hint_voice);
                break;
            case 4:
                text = context.getString(com.sobot.custom.R.string.chat_hint_video);
                break;
            default:
                if (pushed) {
                    text = model.getContent();
                } else if (msg != null && msg.getContent() != null && !android.text.TextUtils.isEmpty(msg.getContent().toString())) {
                    text = msg.getContent().toString();
                } else if (!android.text.TextUtils.isEmpty(model.getLastMsg())) {
                    text = model.getLastMsg();
                } else {
                    text = "";
                }
        }
        return android.text.TextUtils.isEmpty(prefix) ? text : prefix + text;
    }

    /** The title line of a multi-round robot answer: its remind text, else its answer strip. */
    public static String getMultiMsgTitle(com.sobot.custom.model.SobotMultiDiaRespInfo info) {
        if (info == null) {
            return "";
        }
        if (!"000000".equals(info.getRetCode()) && !android.text.TextUtils.isEmpty(info.getRetErrorMsg())) {
            return info.getRetErrorMsg();
        }
        return info.getAnswerStrip() == null ? "" : info.getAnswerStrip();
    }

    /**
     * Markdown of an AI answer turned into the HTML the rich-text view renders: bold, line breaks
     * and links.
     */
    public static String parseMarkdownData(String content) {
        if (content == null) {
            return null;
        }
        String html = content.replaceAll("\\*\\*(.+?)\\*\\*", "<b>$1</b>");
        html = html.replaceAll("\\[([^\\]]+)\\]\\((https?://[^)]+)\\)", "<a href=\"$2\">$1</a>");
        return html.replace("\n", "<br/>");
    }

    /**
     * Revokes the agent's message; on success the row shows as revoked.
     */
    public static void revokeMsg(com.sobot.custom.model.UserInfo userInfo, final Context context, final android.widget.BaseAdapter adapter,
                                 final com.sobot.custom.model.ChatMessageModel chatMsg, int position) {
        if (chatMsg == null || userInfo == null) {
            return;
        }
        HttpManager.getInstance().revokeMsg(context, chatMsg.getMsgId(), userInfo.getId(), chatMsg.getCid(),
                new com.sobot.custom.api.callback.JsonCallback<com.sobot.custom.model.base.SobotResponse<com.sobot.custom.model.CommonModel>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<com.sobot.custom.model.base.SobotResponse<com.sobot.custom.model.CommonModel>> response) {
                        if (response.body() != null && "1".equals(response.body().code)) {
                            chatMsg.setRevokeFlag(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, response.body() == null ? "" : response.body().msg);
                        }
                    }
                });
    }

    /** Marks which unit types lead to a further level (node flag "1") as openable. */
    public static void setUnitTypeLevel(List<com.sobot.custom.model.UnitTypeInfoModel> list) {
        if (list == null) {
            return;
        }
        for (com.sobot.custom.model.UnitTypeInfoModel m : list) {
            m.setClickable("1".equals(m.getNodeFlag()));
        }
    }

    /** The service classifications last loaded, shared by the classification screens. */
    public static java.util.ArrayList<com.sobot.custom.model.ServiceSummaryClassifiesModel> classifiesModels = new java.util.ArrayList<>();

    private static final String SEARCH_HISTORY = "sobot_knowledge_search_history";

    /** The knowledge searches made so far, newest first, as "[word]" entries. */
    public static List<String> getSearchHistory(Context context) {
        List<String> list = new java.util.ArrayList<>();
        String saved = SharedPreferencesUtil.getStringData(context, SEARCH_HISTORY, "");
        if (!android.text.TextUtils.isEmpty(saved)) {
            for (String w : saved.split("\n")) {
                if (!w.isEmpty()) {
                    list.add("[" + w + "]");
                }
            }
        }
        return list;
    }

    /** Adds the word to the search history, or removes it when it is already there. */
    public static void saveSearchHistory(Context context, String word) {
        List<String> words = new java.util.ArrayList<>();
        for (String w : getSearchHistory(context)) {
            words.add(w.substring(1, w.length() - 1));
        }
        if (!words.remove(word)) {
            words.add(0, word);
        }
        SharedPreferencesUtil.saveStringData(context, SEARCH_HISTORY, android.text.TextUtils.join("\n", words));
    }

    /** The icon of a file type (see FileTypeConfig). */
    public static int getFileIcon(Context context, int fileType) {
        return com.sobot.chat.utils.ChatUtils.getFileIcon(context, fileType);
    }

    /**
     * Fetches the company's custom agent statuses and keeps them as "serviceStatusList" for the
     * status menus.
     */
    public static void getServiceStatusList(Object tag) {
        HttpManager.getInstance().getServiceStatus(tag, new com.sobot.custom.api.callback.JsonCallback<com.sobot.custom.model.base.SobotResponse<List<com.sobot.custom.model.ServiceStatus>>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<com.sobot.custom.model.base.SobotResponse<List<com.sobot.custom.model.ServiceStatus>>> response) {
                if (response.body() != null && response.body().data != null) {
                    SharedPreferencesUtil.saveObject(com.sobot.custom.application.MyApplication.getInstance(), "serviceStatusList", response.body().data);
                }
            }
        });
    }

    /**
     * Shows where the visitor came from in the text view: the search engine (and keyword) when
     * the source type is "1" (search), else the referring page. Returns the source type.
     */
    public static String setVisitSourceType(String visitSourceType, String searchSource,
                                            com.sobot.custom.model.VisitMsgBean bean, TextView view) {
        if (view == null) {
            return visitSourceType;
        }
        view.setVisibility(View.VISIBLE);
        String text;
        if ("1".equals(visitSourceType)) {
            String engine = !android.text.TextUtils.isEmpty(searchSource) ? searchSource : (bean == null ? null : bean.getSearchEngine());
            String keyword = bean == null ? null : bean.getKeyWord();
            text = (android.text.TextUtils.isEmpty(engine) ? "--" : engine)
                    + (android.text.TextUtils.isEmpty(keyword) ? "" : " (" + keyword + ")");
        } else {
            text = bean == null || android.text.TextUtils.isEmpty(bean.getVisitSourcePage()) ? "--" : bean.getVisitSourcePage();
        }
        view.setText(text);
        return visitSourceType;
    }

    public static String setVisitSourceType(Context context, String visitSourceType, String searchSource,
                                            com.sobot.custom.model.VisitMsgBean bean, TextView view) {
        return setVisitSourceType(visitSourceType, searchSource, bean, view);
    }

}
