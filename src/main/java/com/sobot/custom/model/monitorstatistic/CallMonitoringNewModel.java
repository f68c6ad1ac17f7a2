/*
 * Carries a flat set of call-monitoring figures: thirty String fields, each with one getter and
 * one setter and no other logic. Accessor names follow the JavaBeans pattern, so the property
 * names equal the field names, including the spellings callInQuee and metting, and accessor-based
 * and field-based mapping see the same keys. No serialVersionUID is declared, so Java derives one
 * from the class shape. Adding, removing or renaming a field changes that value, and bytes
 * serialized before the change no longer deserialize.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

/**
 * 来电监控
 */

public class CallMonitoringNewModel implements Serializable {

    /**
     * Each field starts as null and stays null until its setter runs; the getters apply no
     * default, so callers must handle null.
     */
    private String callInQuee;
    /**
     * callConsultAlert, callThirdConsult, callConsult and callTransitConsult are four separate
     * fields, and setting one leaves the others untouched.
     */
    private String callConsultAlert;
    private String callInAlert;
    private String callThirdConsult;
    private String callBreakIn;
    /**
     * callListen and callListenIn are independent fields with their own accessor pairs, and a
     * value set on one is not copied to the other.
     */
    private String callListen;
    private String callConsult;
    private String callListenIn;
    private String callInAnswer;
    private String callInCallIng;
    private String callInHold;
    private String callInterior;
    private String callIn;
    /**
     * The callOut group mirrors the callIn group field for field (Answer, Alert, CallIng, Hold and
     * the bare name) but shares no storage with it.
     */
    private String callOutAnswer;
    private String callOutAlert;
    private String callOutCallIng;
    private String callOutHold;
    private String callOut;
    private String callTransitConsult;
    /**
     * From here on the field names carry no call prefix; they are still plain strings with no
     * range or format check.
     */
    private String eating;
    private String free;
    private String noService;
    private String busy;
    private String rest;
    private String activity;
    private String metting;
    private String train;
    /**
     * currentCallIn is kept apart from callIn, and nothing here links or totals the two.
     */
    private String currentCallIn;
    private String login;
    private String aftertreatment;


    /**
     * The accessors are not in field order, so look each one up by name when adding or renaming a
     * field.
     */
    public String getCallConsultAlert() {
        return callConsultAlert;
    }

    public void setCallConsultAlert(String callConsultAlert) {
        this.callConsultAlert = callConsultAlert;
    }

    public String getCallThirdConsult() {
        return callThirdConsult;
    }

    public void setCallThirdConsult(String callThirdConsult) {
        this.callThirdConsult = callThirdConsult;
    }

    public String getCallBreakIn() {
        return callBreakIn;
    }

    public void setCallBreakIn(String callBreakIn) {
        this.callBreakIn = callBreakIn;
    }

    public String getCallListen() {
        return callListen;
    }

    public void setCallListen(String callListen) {
        this.callListen = callListen;
    }

    public String getCallConsult() {
        return callConsult;
    }

    public void setCallConsult(String callConsult) {
        this.callConsult = callConsult;
    }

    public String getCallInHold() {
        return callInHold;
    }

    public void setCallInHold(String callInHold) {
        this.callInHold = callInHold;
    }

    public String getCallInterior() {
        return callInterior;
    }

    public void setCallInterior(String callInterior) {
        this.callInterior = callInterior;
    }

    public String getCallListenIn() {
        return callListenIn;
    }

    public void setCallListenIn(String callListenIn) {
        this.callListenIn = callListenIn;
    }

    public String getCallInAnswer() {
        return callInAnswer;
    }

    public void setCallInAnswer(String callInAnswer) {
        this.callInAnswer = callInAnswer;
    }

    public String getCallOutHold() {
        return callOutHold;
    }

    public void setCallOutHold(String callOutHold) {
        this.callOutHold = callOutHold;
    }

    public String getCallOutAlert() {
        return callOutAlert;
    }

    public void setCallOutAlert(String callOutAlert) {
        this.callOutAlert = callOutAlert;
    }

    /**
     * getMetting and setMetting keep the field's spelling, so the bean property is metting.
     */
    public String getMetting() {
        return metting;
    }

    public void setMetting(String metting) {
        this.metting = metting;
    }

    public String getNoService() {
        return noService;
    }

    public void setNoService(String noService) {
        this.noService = noService;
    }


    public String getCallInAlert() {
        return callInAlert;
    }

    public void setCallInAlert(String callInAlert) {
        this.callInAlert = callInAlert;
    }

    public String getCallInCallIng() {
        return callInCallIng;
    }

    public void setCallInCallIng(String callInCallIng) {
        this.callInCallIng = callInCallIng;
    }

    public String getCallIn() {
        return callIn;
    }

    public void setCallIn(String callIn) {
        this.callIn = callIn;
    }

    public String getAftertreatment() {
        return aftertreatment;
    }

    public void setAftertreatment(String aftertreatment) {
        this.aftertreatment = aftertreatment;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    /**
     * The property read through this pair is callInQuee, spelled as the field is.
     */
    public String getCallInQuee() {
        return callInQuee;
    }

    public void setCallInQuee(String callInQuee) {
        this.callInQuee = callInQuee;
    }

    public String getBusy() {
        return busy;
    }

    public void setBusy(String busy) {
        this.busy = busy;
    }

    public String getCallOutAnswer() {
        return callOutAnswer;
    }

    public void setCallOutAnswer(String callOutAnswer) {
        this.callOutAnswer = callOutAnswer;
    }

    public String getCallOutCallIng() {
        return callOutCallIng;
    }

    public void setCallOutCallIng(String callOutCallIng) {
        this.callOutCallIng = callOutCallIng;
    }

    public String getEating() {
        return eating;
    }

    public void setEating(String eating) {
        this.eating = eating;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getCallOut() {
        return callOut;
    }

    public void setCallOut(String callOut) {
        this.callOut = callOut;
    }

    public String getCallTransitConsult() {
        return callTransitConsult;
    }

    public void setCallTransitConsult(String callTransitConsult) {
        this.callTransitConsult = callTransitConsult;
    }

    public String getTrain() {
        return train;
    }

    public void setTrain(String train) {
        this.train = train;
    }

    public String getCurrentCallIn() {
        return currentCallIn;
    }

    public void setCurrentCallIn(String currentCallIn) {
        this.currentCallIn = currentCallIn;
    }

    /**
     * No toString, equals or hashCode is defined, so instances log as class name plus hash and
     * compare by identity.
     */
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
