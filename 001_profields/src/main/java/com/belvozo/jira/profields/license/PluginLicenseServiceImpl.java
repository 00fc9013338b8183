package com.belvozo.jira.profields.license;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginInformation;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;

import org.apache.log4j.Logger;

public class PluginLicenseServiceImpl implements PluginLicenseService {

    /** The Constant ATLASSIAN_LICENSING_ENABLED. */
    private static final String ATLASSIAN_LICENSING_ENABLED = "atlassian-licensing-enabled";
    
    /** The Constant LICENSED. */
    private static final boolean LICENSED = true;
    
    /**  The constant UNLICENSED. */
    private static final boolean UNLICENSED = false;

    /** The plugin license manager. */
    private final PluginLicenseManager pluginLicenseManager;
    
    /** The plugin accessor. */
    private final PluginAccessor pluginAccessor;

    /** The Constant logger. */
    private static final Logger LOGGER = Logger.getLogger(PluginLicenseServiceImpl.class);

    /**
     * Instantiates a new plugin license service impl.
     *
     * @param pluginLicenseManager the plugin license manager
     * @param pluginAccessor the plugin accessor
     */
    public PluginLicenseServiceImpl(PluginLicenseManager pluginLicenseManager,PluginAccessor pluginAccessor) {
        this.pluginLicenseManager = pluginLicenseManager;
        this.pluginAccessor = pluginAccessor;
    }
    
    
    
    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.license.PluginLicenseService#hasLicense()
     */
    @Override
    public LicenseResult hasLicense() {
        try {
            // When the plugin does not declare licensing enabled (missing parameter reads as
            // false), every caller is treated as licensed.
            if (!isLicensingEnabled()) {
                return new LicenseResult(LICENSED);
            }

            // All three checks must hold; short-circuiting means get() is only called after
            // isDefined() is true, so an absent license never reaches get().
            Boolean licensed = pluginLicenseManager.getLicense().isDefined()
                && pluginLicenseManager.getLicense().get().isValid()
                && pluginLicenseManager.getLicense().get().isActive();
            if (licensed) {
                return new LicenseResult(LICENSED);
            }
        } catch (Exception ex) {
            // Any failure, including a missing plugin or parameters, falls through to the
            // unlicensed result instead of propagating.
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Error while getting the license", ex);
        }
        // Reached both when the license is absent, invalid or inactive and after an exception.
        return new LicenseResult(UNLICENSED);
    }

    /**
     * Check if  is enable the instalation of license
     * @return TRUE if is enable installation license
     */
    private Boolean isLicensingEnabled() {
        // getPlugin may return nothing for an unknown key; the resulting exception is caught by
        // hasLicense.
        Plugin plugin = pluginAccessor.getPlugin(pluginLicenseManager.getPluginKey());
        PluginInformation pluginInformation = plugin.getPluginInformation();
        // Boolean.valueOf yields true only for "true" ignoring case; null or any other text means
        // licensing is disabled.
        return Boolean.valueOf(pluginInformation.getParameters().get(ATLASSIAN_LICENSING_ENABLED));
    }

}
