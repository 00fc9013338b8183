package com.belvozo.jira.profields.util;

import org.apache.log4j.Logger;

/**
 * Represents a plugin version and divides it independently to its elements: major.minor.micro
 * 
 */
public class PluginVersion {

  private static final String VERSION_DELIMITER = "\\.";
  private static final String VERSION_DEFAULT = "0";
  private final String versionStr;
  private static final Logger LOGGER = Logger.getLogger(PluginVersion.class);

  /**
   * Elements are read lazily, so a malformed version string never fails construction.
   */
  public PluginVersion(String versionStr) {
    this.versionStr = versionStr;
  }

  public String getMajor() {
    try {
      // For "7.2" the major is "7", the minor "2" and the micro falls back to "0"; a null string
      // also yields "0" for every element.
      return versionStr.split(VERSION_DELIMITER)[0];
    } catch (Exception ex) {
      LOGGER.debug("Error while getting major element of the plugin version: " + versionStr, ex);
      // the element could not be read so return default value
    }
    return VERSION_DEFAULT;
  }

  public String getMinor() {
    try {
      return versionStr.split(VERSION_DELIMITER)[1];
    } catch (Exception ex) {
      LOGGER.debug("Error while getting minor element of the plugin version: " + versionStr, ex);
      // the element could not be read so return default value
    }
    return VERSION_DEFAULT;
  }

  public String getMicro() {
    try {
      return versionStr.split(VERSION_DELIMITER)[2];
    } catch (Exception ex) {
      LOGGER.debug("Error while getting micro element of the plugin version: " + versionStr, ex);
      // the element could not be read so return default value
    }
    return VERSION_DEFAULT;
  }

}
