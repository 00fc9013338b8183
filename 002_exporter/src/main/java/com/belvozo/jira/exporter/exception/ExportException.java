package com.belvozo.jira.exporter.exception;

/**
 * Checked; thrown by the export services when the export file cannot be written. The message is
 * already translated for the user.
 */
public class ExportException extends Exception {

    /**
     * The message is stored unchanged.
     */
    public ExportException(String message) {
        super(message);
    }
}
