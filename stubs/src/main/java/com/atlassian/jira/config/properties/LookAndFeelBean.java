// Stand-in for Jira's LookAndFeelBean (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.properties;

/** The look-and-feel settings, read from the application properties. */
public class LookAndFeelBean {

    private final ApplicationProperties applicationProperties;

    protected LookAndFeelBean(ApplicationProperties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    public static LookAndFeelBean getInstance(ApplicationProperties applicationProperties) {
        return new LookAndFeelBean(applicationProperties);
    }

    public String getTopBackgroundColour() {
        return applicationProperties.getDefaultBackedString("jira.lf.top.bgcolour");
    }

    public String getLogoUrl() {
        return applicationProperties.getDefaultBackedString("jira.lf.logo.url");
    }

    public String getLogoWidth() {
        return applicationProperties.getDefaultBackedString("jira.lf.logo.width");
    }

    public String getLogoHeight() {
        return applicationProperties.getDefaultBackedString("jira.lf.logo.height");
    }
}
