/*
 * Serializable holder for a robot reply block: a numeric flag for its kind, a display name and the
 * list of answer entries, with plain accessors and a toString that prints all three.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * 机器人问题活智能问法或者无应答的model
 */
public class SmartReplyRobotDataModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int                       robotFlag;     // 1：机器人答案 3、智能优化（相似问法）4、无应答
    private String                    robotName;     // smartQuestionType: 智能优化（相似问法） ? '智能推荐' :robotFlagType == '4'?'抱歉，机器人根据您的描述未能找到相关答案，您可进一步补充详细描述，以帮助机器人更好的理解您的问题,尝试换个方式提问。'：robotFlagType ==补充答案 ? '补充答案' : '机器人回复',
    private List<SmartReplyRobotModel> infos; // 智能+机器人列表

    public int getRobotFlag() {
        return robotFlag;
    }

    public void setRobotFlag(int robotFlag) {
        this.robotFlag = robotFlag;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public List<SmartReplyRobotModel> getInfos() {
        return infos;
    }

    public void setInfos(List<SmartReplyRobotModel> infos) {
        this.infos = infos;
    }

    /**
     * Puts robotFlag in quotes even though it is an int, and prints infos through the list's own
     * toString, e.g. SmartReplyRobotDataModel{robotFlag='1', robotName='x', infos=[...]}; a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "SmartReplyRobotDataModel{" +
                "robotFlag='" + robotFlag + '\'' +
                ", robotName='" + robotName + '\'' +
                ", infos=" + infos +
                '}';
    }
}
