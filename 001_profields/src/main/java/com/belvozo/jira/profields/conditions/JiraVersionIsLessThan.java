/*
 * Web condition that shows an item only while the running Jira version is strictly below a
 * configured limit. The limit comes from the limitVersion parameter in init. The current version
 * is read from BuildUtilsInfo, which is fetched lazily from the component accessor unless a test
 * supplies one through the setter.
 */
package com.belvozo.jira.profields.conditions;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.system.VersionNumber;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;

import java.util.Map;

public class JiraVersionIsLessThan implements Condition {

    private static final String LIMIT_VERSION = "limitVersion";

    private BuildUtilsInfo buildUtilsInfo;
    private VersionNumber limitVersion;

    @Override
    public void init(Map<String, String> params) throws PluginParseException {
        limitVersion = getVersionNumber(params.get(LIMIT_VERSION));
    }

    @Override
    public boolean shouldDisplay(Map<String, Object> context) {
        return isValidVersion();
    }

    /**
     * Checks if the current Jira version is less than the limit version
     *
     * @return true if jira version is less than the limit version
     */
    private boolean isValidVersion() {
        VersionNumber jiraVersion = getJiraVersion();
        // A missing or empty limit, or an unreadable Jira version, hides the item rather than
        // showing it.
        if (jiraVersion == null || limitVersion == null){
            return false;
        }

        // The comparison is strict: with limit 7.0, version 6.4 shows the item and 7.0 itself
        // hides it.
        return jiraVersion.isLessThan(limitVersion);
    }

    private VersionNumber getVersionNumber(String version){
        if (version != null && version.length() > 0){
            return new VersionNumber(version);
        }

        return null;
    }

    private VersionNumber getJiraVersion(){
        return getVersionNumber(getBuildUtilsInfo().getVersion());
    }

    private BuildUtilsInfo getBuildUtilsInfo() {
        // Looked up once and then cached; a value set through setBuildUtilsInfo beforehand is used
        // instead.
        if (buildUtilsInfo == null) {
            this.buildUtilsInfo = ComponentAccessor.getOSGiComponentInstanceOfType(BuildUtilsInfo.class);
        }
        return buildUtilsInfo;
    }

    protected void setBuildUtilsInfo(BuildUtilsInfo buildUtilsInfo) {
        this.buildUtilsInfo = buildUtilsInfo;
    }
}
