/*
 * Builds the exporter dashboard for a GET request. It checks for a logged-in user, a valid plugin
 * license and the exporter visibility permission, in that order. It then reads the jql and filter
 * parameters, resolves them into a query, counts the matching issues for the user and gathers
 * user, locale, trial and service desk details for the view. The jql text is kept Base64-encoded
 * in its field and decoded again when the query is built. The filter id is normalized to a number
 * string, an empty string or a marker value, and any exception ends in the "error" result.
 */
package com.belvozo.jira.exporter.webwork;

import com.atlassian.jira.application.ApplicationKeys;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.license.JiraLicenseManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.query.Query;
import com.atlassian.webresource.api.UrlMode;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.service.locale.LocaleService;
import com.belvozo.jira.exporter.service.permission.GlobalPermissionService;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SupportedMethods({RequestMethod.GET})
public class ExporterDashboardAction extends JiraWebActionSupport {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final SearchService searchService;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final QueryService queryService;
    private final LocaleService localeService;
    private final PluginLicenseService pluginLicenseService;
    private final JiraLicenseManager jiraLicenseManager;
    private final GlobalPermissionService globalPermissionService;

    // Matched case-insensitively against raw query-string names, so jql, JQL and Jql all count.
    private final String JQL_PARAM = "jql";
    private final String FILTER_PARAM = "filter";
    private Long totalIssues;
    private String filterId;
    private String jql;
    private String userName;
    private String userKey;
    private String userLocale;
    private boolean isTrial;
    private boolean isServiceDesk;

    public ExporterDashboardAction(SearchService searchService,
                                   JiraAuthenticationContext jiraAuthenticationContext,
                                   QueryService queryService,
                                   LocaleService localeService,
                                   PluginLicenseService pluginLicenseService,
                                   JiraLicenseManager jiraLicenseManager,
                                   GlobalPermissionService globalPermissionService) {
        this.searchService = searchService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.queryService = queryService;
        this.localeService = localeService;
        this.pluginLicenseService = pluginLicenseService;
        this.jiraLicenseManager = jiraLicenseManager;
        this.globalPermissionService = globalPermissionService;
    }

    public Long getTotalIssues() {
        return totalIssues;
    }

    public String getFilterIdWithHtml() {
        return filterId;
    }

    public String getJQLWithHtml() {
        return jql;
    }

    public String getUserNameWithHtml() {
        return userName;
    }

    public String getUserKeyWithHtml() {
        return userKey;
    }

    public String getUserLocaleWithHtml() {
        return userLocale;
    }

    public boolean isTrialWithHtml() {
        return isTrial;
    }

    public boolean isServiceDesk() {
        return this.isServiceDesk;
    }

    private void setTotalIssues(Long totalIssues) {
        this.totalIssues = totalIssues;
    }

    private void setFilterId(String filterId) {
        // Result per input: null or "" stays "", "42" is kept as "42", and "abc" or a number
        // beyond the long range becomes "invalid". That value later makes getQuery fall back to
        // the empty JQL, because parsing it fails.
        final String INVALID = "invalid";
        String id = "";
        if ((filterId != null) && (!filterId.isEmpty())) {
            try {
                Long.parseLong(filterId);
                id = filterId;
            } catch (NumberFormatException e) {
                id = INVALID;
                log.debug("Filter Id must be a number");
            }
        }
        this.filterId = id;
    }

    private void setJql(String jql) {
        String parsedJQL = null;
        // A null jql stays null, which getQuery treats as no JQL given, so the filter can be used
        // instead.
        if (jql != null) {
            parsedJQL = Base64.encodeBase64String(jql.getBytes(StandardCharsets.UTF_8));
        }
        this.jql = parsedJQL;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    private void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    private void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }

    // True only when the Jira license includes the service desk application key; the license
    // manager is asked on each call.
    public void setIsServiceDesk() {
        this.isServiceDesk = jiraLicenseManager.getAllLicensedApplicationKeys().contains(ApplicationKeys.SERVICE_DESK);
    }

    @Override
    public String doExecute() throws Exception {
        try {
            final ApplicationUser user = jiraAuthenticationContext.getLoggedInUser();
            if (user == null) {
                return "error";
            }

            // Both checks run before either is tested, but a missing license wins: an unlicensed
            // user with no permission gets "license-error".
            final boolean isValidLicense = pluginLicenseService.hasLicense().isLicensed();
            final boolean hasUserPermission = globalPermissionService.hasUserExporterVisibilityPermission();

            if (!isValidLicense) {
                return "license-error";
            }

            if (!hasUserPermission) {
                return "permission-error";
            }

            setDashboardParameters(user);
            return "success";
        } catch (Exception e) {
            log.error(e.getMessage());
            return "error";
        }
    }

    // The jql and filter fields must be set before searchCount, because getQuery reads them
    // through the getters.
    private void setDashboardParameters(ApplicationUser user) throws SearchException {
        HttpServletRequest request = getHttpRequest();
        setJql(extractJqlFromRequest(request));
        setFilterId(request.getParameter(FILTER_PARAM));
        setTotalIssues(searchService.searchCount(user, getQuery(user)));
        setUserName(user.getUsername());
        setUserKey(user.getKey());
        setUserLocale(localeService.getUserLanguage(jiraAuthenticationContext));
        setTrial(pluginLicenseService.isEvaluation());
        setIsServiceDesk();
    }

    private String extractJqlFromRequest(HttpServletRequest request) {
        String queryString = request.getQueryString();
        // A missing or blank query string yields null, meaning no JQL was given.
        if(StringUtils.isBlank(queryString)) return null;

        // Parsing the raw query string percent-decodes names and values as UTF-8. If several jql
        // parameters appear, only the first one counts, so ?jql=a&JQL=b gives a.
        List<NameValuePair> query_params = URLEncodedUtils.parse(queryString, StandardCharsets.UTF_8);

        return query_params.stream()
                .filter(param -> JQL_PARAM.equalsIgnoreCase(param.getName()))
                .map(NameValuePair::getValue)
                .findFirst()
                .orElse(null);
    }

    // Uses the filter only when a non-empty filter id exists and no JQL was given, so JQL wins
    // when both are present. Otherwise it decodes the stored Base64 back to the JQL text.
    private Query getQuery(ApplicationUser user) {
        Query query = null;
        String defaultJQL = "";
        try {
            if ((getFilterIdWithHtml() != null) && (!getFilterIdWithHtml().isEmpty()) && (getJQLWithHtml() == null)) {
                query = queryService.getFromFilter(user, Long.parseLong(getFilterIdWithHtml()));
            } else {
                // getJQLWithHtml returns the Base64 form, decoded back to the plain jql text here.
                query = queryService.getFromJQL(user, new String(Base64.decodeBase64(getJQLWithHtml()), StandardCharsets.UTF_8));
            }
        } catch (Exception ex) {
            // Any failure while building the query, such as the "invalid" filter id marker, falls
            // back to a query built from the empty JQL string.
            query = queryService.getFromJQL(user, defaultJQL);
        } finally {
            // Returning from finally also discards any exception thrown by the fallback call; the
            // method then returns whatever query was last assigned, which can be null.
            return query;
        }
    }

    public UrlMode getUrlMode() {
        return UrlMode.AUTO;
    }

}
