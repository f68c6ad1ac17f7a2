/*
 * Holds robot answer statistics as six String fields, with plain accessors and a toString listing
 * all six.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class RobotSurveyModel implements Serializable {
    /**
     * totalAnswer is stored on its own; the other five fields are not summed into it or checked
     * against it.
     */
    private String totalAnswer;
    private String greetings;
    private String directAnswer;
    private String understandAnswer;
    private String guideAnswer;

    public String getTotalAnswer() {
        return totalAnswer;
    }

    public void setTotalAnswer(String totalAnswer) {
        this.totalAnswer = totalAnswer;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public String getDirectAnswer() {
        return directAnswer;
    }

    public void setDirectAnswer(String directAnswer) {
        this.directAnswer = directAnswer;
    }

    public String getUnderstandAnswer() {
        return understandAnswer;
    }

    public void setUnderstandAnswer(String understandAnswer) {
        this.understandAnswer = understandAnswer;
    }

    public String getGuideAnswer() {
        return guideAnswer;
    }

    public void setGuideAnswer(String guideAnswer) {
        this.guideAnswer = guideAnswer;
    }

    public String getUnknownAnswer() {
        return unknownAnswer;
    }

    public void setUnknownAnswer(String unknownAnswer) {
        this.unknownAnswer = unknownAnswer;
    }

    /**
     * This field is declared after its accessors, which Java allows, and it still has its getter
     * and setter above and its own toString entry.
     */
    private String unknownAnswer;

    /**
     * Null fields print as 'null' between the quotes, so an unset value and the string null look
     * the same in logs.
     */
    @Override
    public String toString() {
        return "RobotSurveyModel{" +
                "totalAnswer='" + totalAnswer + '\'' +
                ", greetings='" + greetings + '\'' +
                ", directAnswer='" + directAnswer + '\'' +
                ", understandAnswer='" + understandAnswer + '\'' +
                ", guideAnswer='" + guideAnswer + '\'' +
                ", unknownAnswer='" + unknownAnswer + '\'' +
                '}';
    }
}
