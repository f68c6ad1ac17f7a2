/*
 * Holds an order card message: its goods, count, fee, status, code, extra fields, link and
 * creation time, as plain get/set pairs with no logic or checks. Goods and custom fields are
 * nested as lists of ChatMessageGoodsModel and CusFieldConfig. Their getters return the stored
 * list itself, so changes made through a returned list show up in this object.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageOrderCardModel implements Serializable {

    private List<ChatMessageGoodsModel> goods;
    private String goodsCount;
    /**
     * totalFee and orderStatus are ints and read 0 when never set, which cannot be told apart from
     * a real 0.
     */
    private int totalFee;
    private int orderStatus;
    /**
     * statusCustom is a String kept beside the numeric orderStatus, and nothing here ties the two
     * together.
     */
    private String statusCustom;
    private String orderCode;
    private List<CusFieldConfig> extendFields;
    private String orderUrl;
    private String createTime;

    public List<ChatMessageGoodsModel> getGoods() {
        return goods;
    }

    public void setGoods(List<ChatMessageGoodsModel> goods) {
        this.goods = goods;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusCustom() {
        return statusCustom;
    }

    public void setStatusCustom(String statusCustom) {
        this.statusCustom = statusCustom;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public List<CusFieldConfig> getExtendFields() {
        return extendFields;
    }

    public void setExtendFields(List<CusFieldConfig> extendFields) {
        this.extendFields = extendFields;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    // GENERATED-END
}
