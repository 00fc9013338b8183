/*
 * Per-add-on lookup: get returns a render service for the custom field, or null so that the next
 * factory is tried.
 */
package com.belvozo.jira.exporter.service.field.render.custom;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.RenderService;

public interface ThirdPartyRenderServiceFactory {
    RenderService get(CustomField customField);
}
