// Stand-in for UPM's PluginLicenseManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

/** The stand-in host never holds a licence: its getLicense() is always {@link Option#none()}. */
public interface PluginLicenseManager {
    Option<PluginLicense> getLicense();

    String getPluginKey();
}
