/*
 * Picks the renderer used to export a ScriptRunner custom field. The factory holds one instance of
 * each generic renderer, all supplied through the constructor. get looks at the field's type key.
 * Scripted fields are resolved further by the template name that ScriptRunnerService reports, and
 * the single and multiple issue picker types both go to the issues renderer. A field that matches
 * none of these, and any lookup that throws, yields null, so a caller must treat null as meaning
 * there is no ScriptRunner renderer for that field.
 */
package com.belvozo.jira.exporter.service.field.render.custom.scriptrunner;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.DecimalNumberRenderService;
import com.belvozo.jira.exporter.service.field.render.DurationRenderService;
import com.belvozo.jira.exporter.service.field.render.DurationTimeTrackingRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.TextRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;
import com.belvozo.jira.exporter.service.field.render.VersionRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.IssuesRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.UsersRenderService;
import com.belvozo.jira.exporter.service.integration.scriptrunner.ScriptRunnerService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptRunnerRenderServiceFactory implements ThirdPartyRenderServiceFactory {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final ScriptRunnerService scriptRunnerService;
    private final TextRenderService textRenderService;
    private final DecimalNumberRenderService decimalNumberRenderService;
    private final DateRenderService dateRenderService;
    private final DurationRenderService durationRenderService;
    private final DurationTimeTrackingRenderService durationTimeTrackingRenderService;
    private final UserRenderService userRenderService;
    private final UsersRenderService usersRenderService;
    private final VersionRenderService versionRenderService;
    private final IssuesRenderService issuesRenderService;

    /**
     * Stores each dependency as given, without checks; a null renderer passed here would simply be
     * returned by getService for its template.
     */
    public ScriptRunnerRenderServiceFactory(ScriptRunnerService scriptRunnerService,
                                            TextRenderService textRenderService,
                                            DecimalNumberRenderService decimalNumberRenderService,
                                            DateRenderService dateRenderService, DurationRenderService durationRenderService,
                                            DurationTimeTrackingRenderService durationTimeTrackingRenderService,
                                            UserRenderService userRenderService,
                                            UsersRenderService usersRenderService,
                                            VersionRenderService versionRenderService,
                                            IssuesRenderService issuesRenderService) {
        this.scriptRunnerService = scriptRunnerService;
        this.textRenderService = textRenderService;
        this.decimalNumberRenderService = decimalNumberRenderService;
        this.dateRenderService = dateRenderService;
        this.durationRenderService = durationRenderService;
        this.durationTimeTrackingRenderService = durationTimeTrackingRenderService;
        this.userRenderService = userRenderService;
        this.usersRenderService = usersRenderService;
        this.versionRenderService = versionRenderService;
        this.issuesRenderService = issuesRenderService;
    }

    /**
     * Returns what getService finds, or null when it throws, for example when ScriptRunnerService
     * fails, so the caller gets the same answer as for an unsupported field.
     */
    @Override
    public RenderService get(CustomField customField) {
        try {
            return getService(customField);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * getService reaches the renderers through these public accessors rather than the fields, so a
     * subclass overriding one changes the mapping for that template.
     */
    public TextRenderService getTextRenderService() {
        return textRenderService;
    }

    public DecimalNumberRenderService getDecimalNumberRenderService() {
        return decimalNumberRenderService;
    }

    public DateRenderService getDateRenderService() {
        return dateRenderService;
    }

    public DurationRenderService getDurationRenderService() {
        return durationRenderService;
    }

    public DurationTimeTrackingRenderService getDurationTimeTrackingRenderService() {
        return durationTimeTrackingRenderService;
    }

    public UserRenderService getUserRenderService() {
        return userRenderService;
    }

    public UsersRenderService getUsersRenderService() {
        return usersRenderService;
    }

    public VersionRenderService getVersionRenderService() {
        return versionRenderService;
    }

    public IssuesRenderService getIssueMultiRenderService() {
        return this.issuesRenderService;
    }

    private RenderService getService(CustomField customField) {
        RenderService service = null;
        // The type key alone decides the branch; the template name is requested only for scripted
        // fields.
        String customFieldType = customField.getCustomFieldType().getKey();
        if ("com.onresolve.jira.groovy.groovyrunner:scripted-field".equals(customFieldType)) {
            // Switching on a String throws NullPointerException when getTemplateName returns null,
            // and get turns that into null. Any name other than the nine cases below leaves
            // service null.
            switch (scriptRunnerService.getTemplateName(customField)) {
                case "textarea":
                    service = this.getTextRenderService();
                    break;
                case "float":
                    service = this.getDecimalNumberRenderService();
                    break;
                // The datetime and absolutedatetime templates both render through the same date
                // renderer.
                case "datetime":
                    service = this.getDateRenderService();
                    break;
                case "absolutedatetime":
                    service = this.getDateRenderService();
                    break;
                case "duration":
                    service = this.getDurationRenderService();
                    break;
                case "duration-timetracking":
                    service = this.getDurationTimeTrackingRenderService();
                    break;
                case "userpicker":
                    service = this.getUserRenderService();
                    break;
                case "multiuserpicker":
                    service = this.getUsersRenderService();
                    break;
                case "version":
                    service = this.getVersionRenderService();
                    break;
            }
        } else if (("com.onresolve.jira.groovy.groovyrunner:single-issue-picker-cf".equals(customFieldType)) || "com.onresolve.jira.groovy.groovyrunner:multiple-issue-picker-cf".equals(customFieldType)) {
            service = this.getIssueMultiRenderService();
        }
        // Null here means the field is not one of the handled ScriptRunner types or templates.
        return service;
    }
}
