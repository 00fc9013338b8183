package com.belvozo.jira.profields.model.historical.out;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Field part of a history entry: the field's id, name and type as recorded with the change.
 */
public class FieldHistoricalModel {

    private Integer id;
    private String name;
    private String type;

    /**
     * Only the constructor sets these fields. With no setters, Jackson can write this model but
     * has no way to fill it.
     */
    public FieldHistoricalModel(Integer id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    @JsonProperty
    public Integer getId() {
        return id;
    }

    @JsonProperty
    public String getName() {
        return name;
    }

    @JsonProperty
    public String getType() {
        return type;
    }
}
