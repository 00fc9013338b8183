// Part of the stand-in for Jira (the host program): the base URL for links and templates.
package standin.host;

import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.util.velocity.VelocityRequestContext;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;

/** The host's base URL (no request-relative URLs: the stand-in has one base URL). */
public class BaseUrls implements JiraBaseUrls, VelocityRequestContextFactory {

    private final HostSettings settings;

    public BaseUrls(HostSettings settings) {
        this.settings = settings;
    }

    @Override
    public String baseUrl() {
        return settings.getBaseUrl();
    }

    @Override
    public VelocityRequestContext getJiraVelocityRequestContext() {
        return settings::getBaseUrl;
    }
}
