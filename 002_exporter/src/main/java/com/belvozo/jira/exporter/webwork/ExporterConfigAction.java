/*
 * Prepares a GET-only configuration page. On execute it requires a logged-in user, then copies the
 * caller's language, the configured issue limit and the analytics permission flag from the
 * injected services into fields that the view reads through the getters. Any exception during this
 * is logged and becomes the "error" result, so the getters can still return null when the view is
 * rendered.
 */
package com.belvozo.jira.exporter.webwork;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.webresource.api.UrlMode;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;
import com.belvozo.jira.exporter.service.locale.LocaleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SupportedMethods({RequestMethod.GET})
public class ExporterConfigAction extends JiraWebActionSupport {

    private Logger log = LoggerFactory.getLogger(this.getClass());
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final ConfigurationService configurationService;
    private final LocaleService localeService;
    // Filled only by setConfigParameters during doExecute, and null until a run succeeds.
    private String userLocale;
    private Long issuelimit;
    private Boolean analyticsPermission;

    public ExporterConfigAction(JiraAuthenticationContext jiraAuthenticationContext,
                                ConfigurationService configurationService,
                                LocaleService localeService) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.configurationService = configurationService;
        this.localeService = localeService;
    }

    public String getUserLocaleWithHtml() {
        return userLocale;
    }

    private void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public Long getIssuelimitWithHtml() {
        return issuelimit;
    }

    public void setIssuelimit(Long issuelimit) {
        this.issuelimit = issuelimit;
    }

    public Boolean isAnalyticsPermissionWithHtml() {
        return analyticsPermission;
    }

    public void setAnalyticsPermission(Boolean analyticsPermission) {
        this.analyticsPermission = analyticsPermission;
    }

    // Anonymous callers get "error" before any service is touched, so config values are loaded
    // only for a logged-in user.
    @Override
    public String doExecute() {
        try {
            final ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            if (user == null) {
                return "error";
            }

            setConfigParameters();
            return "success";
        } catch (Exception e) {
            // Only the message is logged, not the stack trace, and the caller sees just the
            // "error" result.
            log.error(e.getMessage());
            return "error";
        }
    }

    // Each value is read fresh from its service on every request; nothing is cached between
    // requests.
    private void setConfigParameters() {
        setUserLocale(localeService.getUserLanguage(jiraAuthenticationContext));
        setIssuelimit(configurationService.getIssueLimit());
        setAnalyticsPermission(configurationService.isAnalyticsPermission());
    }

    public UrlMode getUrlMode() {
        return UrlMode.AUTO;
    }
}
