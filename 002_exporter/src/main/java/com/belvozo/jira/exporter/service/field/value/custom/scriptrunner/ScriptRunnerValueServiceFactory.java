/*
 * Chooses which value reader handles a given custom field by inspecting the field's type key. The
 * public get method delegates to getService and turns any exception into a null result, so callers
 * receive either a reader or null. For the scripted-field type, the template name obtained from
 * the injected service decides the reader, so several template names can map to one reader; the
 * single and multiple issue-picker types both go to the issue reader. Readers are injected once
 * through the constructor and the same instances are returned for every field.
 */
package com.belvozo.jira.exporter.service.field.value.custom.scriptrunner;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;
import com.belvozo.jira.exporter.service.integration.scriptrunner.ScriptRunnerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptRunnerValueServiceFactory implements ThirdPartyValueServiceFactory {

    /**
     * Looks up the template of a field; consulted only for fields of the scripted-field type.
     */
    private final ScriptRunnerService scriptRunnerService;

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final TextValueService textValueService;
    private final NumberValueService numberValueService;
    private final DateValueService dateValueService;
    private final DurationValueService durationValueService;
    private final UserValueService userValueService;
    private final UserMultiValueService userMultiValueService;
    private final VersionValueService versionValueService;
    private final IssueMultiValueService issueMultiValueService;

    /**
     * All readers are injected here and kept in final fields, so every lookup hands out the same
     * shared instances; the readers shown keep no per-issue state between calls.
     */
    public ScriptRunnerValueServiceFactory(
        ScriptRunnerService scriptRunnerService, TextValueService textValueService, NumberValueService numberValueService,
        DateValueService dateValueService, DurationValueService durationValueService, UserValueService userValueService,
        UserMultiValueService userMultiValueService, VersionValueService versionValueService, IssueMultiValueService issueMultiValueService
    ) {
        this.scriptRunnerService = scriptRunnerService;
        this.textValueService = textValueService;
        this.numberValueService = numberValueService;
        this.dateValueService = dateValueService;
        this.durationValueService = durationValueService;
        this.userValueService = userValueService;
        this.userMultiValueService = userMultiValueService;
        this.versionValueService = versionValueService;
        this.issueMultiValueService = issueMultiValueService;
    }

    /**
     * Returns null both when no reader matches and when resolving the field fails, for example
     * when the field type is null so getKey throws, or the template name is null, since switching
     * on a null String throws NullPointerException.
     */
    @Override
    public ValueService get(CustomField customField) {
        try {
            return getService(customField);
        } catch (Exception ex) {
            return null;
        }
    }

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

    public VersionValueService getVersionValueService() {
        return versionValueService;
    }

    public IssueMultiValueService getIssueMultiValueService() {
        return issueMultiValueService;
    }

    /**
     * Resolves the reader in two stages: the type key first, then, only for scripted fields, the
     * template name.
     */
    private ValueService getService(CustomField customField) {
        ValueService service = null;

        String customFieldType = customField.getCustomFieldType().getKey();
        if ("com.onresolve.jira.groovy.groovyrunner:scripted-field".equals(customFieldType)) {
            // Template names are matched exactly and case-sensitively; for example "datetime" and
            // "absolutedatetime" both yield the date reader, while an unlisted name such as "html"
            // reaches default and leaves service null.
            switch (scriptRunnerService.getTemplateName(customField)) {
                case "textarea":
                    service = getTextValueService();
                    break;
                case "float":
                    service = getNumberValueService();
                    break;
                case "datetime":
                    service = getDateValueService();
                    break;
                case "absolutedatetime":
                    service = getDateValueService();
                    break;
                case "duration":
                    service = getDurationValueService();
                    break;
                case "duration-timetracking":
                    service = getDurationValueService();
                    break;
                case "userpicker":
                    service = getUserValueService();
                    break;
                case "multiuserpicker":
                    service = getUserMultiValueService();
                    break;
                case "version":
                    service = getVersionValueService();
                    break;
                default:
                    break;
            }
        } else if ("com.onresolve.jira.groovy.groovyrunner:single-issue-picker-cf".equals(customFieldType)
                || "com.onresolve.jira.groovy.groovyrunner:multiple-issue-picker-cf".equals(customFieldType)) {
            service = getIssueMultiValueService();
        }

        // Null here means the field is not handled by this factory.
        return service;
    }
}
