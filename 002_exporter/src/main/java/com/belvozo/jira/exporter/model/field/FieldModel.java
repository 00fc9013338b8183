package com.belvozo.jira.exporter.model.field;

/**
 * Base model Class.
 */
public class FieldModel {
}
