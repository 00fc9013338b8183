package com.belvozo.jira.profields.conditions;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.system.VersionNumber;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.Condition;

import java.util.Map;

/**
 * Web condition that shows an item only when the running Jira version lies within an inclusive
 * range given by the "minor" and "major" parameters.
 */
public class JiraVersionBetween implements Condition {

    private static final String MINOR_KEY = "minor";

    private static final String MAJOR_KEY = "major";

    private BuildUtilsInfo buildUtilsInfo;
    private VersionNumber minorVersion;
    private VersionNumber majorVersion;

    @Override
    public void init(Map<String, String> params) throws PluginParseException {

        // A missing or empty parameter becomes null, which leaves that side of the range open.
        minorVersion = getVersionNumber(params.get(MINOR_KEY));
        majorVersion = getVersionNumber(params.get(MAJOR_KEY));
    }

    @Override
    public boolean shouldDisplay(Map<String, Object> context) {
        return isValidVersion();
    }

    /**
     * Checks if the current Jira version is between the minor and major version
     *
     * If the minor is null, this method returns true if the jira version is less than or equal to the major version
     * If the major is null, this methods return true if the jira version is greater than or equal to the minor version
     * otherwise return if the jira version is between minor and major
     *
     * @return true if jira version is in range
     */
    private boolean isValidVersion() {
        VersionNumber jiraVersion = getJiraVersion();
        // An unreadable Jira version always hides the item.
        if (jiraVersion == null){
            return false;
        }

        if (minorVersion != null && majorVersion != null){
            return jiraVersion.isGreaterThanOrEquals(minorVersion) && jiraVersion.isLessThanOrEquals(majorVersion);
        } else if (minorVersion == null){
            return jiraVersion.isLessThanOrEquals(majorVersion);
        } else {
            return jiraVersion.isGreaterThanOrEquals(minorVersion);
        }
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

    /**
     * Looked up lazily on first use so a test can inject one through the setter beforehand.
     */
    private BuildUtilsInfo getBuildUtilsInfo() {
        if (buildUtilsInfo == null) {
            this.buildUtilsInfo = ComponentAccessor.getOSGiComponentInstanceOfType(BuildUtilsInfo.class);
        }
        return buildUtilsInfo;
    }

    protected void setBuildUtilsInfo(BuildUtilsInfo buildUtilsInfo) {
        this.buildUtilsInfo = buildUtilsInfo;
    }
}
