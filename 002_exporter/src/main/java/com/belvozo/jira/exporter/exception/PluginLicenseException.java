/*
 * Unchecked error that signals the plugin is not licensed.
 */
package com.belvozo.jira.exporter.exception;

public class PluginLicenseException extends RuntimeException
{
    public PluginLicenseException(final String message)
    {
        super(message);
    }
}
