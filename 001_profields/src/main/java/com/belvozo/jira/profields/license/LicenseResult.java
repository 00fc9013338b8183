package com.belvozo.jira.profields.license;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 
 * Wrap the result of verification license Profields.
 *
 */
@XmlRootElement
public class LicenseResult {
    
    /** The licensed. */
    private final boolean licensed;

    /**
     * Instantiates a new license result.
     *
     * @param licensed the licensed
     */
    protected LicenseResult(boolean licensed) {
        // Constructor is protected, so only this package or subclasses create results; the value
        // is fixed once set.
        this.licensed = licensed;
    }

    /**
     * Checks if is licensed.
     *
     * @return true, if is licensed
     */
    @XmlElement
    public boolean isLicensed() {
        // Exposed as an XML element so the flag serializes when the result is returned through
        // JAXB.
        return licensed;
    }
}
