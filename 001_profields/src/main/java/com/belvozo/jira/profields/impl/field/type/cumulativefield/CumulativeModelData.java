/*
 * Extends the general field data with one extra string, fieldId, kept under the JSON key
 * "fieldId". Reading and writing follow the superclass hooks. setNodeData lets the parent read its
 * own properties first, then pulls fieldId. fillNodeData lets the parent fill the node first, then
 * adds fieldId.
 */
package com.belvozo.jira.profields.impl.field.type.cumulativefield;

import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.modeldata.impl.GeneralModelData;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class CumulativeModelData extends GeneralModelData implements FieldModelData {

    private static final String JSON_FIELD_ID = "fieldId";

    /**
     * Stays null until it is set or read from a node.
     */
    private String fieldId;

    public CumulativeModelData() {
        super();
    }

    public CumulativeModelData(String jsonData) {
        super(jsonData);
    }

    @Override
    protected void setNodeData(JsonNode node) {
        // Calling super first keeps the general properties loaded before the cumulative one.
        super.setNodeData(node);
        setFieldIdFromNode(node);
    }

    private void setFieldIdFromNode(JsonNode node) {
        setFieldId(getStringFromNode(node, JSON_FIELD_ID));
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    protected ObjectNode fillNodeData(ObjectNode node) {
        // Reassigning node keeps whatever object the parent returns, so the key is added to the
        // node that is actually emitted.
        node = super.fillNodeData(node);
        node.put(JSON_FIELD_ID, getFieldId());
        return node;
    }
}
