/*
 * Carries an error to a REST client as a plain message plus an optional messageI18n text. The
 * originating exception is kept on the object but left out of the XML output.
 */
package com.belvozo.jira.profields.model.general;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class ErrorResponse {
    @XmlElement
    private String message;

    @XmlElement
    private String messageI18n;

    private Exception exception;

    /**
     * No-argument constructor, which JAXB needs to create the object.
     */
    public ErrorResponse() {
    }


    public ErrorResponse(String messageI18n, Exception exception) {
        setException(exception);
        this.messageI18n = messageI18n;
    }

    public ErrorResponse(Exception exception) {
        setException(exception);
    }

    public String getMessage() {
        return message;
    }

    public String getMessageI18n() {
        return messageI18n;
    }

    @XmlTransient
    public Exception getException() {
        return exception;
    }

    /**
     * message is taken from the exception's getMessage, so it stays null when no exception is
     * given or when the exception has no message.
     */
    private void setException(Exception exception) {
        this.exception = exception;
        if (exception != null) {
            this.message = exception.getMessage();
        }
    }

}
