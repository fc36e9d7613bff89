/*
 * Plain holder for one link's display name, url and keyword, each with a getter and setter that
 * store and return the value unchecked, so any of them may be null.
 */
package com.ralravex.smslink.data.model;

/**
 * One item of the link-search answer.
 */
public class CandidateResponseModel {

    /**
     * The three fields are independent; nothing here ties the keyword to the url.
     */
    private String name;
    private String url;
    private String keyword;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
