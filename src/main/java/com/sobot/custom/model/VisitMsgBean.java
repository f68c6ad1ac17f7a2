/*
 * Holds the referrer details of one visit: source page, search engine, keyword and five separate
 * UTM values. It is nested in UserUserConversationModel as visitMsg.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class VisitMsgBean implements Serializable {

    /**
     * Every field is a String that stays null until set. The accessors never trim, decode or
     * validate what they store.
     */
    private String visitSourcePage;
    private String searchEngine;
    private String keyWord;
    /**
     * The five utm fields are independent, so any one can be null while the others are set, and
     * setting one never touches the rest.
     */
    private String utmSource;
    private String utmMedium;
    private String utmTerm;
    private String utmContent;
    private String utmCampaign;

    public String getVisitSourcePage() {
        return visitSourcePage;
    }

    public void setVisitSourcePage(String visitSourcePage) {
        this.visitSourcePage = visitSourcePage;
    }

    public String getSearchEngine() {
        return searchEngine;
    }

    public void setSearchEngine(String searchEngine) {
        this.searchEngine = searchEngine;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    // GENERATED-END
}
