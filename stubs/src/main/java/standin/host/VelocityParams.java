// Part of the stand-in for Jira (the host program): the default parameters of templates.
package standin.host;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.velocity.VelocityParamFactory;

import java.util.HashMap;
import java.util.Map;

/** baseurl (the context path), i18n, authcontext and applicationProperties. */
public class VelocityParams implements VelocityParamFactory {

    private final HostSettings settings;
    private final JiraAuthenticationContext authenticationContext;
    private final ApplicationProperties applicationProperties;

    public VelocityParams(HostSettings settings, JiraAuthenticationContext authenticationContext, ApplicationProperties applicationProperties) {
        this.settings = settings;
        this.authenticationContext = authenticationContext;
        // Only these four entries are set, unlike Jira, whose default template parameters also
        // carry many more helper objects.
        this.applicationProperties = applicationProperties;
    }

    @Override
    public Map<String, Object> getDefaultVelocityParams() {
        return getDefaultVelocityParams(authenticationContext);
    }

    @Override
    public Map<String, Object> getDefaultVelocityParams(JiraAuthenticationContext context) {
        Map<String, Object> params = new HashMap<>();
        params.put("baseurl", settings.getContextPath());
        params.put("i18n", context.getI18nHelper());
        params.put("authcontext", context);
        params.put("applicationProperties", applicationProperties);
        return params;
    }
}
