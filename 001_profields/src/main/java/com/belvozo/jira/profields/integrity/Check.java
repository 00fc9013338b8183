/*
 * Holds the result of one integrity check for XML or JSON output through JAXB. It carries a text
 * and an optional throwable. The throwable is exposed both as its message and as a full stack
 * trace, and both getters return null when there is no throwable.
 */
package com.belvozo.jira.profields.integrity;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.exception.ExceptionUtils;

@XmlRootElement
public class Check {

    private String text;
    private Throwable exception;

    public Check(String text) {
        this.text = text;
    }

    public Check(String text, Throwable exception) {
        this(text);
        this.exception = exception;
    }

    @XmlElement
    public String getText() {
        return text;
    }

    @XmlElement
    public String getExceptionMessage() {
        // The message may itself be null even when an exception is present.
        return this.exception == null ? null : this.exception.getMessage();
    }

    @XmlElement
    public String getException() {
        // The whole stack trace is rendered as a string with commons-lang ExceptionUtils, so the
        // serialized result shows where the failure happened.
        return this.exception == null ? null : ExceptionUtils.getStackTrace(exception);
    }
}
