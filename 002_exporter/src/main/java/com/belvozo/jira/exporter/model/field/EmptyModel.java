package com.belvozo.jira.exporter.model.field;

/**
 * Extend this for not implemented models because of unknown type
 */
public class EmptyModel extends FieldModel {}
