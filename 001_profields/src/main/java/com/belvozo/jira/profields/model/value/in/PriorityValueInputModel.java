/*
 * Priority field input built from a single string through TextValueInputModel; unknown JSON
 * properties are ignored when binding.
 */
package com.belvozo.jira.profields.model.value.in;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriorityValueInputModel extends TextValueInputModel {

    public PriorityValueInputModel() {}

    public PriorityValueInputModel(String value) {
        super(value);
    }

}
