/*
 * Answers license questions for the plugin through the plugin license manager. Every check first
 * reads the plugin's "atlassian-licensing-enabled" parameter; when licensing is off, the plugin is
 * treated as licensed and valid. Otherwise a license counts only when it is present, valid and
 * active. hasLicense and isEvaluation turn errors into a negative answer, checkLicense turns a
 * negative answer into an exception, and getStatus lets errors propagate.
 */
package com.belvozo.jira.exporter.license;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginInformation;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;
import com.belvozo.jira.exporter.exception.PluginLicenseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginLicenseServiceImpl implements PluginLicenseService {

  private static final String ATLASSIAN_LICENSING_ENABLED = "atlassian-licensing-enabled";
  private static final boolean LICENSED = true;
  private static final boolean UNLICENSED = false;

  private final PluginLicenseManager pluginLicenseManager;
  private final PluginAccessor pluginAccessor;

  private Logger LOGGER = LoggerFactory.getLogger(getClass());

  public PluginLicenseServiceImpl(PluginLicenseManager pluginLicenseManager, PluginAccessor pluginAccessor) {
    this.pluginLicenseManager = pluginLicenseManager;
    this.pluginAccessor = pluginAccessor;
  }

  @Override
  public LicenseResult hasLicense() {

    try {

      if (!isLicensingEnabled()) {
        return new LicenseResult(LICENSED);
      }

      // The license is fetched again for each test; the chain stops at the first false, so get is
      // called only on a defined option.
      Boolean licensed = pluginLicenseManager.getLicense().isDefined()
          && pluginLicenseManager.getLicense().get().isValid()
          && pluginLicenseManager.getLicense().get().isActive();

      if (licensed) {
        return new LicenseResult(LICENSED);
      }

    } catch (Exception ex) {
      // Any error while reading the license is logged and leads to the unlicensed result below.
      LOGGER.error(ex.getMessage());
    }

    return new LicenseResult(UNLICENSED);
  }

  @Override
  public void checkLicense() throws PluginLicenseException {
    LicenseResult licenseResult = hasLicense();
    if (!licenseResult.isLicensed()) {
      throw new PluginLicenseException("Not licensed");
    }
  }

  @Override
  public boolean isEvaluation() {
    boolean evaluation = false;
    try {
      if (isLicensingEnabled()) {
        // Reading an undefined license throws, so the catch blocks leave evaluation false.
        evaluation = pluginLicenseManager.getLicense().get().isEvaluation();
      }
    } catch (Exception e) {
      // evaluation stays false when the license cannot be read
    } catch (Throwable e) {
      // evaluation stays false when the license cannot be read
    }
    return evaluation;
  }

  @Override
  public LicenseStatus getStatus() {

    // The checks run in order, so a license that is both invalid and inactive is reported as
    // invalid.
    if (!isLicensingEnabled()) {
      return LicenseStatus.LICENSE_VALID;
    }

    Option<PluginLicense> pluginLicense = pluginLicenseManager.getLicense();
    if (!pluginLicense.isDefined()) {
      return LicenseStatus.LICENSE_UNLICENSED;
    }

    if (!pluginLicense.get().isValid()) {
      return LicenseStatus.LICENSE_INVALID;
    }

    if (!pluginLicense.get().isActive()) {
      return LicenseStatus.LICENSE_INACTIVE;
    }

    return LicenseStatus.LICENSE_VALID;

  }

  private boolean isLicensingEnabled() {
    Plugin plugin = pluginAccessor.getPlugin(pluginLicenseManager.getPluginKey());
    PluginInformation pluginInformation = plugin.getPluginInformation();
    // Boolean.valueOf is true only for "true" in any case; a missing parameter gives null and thus
    // false.
    return Boolean.valueOf((String) pluginInformation.getParameters().get(ATLASSIAN_LICENSING_ENABLED));
  }
}
