/*
 * Renders one email message, and optionally a quoted earlier message, in a WebView by building a
 * whole HTML page in Java and loading it. onCreate reads the model and three localized labels;
 * initView then sets up the WebView before initData assembles the header, body, collapsible quoted
 * section and attachment lists. Attachments are written into inline JavaScript arrays that the
 * page script turns into clickable cards. A card click navigates the WebView to the file URL, and
 * downloads are handed to a VIEW intent. File chooser requests from the page are answered in
 * onActivityResult through a stored callback.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.model.ChatMessageEmailModel;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.update.utils.AppUpdateUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Owns the WebView for its whole life: it creates the settings, loads the page once, forwards
 * pause and resume, and detaches and destroys the view.
 */
public class SobotEmailMsgActivity extends TitleActivity {

    private WebView mWebView;
    /**
     * Single-Uri chooser callback; onActivityResult answers it and clears it in the same way as
     * uploadMessageAboveL.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback taken from onShowFileChooser and held until the chooser activity returns. It is
     * answered once and then nulled, so a later request starts clean.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Links the startActivityForResult call in chooseAlbumPic to the branch in onActivityResult
     * that feeds the stored callback.
     */
    private static final int REQUEST_CODE_ALBUM = 0x111;
    /**
     * Null when the intent has no "emailModel" extra; initData then loads nothing and the WebView
     * stays empty.
     */
    private ChatMessageEmailModel emailModel;
    /**
     * Labels looked up by key through the base activity's getString(String). sendName prefixes the
     * receiver line, themeName prefixes the subject line, and emailTip is the text of the
     * quoted-message toggle.
     */
    private String sendName;
    private String themeName;
    private String emailTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_msg);
        // The cast gives null rather than failing when the extra is missing; every later step
        // checks emailModel first.
        emailModel = (ChatMessageEmailModel) getIntent().getSerializableExtra("emailModel");

        // The labels must be read before initView, because initData formats them straight into the
        // HTML.
        sendName = getString("app_msg_email_sender");
        themeName = getString("app_msg_email_them");
        emailTip = getString("app_hide_email_content");


        // initView configures the WebView and only then calls initData, so JavaScript is already
        // enabled when the page loads.
        initView();
    }


    protected void initView() {
        mWebView = (WebView) findViewById(R.id.sobot_webView);
        // Settings must be in place before the load in initData; a page loaded with JavaScript
        // disabled would show no cards and a dead toggle.
        initWebView();
        initData();
    }


    protected void initData() {
        // With no model, the title stays unchanged and no page is loaded.
        if (emailModel != null) {
            setTitle(emailModel.getEmailTitle());
            int c = getResources().getColor(R.color.sobot_black);
            StringBuffer sb = new StringBuffer();
            // Each channel is written in hex without zero padding, so pure black gives "#000".
            sb.append("#").append(Integer.toHexString(Color.red(c))).append(Integer.toHexString(Color.green(c))).append(Integer.toHexString(Color.blue(c)));
            // Header fields are HTML-escaped so a name containing < or & shows as text. A null
            // field becomes the literal text "null" through String.valueOf.
            String userName = escapeHtml(emailModel.getSenderName());
            // Header block: a bold sender line with the address, then the receiver line prefixed
            // by sendName. The subject and a divider are appended below.
            String sendUserStr = "<div\">\n" +
                    "<div style=\"font-size: 15px; color: #15192A; padding: 1px;\"><b>" + userName + " </b> <" + escapeHtml(emailModel.getSenderEmail()) + "></div>\n" +
                    "<div style=\"font-size: 12px; color: #A7A4A4; padding: 1px;\"><b>" + sendName + ":" + escapeHtml(emailModel.getReceiveName()) + " <" + escapeHtml(emailModel.getReceiveEmail()) + "></div>\n";
            // The subject row is added only when the title has text. An empty title still reaches
            // setTitle above.
            if (SobotStringUtils.isNoEmpty(emailModel.getEmailTitle())) {
                sendUserStr = sendUserStr + "<div style=\"font-size: 12px; color: #A7A4A4; padding: 1px;\"><b>" + themeName + ":</b>" + escapeHtml(emailModel.getEmailTitle()) + "</div>\n";
            }
            // The divider rule and the closing tag end the header block in every case.
            sendUserStr += "<hr style=\"border: 0; border-top: 0.5px solid #D6D6D6; width: 80%; margin: 12px auto;\">\n" +
                    "</div>\n";
            // The body is kept as markup, unlike the escaped header fields, so its formatting
            // renders. Scripts inside it are stopped by the nonce policy set below.
            String htmlStr = emailModel.getContent();
            // empty arrays keep the page script running when there are no attachments
            String topFileArrStr = "    const files = [];\n";
            // Builds a JavaScript array literal of {url, name, size} objects for the top-level
            // attachments. The trailing comma after the last element is legal in JavaScript.
            if (emailModel.getEmailAttachments() != null && emailModel.getEmailAttachments().size() > 0) {
                topFileArrStr = "    const files = [\n";
                for (ChatMessageFileModel item : emailModel.getEmailAttachments()) {
                    // Name and size are HTML-escaped first because the page inserts them through
                    // innerHTML, then JS-escaped for the string literal. For example, a"b<c>.pdf
                    // becomes a&quot;b&lt;c&gt;.pdf. The URL only goes into dataset.url, so it is
                    // JS-escaped alone.
                    String itemStr = String.format(" { url: \"%s\", name: \"%s\", size:\"%s\" },\n",
                            escapeJs(item.getUrl()), escapeJs(escapeHtml(item.getFileName())), escapeJs(escapeHtml(item.getFileSize())));
                    topFileArrStr += itemStr;
                }
                topFileArrStr += "    ];\n";
            }

            // Defaults for a message with no quoted message: no collapsible section, and an empty
            // filesArr so the second forEach in the page script still runs.
            String openHtmlStr = "";
            String botFileArrStr = "    const filesArr = [];\n";
            List<ChatMessageFileModel> botFileArr = new ArrayList<>();
            // The appoint message is shown as a quoted section under the body, with its own
            // header, content and attachment cards.
            if (emailModel.getAppointMessage() != null) {
                String c1 = "";
                // c1 stays empty when the quoted content is blank; that, together with no
                // attachments, later removes the whole section.
                if (SobotStringUtils.isNoEmpty(emailModel.getAppointMessage().getContent())) {
                    c1 = emailModel.getAppointMessage().getContent();
                }
                // The quoted attachments are serialized the same way as the top ones, into
                // filesArr. The page script renders them into the #fileCardsFrom div inside the
                // quoted block.
                if (emailModel.getAppointMessage().getEmailAttachments() != null && emailModel.getAppointMessage().getEmailAttachments().size() > 0) {
                    botFileArr = emailModel.getAppointMessage().getEmailAttachments();
                    botFileArrStr = "    const filesArr = [\n";
                    for (int i = 0; i < botFileArr.size(); i++) {
                        String itemStr = String.format(" { url: \"%s\", name: \"%s\", size:\"%s\" },\n",
                                escapeJs(botFileArr.get(i).getUrl()), escapeJs(escapeHtml(botFileArr.get(i).getFileName())), escapeJs(escapeHtml(botFileArr.get(i).getFileSize())));
                        botFileArrStr += itemStr;
                    }
                    botFileArrStr += "    ];\n";
                }


                // The sender name is escaped here, but c1 is placed into the template as markup.
                String pUName = escapeHtml(emailModel.getAppointMessage().getSenderName());
                String botSendUserStr;
                // Two templates are used. With a subject, rows get 8px padding and a themeName
                // row. Without one, rows get 1px padding and there is no subject row. Both include
                // the #fileCardsFrom container.
                if (emailModel.getAppointMessage() != null && SobotStringUtils.isNoEmpty(emailModel.getAppointMessage().getEmailTitle())) {
                    botSendUserStr = String.format(
                            "<div\">\n" +
                                    "<div style=\"font-size: 15px; color: #15192A; padding: 8px;\"><b>%s </b> <%s></div>\n" +
                                    "<div style=\"font-size: 12px; color: #A7A4A4; padding: 8px;\"><b>%s:%s <%s></div>\n" +
                                    "<div style=\"font-size: 12px; color: #A7A4A4; padding: 8px;\"><b>%s:</b>%s</div>\n" +
                                    "<div class=\"body\">\n" +
                                    "<div style=\"font-size: 15px; color: #15192A; padding: 1px;\"><p>%s&gt;</p></div>\n" +

                                    "<div style=\"font-size: 15px; color: #15192A; padding: 1px;\"><div id=\"fileCardsFrom\"></div></div>\n" +
                                    "</div>\n" +
                                    "</div>\n",
                            pUName, escapeHtml(emailModel.getAppointMessage().getSenderEmail()), sendName, escapeHtml(emailModel.getAppointMessage().getReceiveName()),
                            escapeHtml(emailModel.getAppointMessage().getReceiveEmail()), themeName, escapeHtml(emailModel.getAppointMessage().getEmailTitle()),
                            c1
                    );
                } else {
                    // A variant with no subject row, so an empty quoted title adds no "themeName:"
                    // line.
                    botSendUserStr = String.format(
                            "<div\">\n" +
                                    "<div style=\"font-size: 15px; color: #15192A; padding: 1px;\"><b>%s </b> <%s></div>\n" +
                                    "<div style=\"font-size: 12px; color: #A7A4A4; padding: 1px;\"><b>%s:%s <%s></div>\n" +
                                    "<div class=\"body\">\n" +
                                    "<div style=\"font-size: 15px; color: #15192A; padding: 1px;\"><p>%s</p></div>\n" +
                                    "<div style=\"font-size: 15px; color: #15192A; padding: 1px;\"><div id=\"fileCardsFrom\"></div></div>\n" +
                                    "</div>\n" +
                                    "</div>\n",
                            pUName, escapeHtml(emailModel.getAppointMessage().getSenderEmail()), sendName, escapeHtml(emailModel.getAppointMessage().getReceiveName()), escapeHtml(emailModel.getAppointMessage().getReceiveEmail()),
                            c1
                    );

                }
                // Icons are embedded as base64 data: URIs, so the page, loaded with an about:blank
                // base and file access disabled, needs no resource URLs.
                Drawable drawable = getResources().getDrawable(R.drawable.app_email_black_icon);
                String iconBase64 = AppUpdateUtils.drawableToBase64(drawable);

                Drawable drawable1 = getResources().getDrawable(R.drawable.app_email_right);
                String rIconBase64 = AppUpdateUtils.drawableToBase64(drawable1);

                // A collapsible block: a toggle bar with an icon, the emailTip label and an arrow,
                // then the #toggleContent div holding the quoted message. CSS starts that div at
                // height 0, and the page script adds the open class to show it and rotate the
                // arrow.
                openHtmlStr = String.format(
                        "<div class=\"sobotAppBtn\" id=\"sobotButton\">\n" +
                                "<div class=\"toggle-button\">\n" +
                                " <div class=\"left\">\n" +
                                "<img src='data:image/png;base64,%s' style=\"width: 12px; height: 9px;\">\n" +
                                "<span class=\"leftText\" style=\"padding: 0px 7px;\">%s</span>\n" +
                                "</div>\n" +
                                "<img class=\"right\" src='data:image/png;base64,%s' style=\"width: 6px; height: 9px;\">\n" +
                                "</div>\n" +
                                "  <div class=\"content\" id=\"toggleContent\">\n" +
                                " %s\n" +
                                "  </div>\n" +
                                "</div>\n",
                        iconBase64, emailTip, rIconBase64, botSendUserStr);
                // When the quoted message has neither text nor attachments, the section is
                // dropped. filesArr is then empty, so the script never touches the missing
                // #fileCardsFrom, and the null check on toggleButton skips the listener.
                if (SobotStringUtils.isEmpty(c1) && botFileArr.isEmpty()) {
                    openHtmlStr = "";
                }
            }
            // The card icon is reused for both attachment lists; it is passed twice to the format
            // call below.
            Drawable drawable = getResources().getDrawable(R.drawable.app_email_file);
            String fileBase64 = AppUpdateUtils.drawableToBase64(drawable);

            // Limits images and videos to the viewport so large media in the body does not force
            // horizontal scrolling. imgReset applies the same cap again once the page has finished
            // loading.
            String cssStr = "            img{\n" +
                    "                width: auto;\n" +
                    "                height:auto;\n" +
                    "                max-height: 100%;\n" +
                    "                max-width: 100%;\n" +
                    "            }" +
                    "            video{\n" +
                    "                width: auto;\n" +
                    "                height:auto;\n" +
                    "                max-height: 100%;\n" +
                    "                max-width: 100%;\n" +
                    "            }";
            // A fresh random nonce is made for each load. The CSP meta allows only scripts that
            // carry it, so script tags inside the body or quoted content do not run while the
            // page's own script does. The UUID yields 32 hex characters once its hyphens are
            // removed.
            String scriptNonce = UUID.randomUUID().toString().replace("-", "");
            // Format arguments, in order: CSS, header, body, quoted section, emailTip twice for
            // the toggle label, both array literals, then the icon twice. Parts containing %, such
            // as the CSS with its 100% values, are passed as arguments rather than concatenated,
            // because String.format would read a bare % as a conversion. Because the script
            // defines both arrays before the card loops and attaches click listeners last,
            // querySelectorAll('.file-card') covers the cards from both lists.
            String htmlString = String.format("<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "    <head>\n" +
                    "        <meta charset=\"utf-8\">\n" +
                    "        <meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'nonce-" + scriptNonce + "'; object-src 'none'\">\n" +
                    "  <title></title>\n" +
                    "  <style>\n" +
                    "%s" +
                    "    .content {\n" +
                    "      height: 0; /* 初始高度为0（隐藏） */\n" +
                    "      overflow: hidden; /* 超出部分隐藏 */\n" +
                    "      transition: max-height 0.3s ease; /* 平滑过渡效果 */\n" +
                    "      background-color: #EFF3FA;\n" +
                    "      padding: 0 15px; /* 初始无上下内边距 */\n" +
                    "    }\n" +
                    "\n" +
                    "    .content.open {\n" +
                    "      height: auto; /* 根据内容调整最大高度 */\n" +
                    "      padding: 10px 30px; /* 上下内边距10px，左右内边距30px */\n" +
                    "    }\n" +
                    " .sobotAppBtn{\n" +
                    "  background-color: #EFF3FA;\n" +
                    "   padding: 10 10px;\n" +
                    "  }\n" +
                    "\n" +
                    "    .toggle-button {\n" +
                    "      display: inline-block;\n" +
                    "      padding: 10px 20px;\n" +
                    "      font-size: 12px;\n" +
                    "      color: #161616;\n" +
                    "      background-color: #EFF3FA;\n" +
                    "      border: none;\n" +
                    "      border-radius: 5px;\n" +
                    "      cursor: pointer;\n" +
                    "      transition: background-color 0.3s ease;\n" +
                    "      display: flex;\n" +
                    "      align-items: center;\n" +
                    "      justify-content: space-between;\n" +
                    "    }\n" +
                    "\n" +
                    "    .toggle-button:hover {\n" +
                    "      background-color: #EFF3FA;\n" +
                    "    }\n" +
                    "    .file-card {\n" +
                    "      display: flex;\n" +
                    "      align-items: center;\n" +
                    "      border: 1px solid #D9D9D9;\n" +
                    "      border-radius: 4px;\n" +
                    "      padding: 0px 10px;\n" +
                    "      margin: 10px 0;\n" +
                    "      background-color: #ffffff;\n" +
                    "    }\n" +
                    "\n" +
                    "   .file-icon {\n" +
                    "   flex: 0 0 auto; \n" +
                    "   font-size: 20px;\n" +
                    "    }\n" +
                    "\n" +
                    "    .file-details {\n" +
                    "      flex: 1;\n" +
                    "    }\n" +
                    "\n" +
                    "    .file-details h4 {\n" +
                    "      margin: 0 0 5px;\n" +
                    "      font-size: 16px;\n" +
                    "      color: #333;\n" +
                    "    }\n" +
                    "\n" +
                    "    .file-details p {\n" +
                    "      margin: 0;\n" +
                    "      font-size: 14px;\n" +
                    "      color: #666;\n" +
                    "    }\n" +
                    "\n" +
                    "    .file-actions a {\n" +
                    "      text-decoration: none;\n" +
                    "      color: #007BFF;\n" +
                    "      font-weight: bold;\n" +
                    "    }\n" +
                    "\n" +
                    "    .file-actions a:hover {\n" +
                    "      text-decoration: underline;\n" +
                    "    }\n" +
                    " .file-text {\n" +
                    " flex: 1; /* 动态占用多余空间 */\n" +
                    " text-align: left; /* 左对齐 */\n" +
                    " white-space: nowrap; /* 禁止文本折行 */\n" +
                    " overflow: hidden; /* 超出隐藏 */\n" +
                    " text-overflow: ellipsis; /* 显示省略号 */\n" +
                    " color: #15192A;\n" +
                    " font-size: 14px;\n" +
                    " }\n" +
                    " .file-right-text {\n" +
                    " flex: 0 0 auto; /* 宽度随内容动态调整 */\n" +
                    " text-align: right; /* 右对齐 */\n" +
                    " margin-left: 10px;\n" +
                    " margin-right: 0px;\n" +
                    " font-size: 12px;\n" +
                    " color: #A7A4A4;\n" +
                    " }\n" +

                    ".toggle-button .left {\n" +
                    " display: flex;\n" +
                    " align-items: center;\n" +
                    " }\n" +

                    ".toggle-button .right {\n" +
                    "transition: all 0.03s;\n" +
                    "}\n" +

                    ".toggle-button.open .right {\n" +
                    "transform: rotate(90deg);\n" +
                    "}\n" +

                    ".body {\n" +
                    " border-left: 1px solid #ccc;\n" +
                    " margin-top: 5px;\n" +
                    " padding-left: 10px;\n" +
                    "}\n" +

                    "  </style>\n" +
                    "</head>\n" +
                    "<body>\n" + "%s\n" +
                    "%s\n" +
                    "  <div id=\"fileCards\"></div>\n" +
                    "%s\n" +
                    "\n" +
                    "  <script nonce=\"" + scriptNonce + "\">\n" +

                    "" +
                    "function toggleContent() {\n" +
                    "const content = document.getElementById('toggleContent');\n" +
                    "const button = document.querySelector('.toggle-button');\n" +
                    "const buttonLeft = document.querySelector('.toggle-button .leftText');\n" +

                    "if (content.classList.contains('open')) {\n" +
                    " button.classList.remove('open'); // 收起\n" +
                    " content.classList.remove('open'); // 收起\n" +
                    " buttonLeft.textContent = '%s';\n" +
                    " } else {\n" +
                    "button.classList.add('open'); // 展开\n" +
                    "content.classList.add('open'); // 展开\n" +
                    " buttonLeft.textContent = '%s';\n" +
                    " }\n" +
                    "}\n" +
                    "const toggleButton = document.querySelector('#sobotButton .toggle-button');\n" +
                    "if (toggleButton) { toggleButton.addEventListener('click', toggleContent); }\n" +
                    "    // 示例文件列表1\n" +
                    "    %s" +
                    "    // 示例文件列表2\n" +
                    "    %s\n" +
                    "    // 文件类型图标映射\n" +
                    "    const fileIcons = {\n" +
                    "      default: \"📎\",\n" +
                    "      iconImg:\"📂\"\n" +
                    "    };\n" +
                    "\n" +
                    "    // 创建文件卡片\n" +
                    " const fileCardsContainer = document.getElementById(\"fileCards\");\n" +
                    "   files.forEach(file => {\n" +
                    "     const fileExtension = file.name.split(\".\").pop().toLowerCase();\n" +
                    "     const fileIcon = fileIcons.default;\n" +
                    "    const fileCard = document.createElement(\"div\");\n" +
                    "     fileCard.classList.add(\"file-card\");\n" +
                    "     fileCard.innerHTML = `\n" +
                    "   <img src='data:image/png;base64,%s' alt=\"附件\" style=\"width: 16px; height: 16px; margin: 0px 0px 0px 0px; padding: 8px 4px 8px 0px;\">\n" +
                    "       <div class=\"file-text\">${file.name}</div>\n" +
                    "       <div class=\"file-right-text\">${file.size}</div>\n" +
                    "     `;\n" +
                    "     fileCard.dataset.url = file.url;\n" +
                    "     fileCardsContainer.appendChild(fileCard);\n" +
                    "  });\n" +

                    "  const fileCardsArrContainer = document.getElementById(\"fileCardsFrom\");\n" +
                    "    filesArr.forEach(file => {\n" +
                    "       const fileExtensionStr = file.name.split(\".\").pop().toLowerCase();\n" +
                    "       const fileIcon = fileIcons.default;\n" +
                    "       const fileCardModel = document.createElement(\"div\");\n" +
                    "       fileCardModel.classList.add(\"file-card\");\n" +
                    "       fileCardModel.innerHTML = `\n" +
                    "   <img src='data:image/png;base64,%s' alt=\"附件\" style=\"width: 16px; height: 16px; margin: 0px 0px 0px 0px; padding: 8px 4px 8px 0px;\">\n" +
                    "         <div class=\"file-text\">${file.name}</div>\n" +
                    "         <div class=\"file-right-text\">${file.size}</div>\n" +
                    "       `;\n" +
                    "       fileCardModel.dataset.url = file.url;\n" +
                    "       fileCardsArrContainer.appendChild(fileCardModel);\n" +
                    "     });\n" +

                    "const clickableDivs = document.querySelectorAll('.file-card');\n" +
                    "    clickableDivs.forEach(div => {\n" +
                    "      div.addEventListener('click', function () {\n" +
                    "        const url = div.dataset.url;\n" +
                    "        if (url) {\n" +
                    "          window.location.href = url;\n" +
                    "        }\n" +
                    "     });\n" +
                    "    });\n" +
                    "  </script>\n" +
                    "</body>\n" +
                    "</html>", cssStr, sendUserStr, htmlStr, openHtmlStr, emailTip, emailTip, topFileArrStr, botFileArrStr, fileBase64, fileBase64);
            // Logs the whole assembled page, including the email body, at debug level.
            LogUtils.d("====全文===" + htmlString);
            // Rewrites paragraph tags across the whole page so paragraphs become plain line
            // breaks. For example, "<p>Hi</p><p>Bye</p>" becomes "Hi<br/>Bye<br/>". Only bare <p>
            // and <P> with no attributes match, so a tag such as <p class="x"> is left as it is.
            String html = htmlString.replace("<p>", "").replace("</p>", "<br/>")
                    .replace("<P>", "").replace("</P>", "<br/>");
            // The about:blank base gives relative URLs in the body nothing to resolve against. A
            // null history URL leaves no entry to go back to.
            mWebView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null);
        }
    }

    /**
     * TextUtils.htmlEncode replaces <, >, &, ' and " with entities. String.valueOf turns null into
     * the text "null" instead of throwing.
     */
    private static String escapeHtml(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    /**
     * Makes a value safe inside a double-quoted literal in the inline script. Working one
     * character at a time means an added backslash is never escaped again. For example, a"b
     * becomes a\"b and null becomes "null".
     */
    private static String escapeJs(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char ch = v.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Writing < and > as unicode escapes means a value containing "</script>" cannot
                // close the script element early.
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                // U+2028 and U+2029 are escaped because older JavaScript engines treat them as
                // line terminators, which would break the string literal.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    private void initWebView() {
        try {
            // Removes an interface of this name if the platform registered one, so page script
            // cannot call into it. The try block keeps any failure here from stopping the setup.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        } catch (Exception e) {
        }
        // Responses the WebView treats as downloads, such as a file opened by clicking a card, are
        // handed to whatever app handles a VIEW of that URL. startActivity throws
        // ActivityNotFoundException when no app can.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK lets the viewing app open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // A fixed default size and 100% text zoom keep the page text from following the system
        // font scale, so it stays consistent with the 12–15px sizes in the inline styles.
        mWebView.getSettings().setDefaultFontSize(14);
        mWebView.getSettings().setTextZoom(100);

        // JavaScript drives the toggle, the attachment cards and imgReset; all of them need this
        // to be enabled before the load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A transparent background lets the activity's background show around the page's own
        // colored blocks.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setBlockNetworkImage(false);

        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Removes two more interface names the same way, in case the platform exposes them to page
        // script.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        // onPageFinished runs imgReset once the DOM exists, so it can resize every img already in
        // the body.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                imgReset();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView load navigations itself, including the
                // window.location.href set by a card click. A downloadable response from that load
                // then reaches the DownloadListener.
                return false;
            }
        });

        // Only onShowFileChooser changes behavior; the title and progress overrides do nothing
        // beyond the default.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true promises the WebView a later reply, which onActivityResult gives
                // through this stored callback.
                uploadMessageAboveL = filePathCallback;
                chooseAlbumPic();
                return true;
            }
        });
    }


    /**
     * 本地相册选择图片
     */
    private void chooseAlbumPic() {
        // GET_CONTENT with CATEGORY_OPENABLE asks for URIs that can be opened as streams. The
        // chooser lets the user pick which app answers.
        Intent i = new Intent("android.intent.action.GET_CONTENT");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("video/*;image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes fall through to super only. If no callback is waiting, the result is
        // dropped.
        if (requestCode == REQUEST_CODE_ALBUM) {//上传图片
            if (uploadMessage == null && uploadMessageAboveL == null)
                return;
            // On cancel or failure, each waiting callback gets null and is cleared, which ends the
            // page's pending file input request.
            if (resultCode != RESULT_OK) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
            // On success, result stays null when the returned intent carries no data. The switch
            // only handles the album code already checked above.
            if (resultCode == RESULT_OK) {
                Uri result = null;
                switch (requestCode) {
                    case REQUEST_CODE_ALBUM:
                        if (null != data) {
                            result = data.getData();
                        }
                        break;
                }
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    // The single Uri is wrapped in a one-element array. When result is null, the
                    // array holds one null element.
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                }
            }
        }
    }


    //适配屏幕,不然大图上传，图片显示不全
    private void imgReset() {
        //原生js,修改原图大小，避免图片太大，显示不全
        mWebView.evaluateJavascript("(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}" + "})()", null);
    }

    @Override
    public void onBackPressed() {
        // Delegates unchanged, so Back closes the activity rather than going back in WebView
        // history.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's timers and media after the activity resumes; it is paused again in
        // onPause.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            // The WebView is paused before super.onPause, the reverse of the order used in
            // onResume.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView is detached from its parent before destroy,
        // since destroy is meant for a view no longer attached to a window.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Overrides the base activity's right-action hook with no behavior, so that action does
     * nothing on this screen.
     */
    @Override
    public void rightMethod() {

    }
}
