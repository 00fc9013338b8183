/*
 * Holds the user shown for a history entry: user key, full name and small avatar URL, with url
 * null when HistoricalFieldModel could not resolve an avatar.
 */
package com.belvozo.jira.profields.model.historical.out;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserHistoricalModel {

    private String key;
    private String userFullName;
    private String url;

    public UserHistoricalModel(String key, String userFullName, String url) {
        this.key = key;
        this.userFullName = userFullName;
        this.url = url;
    }

    @JsonProperty
    public String getKey() {
        return key;
    }

    @JsonProperty
    public String getUserFullName() {
        return userFullName;
    }

    @JsonProperty
    public String getUrl() {
        return url;
    }

}
