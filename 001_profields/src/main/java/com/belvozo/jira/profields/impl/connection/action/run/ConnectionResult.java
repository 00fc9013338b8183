/*
 * Holds one row returned by a connection run: its display text, its own custom id and the custom
 * id of its parent, all of which can be changed through setters. Runner execute methods take a
 * function that maps each ConnectionResult into the caller's own type.
 */
package com.belvozo.jira.profields.impl.connection.action.run;

/**
 * Class that represent a row in database
 */
public class ConnectionResult {

    public ConnectionResult(String text, String customId, String parentCustomId) {
        this.text = text;
        this.customId = customId;
        this.parentCustomId = parentCustomId;
    }

    private String text;
    private String customId;
    private String parentCustomId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getParentCustomId() {
        return parentCustomId;
    }

    public void setParentCustomId(String parentCustomId) {
        this.parentCustomId = parentCustomId;
    }
}
