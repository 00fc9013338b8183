/*
 * Wraps a LicenseInfo so JAXB can serialize it, exposing whether the license is valid and, if
 * there is one, the name of its error.
 */
package com.belvozo.jira.profields.model.license;

import com.belvozo.jira.profields.api.license.LicenseInfo;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class LicenseInfoModel {

    private final LicenseInfo licenseInfo;

    @SuppressWarnings("unused")
    private final List<String> expand;

    public LicenseInfoModel(LicenseInfo licenseInfo, String... expand) {
        this.licenseInfo = licenseInfo;
        this.expand = Arrays.asList(expand);
    }

    @XmlElement
    public boolean isValid() {
        return licenseInfo.isValid();
    }

    @XmlElement
    public String getError() {
        // The error is read twice; a null error gives null, otherwise its name() string, so the
        // output carries text rather than the error object.
        return licenseInfo.getError() != null
                ? licenseInfo.getError().name()
                : null;
    }

}
