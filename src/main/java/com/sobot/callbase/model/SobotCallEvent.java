/*
 * Call event model that extends SobotAbstractEventAgent. It adds the call ID, the third party's
 * number and role, the other party's role and international number, the wrap-up duration, ANI,
 * DNIS and call type. It inherits the creation time, agent identity, otherDN and attachedData.
 * Because it declares no constructor, creationTime always comes from the parent's no-arg
 * constructor, which uses the current time, unless setCreationTime is called later.
 */
package com.sobot.callbase.model;

public class SobotCallEvent extends SobotAbstractEventAgent {
    private String internationalDN;
    private String callID;
    private String otherDNRole;
    /**
     * Starts as an empty string and is protected, like otherDN in the base class. The other added
     * String fields start null.
     */
    protected String thirdDN = "";
    private String thirdDNRole;
    /**
     * Defaults to 0 when never set.
     */
    private int wrapUpDuration;
    private String ANI;
    private String DNIS;
    private String callType;

    public String getInternationalDN() {
        return internationalDN;
    }

    public void setInternationalDN(String internationalDN) {
        this.internationalDN = internationalDN;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getOtherDNRole() {
        return otherDNRole;
    }

    public void setOtherDNRole(String otherDNRole) {
        this.otherDNRole = otherDNRole;
    }

    public String getThirdDN() {
        return thirdDN;
    }

    public void setThirdDN(String thirdDN) {
        this.thirdDN = thirdDN;
    }

    public String getThirdDNRole() {
        return thirdDNRole;
    }

    public void setThirdDNRole(String thirdDNRole) {
        this.thirdDNRole = thirdDNRole;
    }

    public int getWrapUpDuration() {
        return wrapUpDuration;
    }

    public void setWrapUpDuration(int wrapUpDuration) {
        this.wrapUpDuration = wrapUpDuration;
    }

    public String getANI() {
        return ANI;
    }

    public void setANI(String ANI) {
        this.ANI = ANI;
    }

    public String getDNIS() {
        return DNIS;
    }

    public void setDNIS(String DNIS) {
        this.DNIS = DNIS;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
