/*
 * Base for model objects that store their data as JSON text, holding Jackson 1 helpers that
 * subclasses combine to build and read that text. createNode and fromNodeToJson build and
 * serialize a node; fromJsonToNode parses text back. The typed getters then read single fields and
 * lists from the parsed node. Every helper reports missing input, a missing field or a parse or
 * write failure as null, false or an empty list, never as an exception.
 */
package com.belvozo.jira.profields.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public abstract class AbstractModelData implements ModelData {

    /**
     * One shared mapper serves every instance; Jackson's ObjectMapper may be shared across threads
     * once it is configured, and this one is never reconfigured.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    protected ObjectNode createNode() {
        return mapper.createObjectNode();
    }

    /**
     * A null node and a serialization IOException both give null, so callers cannot tell the two
     * cases apart.
     */
    protected String fromNodeToJson(ObjectNode objectNode) {
        try {
            if (objectNode == null) {
                return null;
            }
            return mapper.writeValueAsString(objectNode);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null, empty and whitespace-only text give null before parsing is attempted; malformed JSON
     * also gives null because the IOException is swallowed.
     */
    protected JsonNode fromJsonToNode(String json) {
        try {
            if (StringUtils.isBlank(json)) {
                return null;
            }
            return mapper.readTree(json);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null node or an absent tag gives null rather than 0; otherwise Jackson's own int
     * conversion of the field decides the value.
     */
    protected Integer getIntFromNode(JsonNode node, String tag) {
        JsonNode nodeTag = getNodeTag(node, tag);
        return nodeTag != null ? nodeTag.getIntValue() : null;
    }

    protected Long getLongFromNode(JsonNode node, String tag) {
        JsonNode nodeTag = getNodeTag(node, tag);
        return nodeTag != null ? nodeTag.getLongValue() : null;
    }

    protected String getStringFromNode(JsonNode node, String tag) {
        JsonNode nodeTag = getNodeTag(node, tag);
        return nodeTag != null ? nodeTag.getTextValue() : null;
    }

    /**
     * Returns a primitive, so a missing node or tag reads as false and cannot be told apart from a
     * stored false.
     */
    protected boolean getBooleanFromNode(JsonNode node, String tag) {
        JsonNode nodeTag = getNodeTag(node, tag);
        return nodeTag != null ? nodeTag.getBooleanValue() : false;
    }

    /**
     * Always returns a new mutable list. A missing or empty array gives an empty list, and each
     * element is mapped in array order, with null elements skipped.
     */
    protected <T> List<T> getListFromListNode(JsonNode node, String tag, Function<JsonNode, T> mappingFunction) {
        List<T> result = new ArrayList<>();
        JsonNode nodeTag = getNodeTag(node, tag);
        if (nodeTag != null && nodeTag.size() > 0) {
            Iterator<JsonNode> nodeArray = nodeTag.getElements();
            nodeArray.forEachRemaining(jsonNode -> {
                if (jsonNode != null) {
                    result.add(mappingFunction.apply(jsonNode));
                }
            });
        }
        return result;
    }

    /**
     * Central null guard, so every getter above accepts a null node and simply reports the field
     * as absent.
     */
    private JsonNode getNodeTag(JsonNode node, String tag) {
        return node != null ? node.get(tag) : null;
    }
}
