/*
 * Generic base for list inputs: subclasses expose a List of T through abstract getValue and
 * setValue, and unknown JSON properties are ignored when binding.
 */
package com.belvozo.jira.profields.model.value.in;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ValueMultipleInputModel<T> {

    public abstract List<T> getValue();

    public abstract void setValue(List<T> value);

}
