/*
 * Extension record with the company ID, extension number, service key, bind status, server domain,
 * language text, and a selection flag. getJson writes every field except the selection flag into a
 * new JSONObject.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotExtensionEntity implements Serializable {
    /**
     * Never written by getJson.
     */
    private boolean isSelect;
    private String companyId;
    private String ext;             //分机号
    private String password;          //座席服务接口密钥
    /**
     * An int here, unlike the String bindStatus in SobotExtEntity. Because 0 is also the default
     * when the setter never runs, an unset entity reads as unbound.
     */
    private int bindStatus;            //绑定状态，status=0(未绑定),status=1(已绑定)，status=2(被占用)，status=3(停用)
    private String domain;      // 域名(服务器地址)
    private String langCodeTxt;  // 语言
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getDomain() {
        return domain;
    }

    public String getLangCodeTxt() {
        return langCodeTxt;
    }

    public void setLangCodeTxt(String langCodeTxt) {
        this.langCodeTxt = langCodeTxt;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Writes six keys, including password. bindStatus is always present, while any null String
     * field is left out.
     */
    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("companyId", companyId);
            obj.put("ext", ext);
            obj.put("password", password);
            obj.put("bindStatus", bindStatus);
            obj.put("domain", domain);
            obj.put("langCodeTxt", langCodeTxt);
        } catch (JSONException e) {
            // On failure the trace is printed and the object built so far is returned.
            e.printStackTrace();
        }
        return obj;
    }
}
