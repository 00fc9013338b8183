/*
 * Reports an outcome as a success flag and a text result. The result is the given text on success,
 * or the exception's full stack trace, cause chain included, on failure.
 */
package com.belvozo.jira.profields.model.groovy.out;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.exception.ExceptionUtils;

@XmlRootElement
public class GroovyOutputEntity {

    private boolean success;
    private String result;


    public GroovyOutputEntity(String successResult) {
        this.success = true;
        this.result = successResult;
    }

    public GroovyOutputEntity(Exception ex) {
        this.success = false;
        this.result = ExceptionUtils.getStackTrace(ex);
    }

    @XmlElement
    public boolean isSuccess() {
        return success;
    }

    @XmlElement
    public String getResult() {
        return result;
    }
}
