// Stand-in for a third-party plugin's SocOption (third-party plugin API, not served by any registry): only the members this project calls.
package com.keplerrominfo.jira.plugins.keplercf.smartselect.optionscf.customfield;

public interface SocOption {
}
