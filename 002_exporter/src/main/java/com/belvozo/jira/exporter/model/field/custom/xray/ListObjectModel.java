/*
 * Holds a list of untyped objects as a field value, read and replaced whole through get and set.
 */
package com.belvozo.jira.exporter.model.field.custom.xray;

import com.belvozo.jira.exporter.model.field.FieldModel;

import java.util.List;

public class ListObjectModel extends FieldModel
{
    private List<Object> values;

    public List<Object> get() {
        return values;
    }

    public void set(List<Object> values) {
        this.values = values;
    }

}
