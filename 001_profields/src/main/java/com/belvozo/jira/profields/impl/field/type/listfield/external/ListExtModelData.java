/*
 * Holds external list settings on top of the parent-list data: a connection, given as an object or
 * an id, and a query string. Reading JSON takes connectionId and query from the node. Writing JSON
 * adds them, along with roleId and parentId, after the parent class has written its own keys.
 */
package com.belvozo.jira.profields.impl.field.type.listfield.external;

import com.belvozo.jira.profields.api.connection.Connection;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.type.listfield.parent.ListParentModelData;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class ListExtModelData extends ListParentModelData implements FieldModelData {

    private final static String JSON_CONNECTION_ID = "connectionId";
    private final static String JSON_QUERY         = "query";

    private Connection connection;
    private Integer    connectionId;
    private String     query;       

    public ListExtModelData() {}

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Integer getConnectionId() {
        // A set object takes precedence. For example, with a connection of id 5 and a stored id of
        // 3, this returns 5. Without an object it returns the stored id, which may be null.
        return connection == null ? connectionId : connection.getId();
    }

    public void setConnectionId(Integer connectionId) {
        // An id of 0 means no connection
        connectionId = connectionId != null && connectionId != 0 ? connectionId : null;
        // Leaves any Connection object untouched, so while one is set, the id given here is not
        // what getConnectionId returns.
        this.connectionId = connectionId;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public ListExtModelData(String dataJson) {
        super(dataJson); 
        // Parses the same string again after the parent constructor and applies connection and
        // query. If parsing yields no node, both stay unset.
        JsonNode node = super.fromJsonToNode(dataJson);        
        if ( node == null) return;
        setConnectionFromNode(node);
        setQueryFromNode(node);
    }

    @Override
    protected void setNodeData(JsonNode node) {
        super.setNodeData(node);
        setConnectionFromNode(node);
        setQueryFromNode(node);
    }

    private void setConnectionFromNode(JsonNode node) {
        setConnectionId(getIntFromNode(node, JSON_CONNECTION_ID));
    }

    private void setQueryFromNode(JsonNode node) {
        setQuery(getStringFromNode(node, JSON_QUERY));
    }

    @Override
    protected ObjectNode fillNodeData(ObjectNode node) {
        super.fillNodeData(node);
        // The parent class writes its keys first; these four keys are then written on top of them.
        node.put("roleId", super.getProjectRoleId());
        node.put("parentId", super.getParentListId());
        // Writes the effective id: a set Connection object's id, otherwise the stored id, or null
        // when neither is present.
        node.put(JSON_CONNECTION_ID, getConnectionId());
        node.put(JSON_QUERY, getQuery());
        return node;
    }

}
