/*
 * Maps a custom field's type key to the matching value reader among fourteen injected services.
 * Callers use get(customField), which runs getService. getService switches on
 * customField.getCustomFieldType().getKey() and returns the shared instance obtained through the
 * public getters. Sixteen keys are recognised, because the two list.ext keys reuse the list
 * readers. A key not listed and any exception while reading the key both yield null, so callers
 * must treat null as not handled here.
 */
package com.belvozo.jira.exporter.service.field.value.custom.profields;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;

public class ProfieldsValueServiceFactory implements ThirdPartyValueServiceFactory {

    /**
     * The service fields are set once in the constructor and never reassigned, so each key always
     * resolves to the same instance.
     */
    private final TextValueService textValueService;
    private final NumberValueService numberValueService;
    private final DateValueService dateValueService;
    private final DurationValueService durationValueService;

    private final UserValueService userValueService;
    private final UserMultiValueService userMultiValueService;

    private final ProjectValueService projectValueService;
    private final ProjectMultiValueService projectMultiValueService;

    private final GroupValueService groupValueService;
    private final GroupMultiValueService groupMultiValueService;

    private final PriorityValueService priorityValueService;
    private final StatusValueService statusValueService;

    private final ListValueService listValueService;
    private final ListMultiValueService listMultiValueService;

    /**
     * All fourteen services come in through the constructor, and none is checked for null. A null
     * argument makes its keys return null, just like an unknown key.
     */
    public ProfieldsValueServiceFactory(
            TextValueService textValueService,
            NumberValueService numberValueService,
            DateValueService dateValueService,
            DurationValueService durationValueService,
            UserValueService userValueService,
            UserMultiValueService userMultiValueService,
            ProjectValueService projectValueService,
            ProjectMultiValueService projectMultiValueService,
            GroupValueService groupValueService,
            GroupMultiValueService groupMultiValueService,
            PriorityValueService priorityValueService,
            StatusValueService statusValueService,
            ListValueService listValueService,
            ListMultiValueService listMultiValueService
    ){
        this.textValueService = textValueService;
        this.numberValueService = numberValueService;
        this.dateValueService = dateValueService;
        this.durationValueService = durationValueService;
        this.userValueService = userValueService;
        this.userMultiValueService = userMultiValueService;
        this.projectValueService = projectValueService;
        this.projectMultiValueService = projectMultiValueService;
        this.groupValueService = groupValueService;
        this.groupMultiValueService = groupMultiValueService;
        this.priorityValueService = priorityValueService;
        this.statusValueService = statusValueService;
        this.listValueService = listValueService;
        this.listMultiValueService = listMultiValueService;
    }


    /**
     * Returns null both for unsupported type keys and for failures, without logging, so a caller
     * cannot tell the two cases apart.
     */
    @Override
    public ValueService get(CustomField customField) {
        // The catch-all turns failures into null. For example, a field whose getCustomFieldType()
        // returns null throws NullPointerException on getKey(). A null key throws
        // NullPointerException when the string switch evaluates it.
        try{
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * The getters expose the injected instances. getService goes through these getters rather than
     * the fields, so overriding a getter in a subclass changes which service a key resolves to.
     */
    public TextValueService getTextValueService() {
        return textValueService;
    }

    public NumberValueService getNumberValueService() {
        return numberValueService;
    }

    public DateValueService getDateValueService() {
        return dateValueService;
    }

    public DurationValueService getDurationValueService() {
        return durationValueService;
    }

    public UserValueService getUserValueService() {
        return userValueService;
    }

    public UserMultiValueService getUserMultiValueService() {
        return userMultiValueService;
    }

    public ProjectValueService getProjectValueService() {
        return projectValueService;
    }

    public ProjectMultiValueService getProjectMultiValueService() {
        return projectMultiValueService;
    }

    public GroupValueService getGroupValueService() {
        return groupValueService;
    }

    public GroupMultiValueService getGroupMultiValueService() {
        return groupMultiValueService;
    }

    public PriorityValueService getPriorityValueService() {
        return priorityValueService;
    }

    public StatusValueService getStatusValueService() {
        return statusValueService;
    }

    public ListValueService getListValueService() {
        return listValueService;
    }

    public ListMultiValueService getListMultiValueService() {
        return listMultiValueService;
    }

    /**
     * Matching is on the full type key string, exact and case-sensitive, so a key with any other
     * prefix or suffix falls through to null.
     */
    private ValueService getService(CustomField customField) {
        // Starts as null because the switch has no default branch; an unmatched key returns this
        // null.
        ValueService service = null;
        switch (customField.getCustomFieldType().getKey()) {
            case "com.belvozo.jira.profields:profields.customfield.type.text":
                service = this.getTextValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.number":
                service = this.getNumberValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.date":
                service = this.getDateValueService();
                break;
            // Duration goes to DurationValueService, which truncates the stored Double to a Long,
            // while the number key keeps the Double as is.
            case "com.belvozo.jira.profields:profields.customfield.type.duration":
                service = this.getDurationValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.priority":
                service = this.getPriorityValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.status":
                service = this.getStatusValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.user":
                service = this.getUserValueService();
                break;
            // Each single and multi pair differs only by the .multi suffix; the multi readers cast
            // the value to a raw List.
            case "com.belvozo.jira.profields:profields.customfield.type.user.multi":
                service = this.getUserMultiValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.project":
                service = this.getProjectValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.project.multi":
                service = this.getProjectMultiValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.group":
                service = this.getGroupValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.group.multi":
                service = this.getGroupMultiValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.list":
                service = this.getListValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.list.multi":
                service = this.getListMultiValueService();
                break;
            // The list.ext variants share the plain list readers, so their values must be a
            // ListItem and a List respectively.
            case "com.belvozo.jira.profields:profields.customfield.type.list.ext":
                service = this.getListValueService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.list.ext.multi":
                service = this.getListMultiValueService();
                break;
        }
        return service;
    }

}
