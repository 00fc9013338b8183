/*
 * Input model that stores nothing: getValue always returns null and setValue discards its
 * argument, so binding keeps no value.
 */
package com.belvozo.jira.profields.model.value.in;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FakeValueInputModel extends ValueInputModel<String> {
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String value) {}
}
