package com.belvozo.jira.exporter.service.integration.scriptrunner;

import com.atlassian.jira.issue.fields.CustomField;

/**
 * Resolves the template name of a scriptrunner scripted field; callers get an empty string for any
 * other field.
 */
public interface ScriptRunnerService {

    /**
     * Get template name, if CustomField it's a scriptrunner one.
     * @param customField {@link CustomField}
     * @return template name or empty
     */
    public String getTemplateName(CustomField customField);

    /**
     * Get template name, if CustomField it's a scriptrunner one.
     * @param customFieldId CustomField id
     * @return template name or empty
     */
    public String getTemplateName(Long customFieldId);
}
