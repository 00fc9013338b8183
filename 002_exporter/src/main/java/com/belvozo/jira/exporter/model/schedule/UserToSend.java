/*
 * Carries the identity and display details of one user: key, username, name, email address,
 * display name and avatar URL. The class has getters but no setters, so its values come only from
 * the six-argument constructor. The no-argument constructor leaves every field null. Nothing is
 * checked or copied on the way in.
 */
package com.belvozo.jira.exporter.model.schedule;

public class UserToSend 
{
    private String key;
    private String username;
    private String name;
    private String emailAddress;
    private String displayName;
    private String avatarUrl;

    /**
     * Leaves all six fields null, since no setters exist to fill them later.
     */
    public UserToSend() {

    }

    public UserToSend(String key, String username, String name, String emailAddress, String displayName, String avatarUrl) {
        this.key = key;
        this.username = username;
        this.name = name;
        this.emailAddress = emailAddress;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    public String getKey() {
        return key;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
