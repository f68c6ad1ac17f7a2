package com.sobot.callbase.model;

import java.io.Serializable;

//坐席状态
public class SobotTerminalStatusEntity implements Serializable {
    /**
     * The default of 0 maps to START in the list below. A freshly built entity therefore looks
     * like a real state rather than UNLOGIN (-2) or OTHER (-1).
     */
    private int terminalState;//- 0	START 		#开始 1	LOGOUT 		#离线 2	NOTREADY 	#示忙 （如果terminalState没有返回3的状态时，可能是因为这个坐席没有配置acdState组，则不能查到状态）3	READY 		#示闲 8	TALKING 	#通话中 9	BUSY 		#忙碌 10 HOLDING 	#保持中 11 WORKING 	#后处理 12 RINGING 	#振铃 13 FORBID 	#禁用 14 PRESTATE 	#预状态16 CONFERENCE #会议17 COACHLISTEN -2	UNLOGIN 	#未登录-1	OTHER 		#其他
    private String thisDN;//坐席工号

    public int getTerminalState() {
        return terminalState;
    }

    public void setTerminalState(int terminalState) {
        this.terminalState = terminalState;
    }

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    /**
     * Includes only the two fields, with thisDN quoted so that an empty value can be told apart
     * from null.
     */
    @Override
    public String toString() {
        return "SobotTerminalStatusEntity{" +
                "terminalState=" + terminalState +
                ", thisDN='" + thisDN + '\'' +
                '}';
    }
}
