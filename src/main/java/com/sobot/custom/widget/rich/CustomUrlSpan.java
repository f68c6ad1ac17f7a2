/*
 * Link span that draws in a fixed color without underline and, on click, shows a popup of a
 * visitor's source page, search engine, keyword and UTM fields. The span's URL picks the path. One
 * URL reads a VisitMsgBean passed in as data and shows it at once. The other takes a
 * VisitTrailModel, queries the conversation by its uid and cid through HttpManager, and shows the
 * returned visit message. Both paths end in showPopWindow, which fills one inflated view that the
 * span keeps and reuses, anchored at the TextView given to the constructor.
 */
package com.sobot.custom.widget.rich;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.UserUserConversationModel;
import com.sobot.custom.model.UserUserConversationModelResult;
import com.sobot.custom.model.VisitMsgBean;
import com.sobot.custom.model.VisitTrailModel;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SmartPopupWindowUtil;

public class CustomUrlSpan<T> extends URLSpan {
    private T data;
    private TextView widget;
    private Context context;
    private int color;
    private HtmlTools htmlTools;
    private String type;
    /**
     * Popup content view, inflated on the first show and reused by later clicks on the same span.
     */
    private View view = null;

    public CustomUrlSpan(Context context, String url, int color) {
        super(url);
        this.context = context;
        // The color argument is a color resource id; it is resolved to a color value once here,
        // and updateDrawState then applies that value.
        this.color = context.getResources().getColor(color);
    }

    /**
     * Only this constructor sets the anchor widget, data and type; with the shorter one, data
     * stays null, so onClick matches neither data type and does nothing.
     */
    public CustomUrlSpan(Context context, String url, int color, TextView widget, T data,String type) {
        this(context, url, color);
        this.data = data;
        this.widget = widget;
        this.type = type;
        htmlTools = new HtmlTools(MyApplication.context);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
            if (url.equals("sobotCustom:showBrowserInfo")) {
                if (data instanceof VisitMsgBean) {
                    VisitMsgBean qb = (VisitMsgBean) data;
                    int xType = 0;
                    // type sets the left shift in dp: "1" and "3" give 260, "2" gives 175, and any
                    // other value leaves 0. For example, type "2" at density 2 gives an x offset
                    // of about -350 px.
                    switch (type){
                        case "1":
                            xType = 260;
                            break;
                        case "2":
                            xType = 175;
                            break;
                        case "3":
                            xType = 260;
                            break;
                    }
                    showPopWindow(qb,-ScreenUtils.dip2px(MyApplication.context, xType),0);
                }
            } else if (url.equals("sobotCustom:showBrowserInfoDosearch")) {
                if (data instanceof VisitTrailModel) {
                    VisitTrailModel qb = (VisitTrailModel) data;
                    // The query is asynchronous, so the popup appears only later, from onSuccess,
                    // and only when the response code is "1" and data is present. The loading and
                    // failure callbacks do nothing, so a failed query shows no popup.
                    HttpManager.getInstance().queryConMsg(null, qb.getUid(), qb.getCid(), new ResultCallBack<UserUserConversationModelResult>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(UserUserConversationModelResult result) {
                            if ("1".equals(result.getCode())) {
                                UserUserConversationModel resultModel = result.getData();
                                if (resultModel != null) {
                                    showPopWindow(resultModel.getVisitMsg(),-ScreenUtils.dip2px(MyApplication.context, 45),0);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String des) {

                        }
                    });


                }
            }

    }

    /**
     * Shows "-" for a null or empty field, so every row of the popup has visible text.
     */
    private String formatStr(String str){
        return TextUtils.isEmpty(str) ? "-" : str;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces URLSpan's default link color and underline with the resolved color and no
        // underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }


    /**
     * 显示多功能框
     */
    private void showPopWindow(VisitMsgBean bean, int x, int y) {
        // A reused view may still be attached to the previous popup, and a view can have only one
        // parent, so it is detached before it is shown again.
        if (view == null) {
            view = View.inflate(context, R.layout.fragment_user_conversation_search, null);
        } else {
            CommonUtils.removeSelfFromParent(view);
        }
        final TextView tv_visitSourcePage = (TextView) view.findViewById(R.id.tv_visitSourcePage);
        TextView tv_searchEngine = (TextView) view.findViewById(R.id.tv_searchEngine);
        TextView tv_keyword = (TextView) view.findViewById(R.id.tv_keyword);
        TextView tv_utmSource = (TextView) view.findViewById(R.id.tv_utmSource);
        TextView tv_utmMedium = (TextView) view.findViewById(R.id.tv_utmMedium);
        TextView tv_utmTerm = (TextView) view.findViewById(R.id.tv_utmTerm);
        TextView tv_utmContent = (TextView) view.findViewById(R.id.tv_utmContent);
        TextView tv_utmCampaign = (TextView) view.findViewById(R.id.tv_utmCampaign);
        // A null bean returns before anything is shown, so the view keeps the texts from its
        // previous show.
        if (bean == null){
            return;
        }
        tv_visitSourcePage.setText(formatStr(bean.getVisitSourcePage()));

        // Tapping the source page closes the popup and opens the page in WebViewActivity. NEW_TASK
        // is set because the activity is started from the application context, not from an
        // activity.
        tv_visitSourcePage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SmartPopupWindowUtil.dissmissPopupWindow();
                Intent intent = new Intent(MyApplication.context, WebViewActivity.class);
                intent.putExtra("url", bean.getVisitSourcePage());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.context.startActivity(intent);
            }
        });
        // The TextView has no width until it is laid out, so splitting waits for the first layout
        // pass. The listener removes itself first, so the setText below, which causes a new
        // layout, does not run it again.
        tv_visitSourcePage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                tv_visitSourcePage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String newText = autoSplitText(tv_visitSourcePage);
                if (!TextUtils.isEmpty(newText)) {
                    tv_visitSourcePage.setText(newText);
                }
            }
        });
        tv_searchEngine.setText(formatStr(bean.getSearchEngine()));
        tv_keyword.setText(formatStr(bean.getKeyWord()));
        tv_utmSource.setText(formatStr(bean.getUtmSource()));
        tv_utmMedium.setText(formatStr(bean.getUtmMedium()));
        tv_utmTerm.setText(formatStr(bean.getUtmTerm()));
        tv_utmContent.setText(formatStr(bean.getUtmContent()));
        tv_utmCampaign.setText(formatStr(bean.getUtmCampaign()));


        SmartPopupWindowUtil.showTipPopupWindow(widget, view,x,y);

    }

    /**
     * 处理超长字符串无法自动换行问题
     * @param tv
     * @return
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
        // Width available for text, in the same pixel units that measureText returns.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example with tvWidth 100 and each char 30 wide: a, b and c add up to 90 and are
                // kept. d brings the total to 120, so a line break is added and d is measured
                // again from 0, giving "abc\nd".
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Steps back so that the overflowing char is measured again at the start
                        // of the new line. A char wider than tvWidth on its own is still kept at
                        // the start of a line, so this does not repeat.
                        --cnt;
                    }
                }
            }
            // Every source line gets a trailing newline here, including the last one, which the
            // step below drops unless the raw text itself ended with a newline.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }
}
