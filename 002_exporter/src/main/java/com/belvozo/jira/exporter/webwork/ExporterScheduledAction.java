/*
 * Serves the GET page for scheduled exports. Access depends on the plugin license, the exporter
 * visibility permission and, when an id parameter is present, a per-schedule download permission.
 * After a logged-in user and a valid license are confirmed, it sets the user's locale and the
 * download flag, then returns "permission-error" or "success". Any exception is logged and becomes
 * "error".
 */
package com.belvozo.jira.exporter.webwork;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.webresource.api.UrlMode;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.schedule.ScheduleManager;
import com.belvozo.jira.exporter.service.locale.LocaleService;
import com.belvozo.jira.exporter.service.permission.GlobalPermissionService;

@SupportedMethods({RequestMethod.GET})
public class ExporterScheduledAction extends JiraWebActionSupport {

    private final String ID_PARAM = "id";
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final PluginLicenseService pluginLicenseService;
    private final LocaleService localeService;
    private final GlobalPermissionService globalPermissionService;
    private final ScheduleManager scheduleManager;

    private String userLocale;
    // True when the request carries an id parameter. setParameters sets it and doExecute reads it,
    // so it must be set first.
    private boolean isDownload;

    public ExporterScheduledAction(JiraAuthenticationContext jiraAuthenticationContext,
                                   PluginLicenseService pluginLicenseService,
                                   LocaleService localeService,
                                   GlobalPermissionService globalPermissionService,
                                   ScheduleManager scheduleManager) {
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.pluginLicenseService = pluginLicenseService;
        this.localeService = localeService;
        this.globalPermissionService = globalPermissionService;
        this.scheduleManager = scheduleManager;
    }

    public String getUserLocale() {
        return userLocale;
    }

    private void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    private void setIsDownload() {
        this.isDownload = getHttpRequest().getParameter(ID_PARAM) != null;
    }

    @Override
    public String doExecute() {
        try {
            final ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            if (user == null) {
                return "error";
            }

            final boolean isValidLicense = pluginLicenseService.hasLicense().isLicensed();

            if(!isValidLicense) {
                return "license-error";
            }

            // Must run before the isDownload checks below, since the flag stays false until
            // setIsDownload reads the request.
            setParameters();
            boolean hasUserPermission = globalPermissionService.hasUserExporterVisibilityPermission();
            if (isDownload) {
                // A non-numeric id such as "abc" throws NumberFormatException, which the outer
                // catch turns into "error".
                Integer scheduledId = Integer.valueOf(getHttpRequest().getParameter(ID_PARAM));
                boolean hasDownloadPermission = scheduleManager.hasDownloadPermission(scheduledId, user);
                // A download request passes if either permission holds. For example, a user
                // without visibility permission but with download rights to schedule 7 passes.
                if (!hasDownloadPermission && !hasUserPermission) {
                    return "permission-error";
                }
            }
            // Without an id, only the visibility permission grants access.
            if(!isDownload&&!hasUserPermission){
                    return "permission-error";
            }
            return "success";
        } catch (Exception e) {
            log.error(e.getMessage());
            return "error";
        }
    }

    // The locale comes from the locale service for the current authentication context, and the
    // flag comes from the current HTTP request.
    private void setParameters() {
        setUserLocale(localeService.getUserLanguage(jiraAuthenticationContext));
        setIsDownload();
    }

    public UrlMode getUrlMode() {
        return UrlMode.AUTO;
    }
}
