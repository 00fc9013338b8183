package com.belvozo.jira.profields.model.listitem.in;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Request body for a list item. The client sends id, value, parent value, text, type and order;
 * field id, parent field id and list item type are filled by the server from the field. It is also
 * written back next to the error when the item fails.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListItemInputModel {

    /**
     * id and order are boxed and stay null when not sent. Code reading them must check for null
     * before unboxing.
     */
    private Integer id;
    private String value;
    private String parentValue;
    private String text;
    private String type;
    private Integer order;
    /**
     * These have setters, so a client that sends them also gets them bound. Server-side filling
     * must overwrite them before use.
     */
    private Integer fieldId;
    private Integer parentFieldId;
    /**
     * The list item type, kept apart from type, which the client sends.
     */
    private String listItemType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentValue() {
        return parentValue;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getFieldId() {
        return fieldId;
    }

    public void setFieldId(Integer fieldId) {
        this.fieldId = fieldId;
    }

    public Integer getParentFieldId() {
        return parentFieldId;
    }

    public void setParentFieldId(Integer parentFieldId) {
        this.parentFieldId = parentFieldId;
    }

    public String getListItemType() {
        return listItemType;
    }

    public void setListItemType(String listItemType) {
        this.listItemType = listItemType;
    }
}
