package com.belvozo.jira.exporter.service.analytics;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.application.ApplicationKeys;
import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.belvozo.jira.exporter.model.analytics.AnalyticsCommonData;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;

import java.util.Objects;
import java.util.Set;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service to collect the analytics data
 */
public class AnalyticsServiceImpl implements AnalyticsService {
    /**
     * Logger
     */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Value in case there is NO license
     */
    public static final String LICENSE_TYPE_UNLICENSED = "UNLICENSED";

    /**
     * Configuration service
     */
    private ConfigurationService configurationService;

    /**
     * Authentication Context
     */
    private JiraAuthenticationContext jiraAuthenticationContext;

    /**
     * Global Permission Manager
     */
    private GlobalPermissionManager globalPermissionManager;

    /**
     * License manager
     */
    private JiraLicenseManager jiraLicenseManager;

    /**
     * Build Util Info - JIRA version data
     */
    private BuildUtilsInfo buildUtilsInfo;

    /**
     * Plugin accessor
     */
    private PluginAccessor pluginAccessor;

    /**
     * Plugin license manager
     */
    private PluginLicenseManager pluginLicenseManager;

    /**
     * Default constructor
     * 
     * @param configurationService Configuration service
     * @param jiraAuthenticationContext JIRA auth context
     * @param globalPermissionManager Global permission manager
     * @param jiraLicenseManager JIRA license manager
     * @param buildUtilsInfo JIRA build utils
     * @param pluginAccessor JIRA plugin accessor
     * @param pluginLicenseManager JIRA plugin license mananger
     */
    public AnalyticsServiceImpl(ConfigurationService configurationService, JiraAuthenticationContext jiraAuthenticationContext, GlobalPermissionManager globalPermissionManager,
            JiraLicenseManager jiraLicenseManager, BuildUtilsInfo buildUtilsInfo, PluginAccessor pluginAccessor, PluginLicenseManager pluginLicenseManager) {

        this.configurationService = configurationService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.globalPermissionManager = globalPermissionManager;
        this.jiraLicenseManager = jiraLicenseManager;
        this.buildUtilsInfo = buildUtilsInfo;
        this.pluginAccessor = pluginAccessor;
        this.pluginLicenseManager = pluginLicenseManager;
    }

    /**
     * Both permission methods delegate to the stored configuration flag. This service keeps no
     * state of its own.
     */
    @Override
    public boolean hasPermission() {
        return this.configurationService.isAnalyticsPermission();
    }

    @Override
    public void setPermission(boolean enabled) {
        this.configurationService.setAnalyticsPermission(enabled);
    }

    @Override
    public AnalyticsCommonData getCommonData() {
        ApplicationUser user = getLoggedUser();
        AnalyticsCommonData analyticsCommonData = new AnalyticsCommonData();

        // One try covers all the setters. Every helper except isJiraAdmin catches its own errors.
        // So only isJiraAdmin or a setter can stop the rest, leaving later fields unset. The
        // partly filled object is still returned.
        try {
            analyticsCommonData.setUserHash(getUserHash(user));
            analyticsCommonData.setJiraAdmin(isJiraAdmin(user));
            analyticsCommonData.setJiraApplication(getJiraApplication());
            analyticsCommonData.setJiraTier(getJiraTier());
            analyticsCommonData.setJiraVersion(getJiraVersion());

            analyticsCommonData.setAppVersion(getAppVersion());
            analyticsCommonData.setAppLicense(getAppLicense());
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        return analyticsCommonData;
    }

    /**
     * @return the logged user
     */
    private ApplicationUser getLoggedUser() {
        return this.jiraAuthenticationContext.getLoggedInUser();
    }

    /**
     * @return Plugin license
     */
    private PluginLicense getLicense() {
        try {
            // Any exception from the lookup yields null, which getAppLicense reports as
            // UNLICENSED.
            return pluginLicenseManager.getLicense().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Find the user value hashed
     * 
     * @param user the specific user
     * @return hash
     */
    private String getUserHash(ApplicationUser user) {
        try {
            // This is the user object's hashCode, not a digest. A null user, such as an anonymous
            // caller, throws here and gets "".
            return String.valueOf(user.hashCode());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "";
    }

    /**
     * Find if the logged user is an JIRA admin
     * 
     * @param user the specific user
     * @return is admin
     */
    private Boolean isJiraAdmin(ApplicationUser user) {
        // Not guarded: an exception here propagates to getCommonData and stops the fields set
        // after it.
        return this.globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, user);
    }

    /**
     * Find if depending on the application key the JIRA application is Core, Software, Service Desk or all of them
     * 
     * @return the JIRA application
     */
    private String getJiraApplication() {
        try {
            Set<ApplicationKey> applicationKeys = jiraLicenseManager.getAllLicensedApplicationKeys();
            // Software and Service Desk together give ALL. Either one alone gives its own name.
            // Neither, including an empty set, gives CORE.
            return (applicationKeys.contains(ApplicationKeys.SOFTWARE) && applicationKeys.contains(ApplicationKeys.SERVICE_DESK)) ? JiraApplicationEnum.ALL.name()
                    : applicationKeys.contains(ApplicationKeys.SOFTWARE) ? JiraApplicationEnum.SOFTWARE.name()
                    : applicationKeys.contains(ApplicationKeys.SERVICE_DESK) ? JiraApplicationEnum.SERVICE_DESK.name() : JiraApplicationEnum.CORE.name();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "";
    }

    /**
     * Get the Jira Tier
     * 
     * @return Jira Tier
     */
    private String getJiraTier() {
        // Example: user limits 25, 500 and -1 give "-1"; limits 10 and 250 give "250". Licences
        // with no Jira licence or no user limit are ignored. When none remain, the result is null
        // rather than the "" returned on error.
        try {
            // -1 means unlimited users, so it ranks above any other tier
            return StreamSupport.stream(jiraLicenseManager.getLicenses().spliterator(), false)
                    .filter(license -> license.getJiraLicense() != null)
                    .map(license -> license.getJiraLicense().getMaximumNumberOfUsers())
                    .filter(Objects::nonNull)
                    .max((users1, users2) -> users1 == -1 ? 1 : (users2 == -1 ? -1 : users1.compareTo(users2)))
                    .map(tier -> tier == null ? null : String.valueOf(tier)).orElse(null);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "";
    }

    /**
     * Get JIRA Version
     * 
     * @return JIRA version
     */
    private String getJiraVersion() {
        try {
            // A failure gives "", as in the other helpers.
            return this.buildUtilsInfo.getVersion();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "";
    }

    /**
     * Get App version
     * 
     * @return App version
     */
    private String getAppVersion() {
        try {
            // Finds this app by the plugin key the licence manager reports. A missing plugin
            // throws and gives "".
            return pluginAccessor.getPlugin(pluginLicenseManager.getPluginKey()).getPluginInformation().getVersion();
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "";
    }

    /**
     * Get App license
     * 
     * @return App license
     */
    private String getAppLicense() {
        try {
            PluginLicense license = getLicense();
            // No licence, or a licence with no type, counts as UNLICENSED. Only an exception gives
            // "".
            return (license != null && license.getLicenseType() != null) ? license.getLicenseType().name() : LICENSE_TYPE_UNLICENSED;
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return "";
    }

}
