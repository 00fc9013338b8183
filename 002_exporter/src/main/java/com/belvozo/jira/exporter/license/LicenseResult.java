package com.belvozo.jira.exporter.license;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Holds the result of a license query.
 */
@XmlRootElement
public class LicenseResult
{
    private final boolean licensed;

    /**
     * Protected, so only this package and subclasses can create results.
     */
    protected LicenseResult(final boolean licensed)
    {
        this.licensed = licensed;
    }

    /**
     * Indicates whether the plugin is licensed.
     * @return whether the plugin is licensed.
     */
    @XmlElement
    public boolean isLicensed()
    {
        return licensed;
    }
}
