/*
 * Turns one recorded change of a field value into its JSON view: date, project id, the field's id,
 * name and type, the old and new values each with display text, and the user who made the change
 * with a small avatar URL. Everything is copied once in the constructor from a HistoricalField,
 * which is built first from an AO entity when one is given. The avatar lookup then asks Jira's
 * user manager, authentication context and avatar service.
 */
package com.belvozo.jira.profields.model.historical.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.AOHistoricalField;
import com.belvozo.jira.profields.api.historical.HistoricalField;
import com.belvozo.jira.profields.impl.historical.wrapper.HistoricalFieldImpl;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties
public class HistoricalFieldModel {

    private Long project;
    private String date;
    private FieldHistoricalModel field;
    private ValueHistoricalModel newValue;
    private ValueHistoricalModel oldValue;
    private UserHistoricalModel user;

    public HistoricalFieldModel(AOHistoricalField entity) {
        this(new HistoricalFieldImpl(entity));
    }

    public HistoricalFieldModel(HistoricalField historicalField) {
        // A null record leaves every property null rather than failing.
        if (historicalField != null) {
            completeProperties(historicalField);
        }
    }

    private void completeProperties(HistoricalField historicalField) {
        this.date = historicalField.getDate();
        this.field = new FieldHistoricalModel(historicalField.getFieldId(), historicalField.getFieldName(), historicalField.getFieldType());
        this.newValue = new ValueHistoricalModel(historicalField.getNewValue(), historicalField.getNewDisplay());
        this.oldValue = new ValueHistoricalModel(historicalField.getOldValue(), historicalField.getOldDisplay());
        this.user = createUserModel(historicalField);
        this.project = historicalField.getProjectId();
    }

    @JsonProperty
    public Long getProject() {
        return project;
    }

    @JsonProperty
    public String getDate() {
        return date;
    }

    @JsonProperty
    public FieldHistoricalModel getField() {
        return field;
    }

    @JsonProperty
    public ValueHistoricalModel getNewValue() {
        return newValue;
    }

    @JsonProperty
    public ValueHistoricalModel getOldValue() {
        return oldValue;
    }

    @JsonProperty
    public UserHistoricalModel getUser() {
        return user;
    }

    private UserHistoricalModel createUserModel(HistoricalField historicalField) {
        String userKey = historicalField.getUserKey();
        String userFullName = historicalField.getUserName();
        // The avatar is found from the user key alone, while the full name comes straight from the
        // record.
        String urlAvatar = getSmallAvatar(userKey);
        return new UserHistoricalModel(userKey, userFullName, urlAvatar);
    }

    private String getSmallAvatar(String userKey) {
        ApplicationUser applicationUser = ComponentAccessor.getUserManager().getUserByKey(userKey);
        // The avatar URL is resolved on behalf of whoever is logged in, so it depends on the
        // current request's user.
        ApplicationUser applicationUserLogged = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
        return getSmallAvatar(applicationUserLogged, applicationUser);
    }

    private String getSmallAvatar(ApplicationUser applicationUserLogged, ApplicationUser applicationUser) {
        // No URL is built without both users: an unknown key or an anonymous request gives null,
        // and UserHistoricalModel then gets null for url.
        if (applicationUserLogged != null && applicationUser != null) {
            return ComponentAccessor.getAvatarService().getAvatarAbsoluteURL(
                    applicationUserLogged,
                    applicationUser,
                    Avatar.Size.SMALL).toString();
        }
        return null;
    }

}
