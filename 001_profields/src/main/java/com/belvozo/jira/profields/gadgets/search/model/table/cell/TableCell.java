/*
 * Wraps one FieldValueColumn as a serializable table cell, exposing the column object, its raw
 * value and its formatted value, plus the id of the field the cell belongs to.
 */
package com.belvozo.jira.profields.gadgets.search.model.table.cell;

import com.belvozo.jira.profields.gadgets.search.formatter.FieldValueColumn;

import javax.xml.bind.annotation.XmlElement;

public class TableCell {

    private Integer id;
    private FieldValueColumn fieldValueColumn;

    public TableCell() {
    }

    public TableCell(FieldValueColumn fieldValueColumn) {
        this.fieldValueColumn = fieldValueColumn;
        
        // The id is copied only when both the column and its value model exist; otherwise it stays
        // null.
        if(fieldValueColumn != null && fieldValueColumn.getFieldValueModel() != null){
            this.setId(fieldValueColumn.getFieldValueModel().getFieldModel().getId());
        }
    }

    @XmlElement(name = "id")
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @XmlElement(name = "source")
    public Object getSource() {
        // TableRowComparator casts this back to FieldValueColumn to match cells to the sort column
        // by field id.
        return fieldValueColumn == null ? null : fieldValueColumn;
    }

    @XmlElement(name = "value", nillable = true)
    public Object getValue() {
        return fieldValueColumn == null ? null : fieldValueColumn.getValue();
    }

    @XmlElement(name = "formattedValue", nillable = true)
    public Object getFormattedValue() {
        return fieldValueColumn == null ? null : fieldValueColumn.getFormattedValue();
    }

}
