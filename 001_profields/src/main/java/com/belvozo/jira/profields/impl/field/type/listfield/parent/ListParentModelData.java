/*
 * Holds the parent-list id and the custom-ids flag of a parent-linked list field on top of the
 * general field data. It reads them from a JSON node under the keys parentId and customIds and
 * writes them back to a node under the same keys.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.parent;

import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.modeldata.impl.GeneralModelData;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class ListParentModelData extends GeneralModelData implements FieldModelData {

    protected final static String JSON_PARENT_LIST_ID = "parentId";
    protected final static String JSON_CUSTOM_IDS = "customIds";

    private Integer parentListId;
    private boolean customIds;

    public ListParentModelData() {
        super();
    }

    public ListParentModelData(String dataJson) {
        super(dataJson);
    }

    @Override
    protected void setNodeData(JsonNode node) {
        // The parent's fields are read first, then the two keys of this type are taken from the
        // same node.
        super.setNodeData(node);
        this.setParentListFromNode(node);
        this.setCustomIdsFromNode(node);
    }

    public Integer getParentListId() {
        return this.parentListId;
    }

    public void setParentListId(Integer parentListId) {
        // 0 counts as no parent: 0 and null both become null, and any other value is kept, so 7
        // stays 7. The null check comes first, so unboxing for the 0 comparison never meets null.
        parentListId = ( parentListId == null || parentListId == 0  ? null: parentListId );
        this.parentListId = parentListId;
    }

    private void setParentListFromNode(JsonNode node) {
        this.setParentListId(this.getIntFromNode(node, ListParentModelData.JSON_PARENT_LIST_ID));
    }

    public boolean getCustomIds() {
        return this.customIds;
    }

    public void setCustomIds(boolean customIds) {
        this.customIds = customIds;
    }

    private void setCustomIdsFromNode(JsonNode node) {
        this.setCustomIds( this.getBooleanFromNode(node, ListParentModelData.JSON_CUSTOM_IDS));
    }

    @Override
    protected ObjectNode fillNodeData(ObjectNode node) {
        node = super.fillNodeData(node);
        node.put(ListParentModelData.JSON_PARENT_LIST_ID, this.getParentListId());
        node.put(ListParentModelData.JSON_CUSTOM_IDS, this.getCustomIds());

        return node;
    }

}
