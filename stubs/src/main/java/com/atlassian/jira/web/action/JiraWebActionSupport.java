// Stand-in for Jira's JiraWebActionSupport (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.web.action;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import webwork.action.Action;

/**
 * Base of web actions. The host sets the request, calls execute(), then renders the
 * view named by the result, or redirects to getRedirectUrl() when the result is NONE.
 */
public class JiraWebActionSupport implements Action {

    protected final Logger log = Logger.getLogger(getClass());

    private HttpServletRequest httpRequest;
    private String redirectUrl;

    /**
     * doExecute() is called directly in this stub, unlike webwork's ActionSupport, whose execute()
     * first runs doValidation() and returns INPUT when errors were found.
     */
    @Override
    public String execute() throws Exception {
        return doExecute();
    }

    protected String doExecute() throws Exception {
        return SUCCESS;
    }

    /** Ends the action with a redirect to the given URL. */
    protected String returnComplete(String url) {
        this.redirectUrl = url;
        return NONE;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public HttpServletRequest getHttpRequest() {
        return httpRequest;
    }

    public void setHttpRequest(HttpServletRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    public ApplicationUser getLoggedInUser() {
        return ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
    }

    public I18nHelper getI18nHelper() {
        return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
    }

    public String getText(String key) {
        return getI18nHelper().getText(key);
    }

    protected ApplicationProperties getApplicationProperties() {
        return ComponentAccessor.getApplicationProperties();
    }

    protected GlobalPermissionManager getGlobalPermissionManager() {
        return ComponentAccessor.getGlobalPermissionManager();
    }
}
