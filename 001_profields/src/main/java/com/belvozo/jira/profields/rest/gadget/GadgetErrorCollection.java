/*
 * Collects gadget errors for serialization: general messages go in one list and field-specific
 * validation errors in another. Callers add entries through addError and addValidationError, and
 * hasErrors then tells whether either list is non-empty.
 */
package com.belvozo.jira.profields.rest.gadget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GadgetErrorCollection {
    private List<String> errorMessages;
    private List<GadgetValidationError> errors;

    public GadgetErrorCollection() {
        errorMessages = new ArrayList<String>();
        errors = new ArrayList<GadgetValidationError>();
    }

    /**
     * Returns the live list, so changes made through it affect this collection.
     */
    @XmlElement
    public Collection<String> getErrorMessages() {
        return errorMessages;
    }

    @XmlElement
    public Collection<GadgetValidationError> getErrors() {
        return errors;
    }

    public void addValidationError(final String field, final String error, String... parameters) {
        errors.add(new GadgetValidationError(field, error, parameters));
    }

    public void addError(final String message) {
        errorMessages.add(message);
    }

    /**
     * True when at least one message or validation error was added.
     */
    public Boolean hasErrors() {
        return (errorMessages.size() > 0 || errors.size() > 0) ? true : false;
    }
}
