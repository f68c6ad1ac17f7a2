/*
 * Holds one call task detail record as a mutable serializable bean of strings and numbers. Every
 * field is read and written through a plain getter and setter with no checks, so values are stored
 * exactly as given, null included. Untouched fields keep Java defaults: null for strings, 0 for
 * numbers.
 */
package com.sobot.callsdk.v1.entity;

import java.io.Serializable;

public class SobotCallTaskDetailsEntity implements Serializable {

  private String campaignId;
  private String recordId;
  private String contactName;
  //接听电话
  private String screenNumber;
  //拨打电话
  private String encryptCustomerNumber;
  private String area;
  /**
   * Stored as a long with no unit conversion in this class; the getter and setter pass it through
   * unchanged.
   */
  private long callStartTime;
  //状态
  private int state;
  //拨打次数
  private int dialCount;

  public String getCampaignId() {
    return campaignId;
  }

  public void setCampaignId(String campaignId) {
    this.campaignId = campaignId;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  public String getContactName() {
    return contactName;
  }

  public void setContactName(String contactName) {
    this.contactName = contactName;
  }

  public String getScreenNumber() {
    return screenNumber;
  }

  public void setScreenNumber(String screenNumber) {
    this.screenNumber = screenNumber;
  }

  public String getEncryptCustomerNumber() {
    return encryptCustomerNumber;
  }

  public void setEncryptCustomerNumber(String encryptCustomerNumber) {
    this.encryptCustomerNumber = encryptCustomerNumber;
  }

  public String getArea() {
    return area;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public long getCallStartTime() {
    return callStartTime;
  }

  public void setCallStartTime(long callStartTime) {
    this.callStartTime = callStartTime;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getDialCount() {
    return dialCount;
  }

  public void setDialCount(int dialCount) {
    this.dialCount = dialCount;
  }

  /**
   * Concatenates all nine fields in declaration order. Some values are wrapped in single quotes
   * and others are not, numbers included, and a null string prints as the text null. For example,
   * an unset contactName gives contactName='null' and an unset screenNumber gives
   * screenNumber=null.
   */
  @Override
  public String toString() {
    return "SobotCallTaskDetailsEntity{" +
        "campaignId=" + campaignId +
        ", recordId='" + recordId + '\'' +
        ", contactName='" + contactName + '\'' +
        ", screenNumber=" + screenNumber +
        ", encryptCustomerNumber=" + encryptCustomerNumber +
        ", area='" + area + '\'' +
        ", callStartTime='" + callStartTime + '\'' +
        ", state='" + state + '\'' +
        ", dialCount=" + dialCount +
        '}';
  }
}
