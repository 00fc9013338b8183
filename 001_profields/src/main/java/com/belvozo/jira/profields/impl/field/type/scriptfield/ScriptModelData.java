/*
 * Adds the script code to the general field data, read from and written to the JSON key code.
 */
package com.belvozo.jira.profields.impl.field.type.scriptfield;

import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.modeldata.impl.GeneralModelData;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class ScriptModelData extends GeneralModelData implements FieldModelData {

    private static final String JSON_CODE = "code";

    private String code;

    public ScriptModelData() {
        super();
    }

    public ScriptModelData(String dataJson) {
        super(dataJson);
    }

    @Override
    protected void setNodeData(JsonNode node) {
        // General data is read first, then the code from the same node.
        super.setNodeData(node);
        this.setCodeFromNode(node);
    }

    private void setCodeFromNode(JsonNode node) {
        this.setCode(this.getStringFromNode(node, JSON_CODE));
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    protected ObjectNode fillNodeData(ObjectNode node) {
        node = super.fillNodeData(node);
        // The code is written after the general keys, under the same key that setCodeFromNode
        // reads from.
        node.put(JSON_CODE, this.getCode());
        return node;
    }

}
