package com.belvozo.jira.exporter.model.field;

/**
 * A team as its id and title; the no-argument form is the empty team, whose name is null.
 */
public class TeamModel extends FieldModel {
    private String id;
    private String name;

    public TeamModel() {
    }

    public TeamModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
