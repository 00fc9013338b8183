package com.belvozo.jira.profields.model.field.out;

/**
 * The interface {@code FieldModel} is a contract of implementation of the
 * models class
 */
public interface FieldModel {

    /**
     * Common values shared by every field output model.
     */
    Integer getId();

    String getName();

    String getDescription();

    String getType();
}
