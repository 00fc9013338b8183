// Stand-in for Jira's BuildUtilsInfoImpl (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

/** The version of the stand-in host, which offers the Jira 7 API. */
public class BuildUtilsInfoImpl implements BuildUtilsInfo {

    /**
     * Fixed here; Jira's class reports the running instance's version.
     */
    public static final String VERSION = "7.13.0";

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getBuildInformation() {
        return VERSION + " (stand-in host)";
    }
}
