package com.belvozo.jira.profields.license.impl;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginInformation;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.belvozo.jira.profields.api.license.AddonLicenseService;
import com.belvozo.jira.profields.api.license.LicenseInfo;

/**
 * The Class AddonLicenseServiceImpl.
 */
public class AddonLicenseServiceImpl implements AddonLicenseService {
    
    /** The Constant ATLASSIAN_LICENSING_ENABLED. */
    private static final String ATLASSIAN_LICENSING_ENABLED = "atlassian-licensing-enabled";

    /** The plugin license manager. */
    private final PluginLicenseManager pluginLicenseManager;
    
    /** The plugin accessor. */
    private final PluginAccessor pluginAccessor;

    /**
     * Instantiates a new addon license service impl.
     *
     * @param pluginLicenseManager the plugin license manager
     * @param pluginAccessor the plugin accessor
     */
    public AddonLicenseServiceImpl(PluginLicenseManager pluginLicenseManager, PluginAccessor pluginAccessor) {
        this.pluginLicenseManager = pluginLicenseManager;
        this.pluginAccessor = pluginAccessor;
    }

    /* (non-Javadoc)
     * @see com.belvozo.jira.profields.api.license.AddonLicenseService#getLicenseInfo()
     */
    @Override
    public LicenseInfo getLicenseInfo() {
        // Licensing disabled is reported as a free license, which always counts as valid.
        if (!isLicensingEnabled()) {
            return new FreeLicenseInfo();
        } else if (pluginLicenseManager.getLicense().isDefined()) {
            return new StandardLicenseInfoImpl(pluginLicenseManager.getLicense().get());
        } else {
            // No license installed while licensing is enabled yields an always-invalid result.
            return new UnlicensedLicenseInfo();
        }
    }

    /**
     * Check if  is enable the instalation of license
     * @return TRUE if is enable installation license
     */
    private Boolean isLicensingEnabled() {
        // No exception handling here, so a missing plugin or parameter map propagates to
        // getLicenseInfo's caller.
        Plugin plugin = pluginAccessor.getPlugin(pluginLicenseManager.getPluginKey());
        PluginInformation pluginInformation = plugin.getPluginInformation();
        return Boolean.valueOf(pluginInformation.getParameters().get(ATLASSIAN_LICENSING_ENABLED));
    }

}
