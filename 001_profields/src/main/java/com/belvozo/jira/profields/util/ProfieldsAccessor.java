/*
 * Builds version-specific links for the plugin from its installed version. The constructor looks
 * up the plugin by key and keeps its version. Each getter feeds the major, minor and micro parts
 * into a format template, and any part that cannot be read becomes "0".
 */
package com.belvozo.jira.profields.util;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.plugin.PluginAccessor;

/**
 * Allows you to access the Profields properties and versions
 * 
 */
public class ProfieldsAccessor {

  private static final String PLUGIN_KEY = "com.belvozo.jira.profields";
  private static final String DOCUMENTATION_URL_TEMPLATE = "https://docs.vendor.example/display/PROFIELDS%s%s/";
  private static final String DOCUMENTATION_HOME_URL_TEMPLATE = "Profields+%s.%s+x";
  private static final String JAVADOC_URL_TEMPLATE = "http://javadoc.vendor.example/%s.%s.%s/";
  private static final String REST_API_URL_TEMPLATE = "http://rest.vendor.example/%s.%s.%s/";
  private static final String SUPPORT_URL_TEMPLATE = "https://support.vendor.example/support/profields";
  private static final String MARKETPLACE_VENDOR_URL_TEMPLATE = "https://marketplace.atlassian.com/vendors/27570";
  private static final String LINK_TEMPLATE = "<a href='%s'>%s</a>";
  private final PluginVersion pluginVersion;
  private final ApplicationProperties applicationProperties;

  public ProfieldsAccessor(PluginAccessor pluginAccessor, ApplicationProperties applicationProperties) {
    this.applicationProperties = applicationProperties;
    // The version is read only here, so the getters reflect the version installed when this object
    // was built.
    pluginVersion = new PluginVersion(pluginAccessor.getPlugin(PLUGIN_KEY).getPluginInformation().getVersion());
  }

  private String parseVersionInTemplate(String template) {
    // All three parts are always passed, and templates with fewer %s slots ignore the extras; for
    // "7.4.1" the home template gives "Profields+7.4+x".
    return String.format(template, pluginVersion.getMajor(), pluginVersion.getMinor(), pluginVersion.getMicro());
  }

  public String getDocumentationHomeUrl() {
    return getDocumentationUrl(DOCUMENTATION_HOME_URL_TEMPLATE);
  }

  public String getDocumentationUrl(String template) {
    // Joins the versioned base with the versioned page part; for "7.4.1" the base's two slots
    // become "7" and "4".
    return parseVersionInTemplate(DOCUMENTATION_URL_TEMPLATE) + parseVersionInTemplate(template);
  }

  public String getJavadocUrl() {
    return parseVersionInTemplate(JAVADOC_URL_TEMPLATE);
  }

  public String getRestApiUrl() {
    return parseVersionInTemplate(REST_API_URL_TEMPLATE);
  }

  public String getSupportUrl() {
    return SUPPORT_URL_TEMPLATE;
  }

  public String getMarketplaceVendorUrl() {
    return MARKETPLACE_VENDOR_URL_TEMPLATE;
  }

}
