/*
 * Wraps any throwable as a JAXB-serializable error body that carries its message and a constant
 * error flag; GadgetRest returns it as the entity of failed requests.
 */
package com.belvozo.jira.profields.rest.exception;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ResponseException extends Exception {
    
    public ResponseException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
    
    @XmlElement
    public boolean getError() {
        return true;
    }
    
    @XmlElement
    @Override
    public String getMessage() {
        return super.getMessage();
    }
    
}
