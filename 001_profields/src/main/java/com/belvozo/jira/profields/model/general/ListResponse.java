/*
 * Collects the outcome of a batch. Items that succeeded go to success, and items that failed go to
 * errors together with their ErrorResponse, both in the order added. Both lists start empty and
 * are serialized as "success" and "errors".
 */
package com.belvozo.jira.profields.model.general;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ListResponse<T, R> {

    @XmlElement(name = "success")
    private List<T> success = new ArrayList<>();
    @XmlElement(name = "errors")
    private List<Error<R>> errors = new ArrayList<>();

    /**
     * Appends another response's successes and errors after this one's; the raw parameter type
     * means element types are not checked.
     */
    public void addAll(ListResponse list) {
        success.addAll(list.getSuccess());
        errors.addAll(list.getErrors());
    }

    public void addItemSuccess(T item) {
        this.success.add(item);
    }

    public void addItemError(R item, ErrorResponse error) {
        this.errors.add(new Error<>(item, error));
    }

    public List<T> getSuccess() {
        return success;
    }

    public void setSuccess(List<T> success) {
        this.success = success;
    }

    public List<Error<R>> getErrors() {
        return errors;
    }

    public void setErrors(List<Error<R>> errors) {
        this.errors = errors;
    }
}
