/*
 * Jackson fills this model through the no-argument constructor and setValue. Server code can build
 * one directly with the one-argument constructor.
 */
package com.belvozo.jira.profields.model.value.in;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A value carried as text; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextValueInputModel extends ValueInputModel<String> {

    private String value;

    /**
     * Jackson needs this constructor to create the bean before it calls setValue.
     */
    public TextValueInputModel() {}

    public TextValueInputModel(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

}
