/*
 * Describes one goods or order entry shown inside a card, with its name, thumbnail, amount and
 * currency symbol, link, time, count, status, code, description, last question and its own
 * buttons. ChatCustomCard.toJsonStr calls toJsonStr here once per entry, and this in turn calls
 * ChatCustomMenu.toJsonStr for each button. The JSON carries the twelve string fields and the
 * button array. customCardNum, customCardHeader, customCardType, customField and originalString
 * stay only in the Java object.
 */
package com.sobot.custom.model.customcard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatCustomGoods implements Serializable {
    /**
     * Same number as in ChatCustomCard; it fixes this class's serialized stream version so that
     * adding fields does not by itself change it.
     */
    private static final long serialVersionUID = 9015309639202625966L;
    private String customCardId;//商品编号
    private String customCardName;//商品名称
    /**
     * The public fields here can be assigned directly, bypassing the setters; toJsonStr reads the
     * field values as they stand.
     */
    public String customCardThumbnail;//商品缩略图
    /**
     * Kept as a string, so the amount goes into the JSON exactly as given, with no number
     * formatting or rounding.
     */
    public String customCardAmount;//商品总价格
    public String customCardAmountSymbol;//币种符号，如CNY
    public String customCardLink;//跳转链接
    public List<ChatCustomMenu> customMenus;


    /**
     * Not included in toJsonStr output.
     */
    private String originalString;

    public String getOriginalString() {
        return originalString;
    }

    public void setOriginalString(String originalString) {
        this.originalString = originalString;
    }




    private String customCardNum;//编号
    /**
     * This map and customField map String to String, unlike the Object-valued maps in
     * ChatCustomCard; neither map is written to JSON.
     */
    private Map<String, String> customCardHeader;//名称
    private int customCardType;//单据类型
    private Map<String, String> customField;
    public String customCardDesc;//商品描述

    public String getCustomCardNum() {
        return customCardNum;
    }

    public void setCustomCardNum(String customCardNum) {
        this.customCardNum = customCardNum;
    }

    public Map<String, String> getCustomCardHeader() {
        return customCardHeader;
    }

    public void setCustomCardHeader(Map<String, String> customCardHeader) {
        this.customCardHeader = customCardHeader;
    }

    public int getCustomCardType() {
        return customCardType;
    }

    public void setCustomCardType(int customCardType) {
        this.customCardType = customCardType;
    }

    public Map<String, String> getCustomField() {
        return customField;
    }

    public void setCustomField(Map<String, String> customField) {
        this.customField = customField;
    }

    public String getCustomCardId() {
        return customCardId;
    }

    public void setCustomCardId(String customCardId) {
        this.customCardId = customCardId;
    }

    public String getCustomCardName() {
        return customCardName;
    }

    public void setCustomCardName(String customCardName) {
        this.customCardName = customCardName;
    }

    public String getCustomCardThumbnail() {
        return customCardThumbnail;
    }

    public void setCustomCardThumbnail(String customCardThumbnail) {
        this.customCardThumbnail = customCardThumbnail;
    }

    public String getCustomCardAmount() {
        return customCardAmount;
    }

    public void setCustomCardAmount(String customCardAmount) {
        this.customCardAmount = customCardAmount;
    }

    public String getCustomCardAmountSymbol() {
        return customCardAmountSymbol;
    }

    public void setCustomCardAmountSymbol(String customCardAmountSymbol) {
        this.customCardAmountSymbol = customCardAmountSymbol;
    }


    public String getCustomCardLink() {
        return customCardLink;
    }

    public void setCustomCardLink(String customCardLink) {
        this.customCardLink = customCardLink;
    }

    public String getCustomCardDesc() {
        return customCardDesc;
    }

    public void setCustomCardDesc(String customCardDesc) {
        this.customCardDesc = customCardDesc;
    }

    /**
     * Returns the live list rather than a copy, so edits made through it appear in the next
     * toJsonStr result.
     */
    public List<ChatCustomMenu> getCustomMenus() {
        return customMenus;
    }


    public String getCustomCardTime() {
        return customCardTime;
    }

    public void setCustomCardTime(String customCardTime) {
        this.customCardTime = customCardTime;
    }


    public String getCustomCardCount() {
        return customCardCount;
    }

    public void setCustomCardCount(String customCardCount) {
        this.customCardCount = customCardCount;
    }

    public String getCustomCardCode() {
        return customCardCode;
    }

    public void setCustomCardCode(String customCardCode) {
        this.customCardCode = customCardCode;
    }

    public String getCustomCardStatus() {
        return customCardStatus;
    }

    public void setCustomCardStatus(String customCardStatus) {
        this.customCardStatus = customCardStatus;
    }

    /**
     * Declared after their accessors; Java resolves fields anywhere in the class body, so the
     * order here has no effect.
     */
    private String customCardTime;//下单时间
    private String customCardCount;//商品数量
    private String customCardStatus;//商品状态
    private String customCardCode;//验证码

    public void setCustomMenus(List<ChatCustomMenu> customMenus) {
        this.customMenus = customMenus;
    }

    /**
     * Builds a new JSONObject on each call. A null string field is dropped by org.json's put
     * rather than written as JSON null, so readers must treat a missing key as empty. A null
     * customMenus gives an empty array, while a null element in it throws NullPointerException.
     * JSONException is rethrown unchecked.
     */
    public JSONObject toJsonStr(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("customCardId", customCardId);
            obj.put("customCardName", customCardName);
            obj.put("customCardTime", customCardTime);
            obj.put("customCardCount", customCardCount);
            obj.put("customCardLink", customCardLink);
            obj.put("customCardAmount", customCardAmount);
            obj.put("customCardStatus", customCardStatus);
            obj.put("customCardAmountSymbol", customCardAmountSymbol);
            obj.put("customCardCode", customCardCode);
            obj.put("customCardDesc", customCardDesc);
            obj.put("customCardQuestion", customCardQuestion);
            obj.put("customCardThumbnail", customCardThumbnail);
            JSONArray array = new JSONArray();
            if (customMenus != null) {
                for (int i = 0; i < customMenus.size(); i++) {
                    array.put(i, customMenus.get(i).toJsonStr());
                }
            }
            obj.put("customMenus", array);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return obj;
    }
    private String customCardQuestion;//最近提问

    public String getCustomCardQuestion() {
        return customCardQuestion;
    }

    public void setCustomCardQuestion(String customCardQuestion) {
        this.customCardQuestion = customCardQuestion;
    }
}
