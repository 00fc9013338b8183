/*
 * Generic base for single-value inputs: subclasses expose a value of type T through getValue and
 * setValue, and unknown JSON properties are ignored.
 */
package com.belvozo.jira.profields.model.value.in;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ValueInputModel<T> {

    public abstract T getValue();

    public abstract void setValue(T value);

}
