/*
 * Holds a set of Jira labels as a field value, read and replaced whole through a plain get and set
 * pair.
 */
package com.belvozo.jira.exporter.model.field.custom.xray;

import com.atlassian.jira.issue.label.Label;
import com.belvozo.jira.exporter.model.field.FieldModel;

import java.util.Set;

public class ListLabelModel extends FieldModel
{
    private Set<Label> values;

    public Set<Label> get() {
        return values;
    }

    public void set(Set<Label> values) {
        this.values = values;
    }

}
