package com.belvozo.jira.profields.model.field.in;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Body that carries only a name; unknown JSON properties are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class NameInputModel {

    /**
     * Null when the JSON carries no name; nothing here checks it.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
