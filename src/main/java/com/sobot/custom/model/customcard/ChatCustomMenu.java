/*
 * Models one button of a card or goods entry: its type, label, link, link kind, tip and disable
 * flags. ChatCustomCard and ChatCustomGoods call toJsonStr here for each button in their lists.
 * That JSON holds only the type, name, link, link type and tip; menuId and the disable flags stay
 * out of it.
 */
package com.sobot.custom.model.customcard;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCustomMenu  implements Serializable {
    private static final long serialVersionUID = 3288684407538553049L;
    private int menuId;
    private boolean isDisable;
    private boolean isUnEnabled;
    private int menuType;//按钮类型 0跳转链接，1转人工,2发送消息，-1开启会话链接
    private String menuName;//按钮名称
    private String menuLink;//如果是发送消息将按钮名称发送出去，如果是链接则跳转链接
    public int menuLinkType;//链接按钮类型 0小程序 1H5
    private String menuTip;//提示文字

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public boolean isDisable() {
        return isDisable;
    }

    public boolean isUnEnabled() {
        return isUnEnabled;
    }

    /**
     * This is the only writer of either flag, so isDisable and isUnEnabled always hold the same
     * value; both start false.
     */
    public void setDisable(boolean disable) {
        isDisable = disable;
        isUnEnabled = disable;
    }


    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuLink() {
        return menuLink;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getMenuLinkType() {
        return menuLinkType;
    }

    public void setMenuLinkType(int menuLinkType) {
        this.menuLinkType = menuLinkType;
    }

    public String getMenuTip() {
        return menuTip;
    }

    public void setMenuTip(String menuTip) {
        this.menuTip = menuTip;
    }
    /**
     * The two int fields are always written, as 0 when unset, while a null name, link or tip
     * leaves its key out. JSONException is rethrown unchecked.
     */
    public JSONObject toJsonStr(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("menuType", menuType);
            obj.put("menuName", menuName);
            obj.put("menuLink", menuLink);
            obj.put("menuLinkType", menuLinkType);
            obj.put("menuTip", menuTip);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return obj;
    }
}
