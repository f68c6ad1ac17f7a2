/*
 * Holds one chat card message: its style, type, text, image, links, two extra key-value maps, a
 * list of goods entries (ChatCustomGoods) and a list of buttons (ChatCustomMenu). Callers fill it
 * through setters or the public list fields, then call toJsonStr to turn it into a JSONObject.
 * toJsonStr calls toJsonStr on each nested goods entry and button, in list order. Only part of the
 * state reaches that JSON; the fold, open and view-all flags and the intent-tree node, process and
 * interface values live only in the object and its Java serialization.
 */
package com.sobot.custom.model.customcard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatCustomCard implements Serializable {
    /**
     * Pins the serialized stream version so that adding fields does not by itself change it;
     * ChatCustomGoods declares the same number.
     */
    private static final long serialVersionUID = 9015309639202625966L;
    private int cardStyle; //卡片样式类型 默认值：0 横向大图，1 横向小图 2纵向大图 3纵向小图

    private int cardType; //卡片类型 默认值：0  0纯文本，1 单张，2+ 横版多张，-1 跳转到自定义卡片展示列表

    private String cardGuide;//引导措辞
    private String cardImg;//卡片图片
    private String cardDesc;//卡片描述
    private Map<String, Object> ticketPartnerField;//额外的附加信息 key-vaule形式
    private Map<String, Object> customField;//额外的附加信息 key-vaule形式
    private String cardLink;//卡片链接
    private String customCardLink;//【自定义卡片列表】卡片链接
    /**
     * Public as well as reachable through the getter and setter, so outside code can replace or
     * edit the list; toJsonStr reads whatever it holds at call time.
     */
    public List<ChatCustomMenu> cardMenus;

    public List<ChatCustomGoods> customCards;
    private String cardId;

    /**
     * Written to JSON under the key isHistory; its accessors are isHistory() and setHistory().
     */
    private boolean isHistory = false;//是否是历史消息 默认false

    private int isCustomerIdentity ;//值为1时获取的身份是客户的身份。


    /**
     * This field and the three intent-tree fields below are never written by toJsonStr, so they
     * are lost when the card travels only as JSON.
     */
    private String originalInfo;//原始消息

    private String nodeId;//智能意图树卡片的会话节点ID
    private String processId;//智能意图树卡片的流程实例ID
    private String interfaceInfo  ;//智能意图树卡片的接口信息

    public String getOriginalInfo() {
        return originalInfo;
    }

    public void setOriginalInfo(String originalInfo) {
        this.originalInfo = originalInfo;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getInterfaceInfo() {
        return interfaceInfo;
    }

    public void setInterfaceInfo(String interfaceInfo) {
        this.interfaceInfo = interfaceInfo;
    }

    /**
     * Like showCustomCardAllMode and isOpen, this is view state that toJsonStr leaves out.
     */
    private int cardForm;//是否折叠样式0:代表展开 1:代表折叠

    public int getCardForm() {
        return cardForm;
    }

    public void setCardForm(int cardForm) {
        this.cardForm = cardForm;
    }

    private boolean showCustomCardAllMode;//设置是否个数超坐标题，右上角的查看全部

    public boolean isShowCustomCardAllMode() {
        return showCustomCardAllMode;
    }

    public void setShowCustomCardAllMode(boolean showCustomCardAllMode) {
        this.showCustomCardAllMode = showCustomCardAllMode;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    private boolean isOpen = false;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardGuide() {
        return cardGuide;
    }

    public void setCardGuide(String cardGuide) {
        this.cardGuide = cardGuide;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public Map<String, Object> getTicketPartnerField() {
        return ticketPartnerField;
    }

    public void setTicketPartnerField(Map<String, Object> ticketPartnerField) {
        this.ticketPartnerField = ticketPartnerField;
    }

    public Map<String, Object> getCustomField() {
        return customField;
    }

    public void setCustomField(Map<String, Object> customField) {
        this.customField = customField;
    }

    public String getCardLink() {
        return cardLink;
    }

    public void setCardLink(String cardLink) {
        this.cardLink = cardLink;
    }

    public List<ChatCustomMenu> getCardMenus() {
        return cardMenus;
    }

    public void setCardMenus(List<ChatCustomMenu> cardMenus) {
        this.cardMenus = cardMenus;
    }

    public List<ChatCustomGoods> getCustomCards() {
        return customCards;
    }

    public void setCustomCards(List<ChatCustomGoods> customCards) {
        this.customCards = customCards;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCustomCardLink() {
        return customCardLink;
    }

    public void setCustomCardLink(String customCardLink) {
        this.customCardLink = customCardLink;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public int getIsCustomerIdentity() {
        return isCustomerIdentity;
    }

    public void setIsCustomerIdentity(int isCustomerIdentity) {
        this.isCustomerIdentity = isCustomerIdentity;
    }

    /**
     * Builds a new JSONObject on every call with nothing cached, so field or list changes made
     * after one call show up in the next. Scalar fields go in first, then the two maps, then the
     * goods and button arrays. Any JSONException is rethrown unchecked, so callers need no try
     * block.
     */
    public JSONObject toJsonStr() {
        JSONObject obj = new JSONObject();
        try {
            // In org.json a null value removes the key, so an unset text field such as cardId is
            // simply absent from the output. The int and boolean fields are always present, as 0
            // or false when unset.
            obj.put("cardId", cardId);
            obj.put("cardLink", cardLink);
            obj.put("cardStyle", cardStyle);
            obj.put("cardType", cardType);
            obj.put("cardGuide", cardGuide);
            obj.put("cardImg", cardImg);
            obj.put("cardDesc", cardDesc);
            obj.put("customCardLink", customCardLink);
            obj.put("isCustomerIdentity", isCustomerIdentity);
            obj.put("isHistory", isHistory);
            if (customField != null) {
                // The map's entries are copied into a nested JSON object, so later edits to
                // customField do not change this output.
                JSONObject customFieldJson = new JSONObject(customField);
                obj.put("customField", customFieldJson);
            } else {
                // The cast selects the put(String, Object) overload out of the overloads that
                // could accept a bare null. That null removes the key, so an unset map leaves
                // customField out of the output rather than writing a JSON null.
                obj.put("customField", (Object) null);
            }
            if (ticketPartnerField != null) {
                JSONObject ticketPartnerFieldJson = new JSONObject(ticketPartnerField);
                obj.put("ticketPartnerField", ticketPartnerFieldJson);
            } else {
                obj.put("ticketPartnerField", (Object) null);
            }
            // A null list still gives an empty array, so customCards is always present. Each entry
            // keeps its list index; for example, a two-item list fills array slots 0 and 1. A null
            // element would throw NullPointerException at its toJsonStr call.
            JSONArray cards = new JSONArray();
            if (customCards != null) {
                for (int i = 0; i < customCards.size(); i++) {
                    cards.put(i, customCards.get(i).toJsonStr());
                }
            }

            obj.put("customCards", cards);//将卡片数据存入JSON中
            // Buttons follow the same rule: a null list gives [] and the array order follows the
            // list.
            JSONArray array = new JSONArray();
            if (cardMenus != null) {
                for (int i = 0; i < cardMenus.size(); i++) {
                    array.put(i, cardMenus.get(i).toJsonStr());
                }
            }

            obj.put("cardMenus", array);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return obj;
    }
}
