/*
 * Pairs one item that failed with the ErrorResponse describing why; ListResponse creates these
 * through addItemError, and JAXB writes the two parts as "item" and "error".
 */
package com.belvozo.jira.profields.model.general;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
class Error<R> {

    @XmlElement(name = "item")
    R item;
    @XmlElement(name = "error")
    ErrorResponse error;

    Error(R item, ErrorResponse error) {
        this.item = item;
        this.error = error;
    }

    public R getItem() {
        return item;
    }

    public void setItem(R item) {
        this.item = item;
    }

    public ErrorResponse getError() {
        return error;
    }

    public void setError(ErrorResponse error) {
        this.error = error;
    }
}
