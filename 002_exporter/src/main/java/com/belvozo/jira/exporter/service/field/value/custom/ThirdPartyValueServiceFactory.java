/*
 * Lets a plugin-specific factory claim a custom field by returning a service, or decline it by
 * returning null.
 */
package com.belvozo.jira.exporter.service.field.value.custom;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;

public interface ThirdPartyValueServiceFactory {

    ValueService get(CustomField field);

}
