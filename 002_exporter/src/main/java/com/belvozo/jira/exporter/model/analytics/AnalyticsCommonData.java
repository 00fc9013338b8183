/*
 * Mutable bean grouping the values shared by every analytics payload: a user hash, an admin flag,
 * the Jira application, tier and version, and the app's own version and license. Every field
 * starts null and is filled only through its setter, and nothing here checks or derives a value.
 */
package com.belvozo.jira.exporter.model.analytics;

/**
 * Redundant data to be sent on all analytics
 */
public class AnalyticsCommonData {
	private String userHash;
	/**
	 * Boxed Boolean, so the flag can be null as well as true or false until setJiraAdmin is
	 * called; its accessor pair drops the is prefix and is named getJiraAdmin and setJiraAdmin.
	 */
	private Boolean isJiraAdmin;

	private String jiraApplication;
	private String jiraTier;
	private String jiraVersion;

	private String appVersion;
	private String appLicense;

	public String getUserHash() {
		return userHash;
	}

	public void setUserHash(String userHash) {
		this.userHash = userHash;
	}

	public Boolean getJiraAdmin() {
		return isJiraAdmin;
	}

	public void setJiraAdmin(Boolean jiraAdmin) {
		isJiraAdmin = jiraAdmin;
	}

	public String getJiraApplication() {
		return jiraApplication;
	}

	public void setJiraApplication(String jiraApplication) {
		this.jiraApplication = jiraApplication;
	}

	public String getJiraTier() {
		return jiraTier;
	}

	public void setJiraTier(String jiraTier) {
		this.jiraTier = jiraTier;
	}

	public String getJiraVersion() {
		return jiraVersion;
	}

	public void setJiraVersion(String jiraVersion) {
		this.jiraVersion = jiraVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppLicense() {
		return appLicense;
	}

	public void setAppLicense(String appLicense) {
		this.appLicense = appLicense;
	}
}
