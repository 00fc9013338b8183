/*
 * Holds a field's project role id and converts it to and from JSON under the key roleId. The JSON
 * constructor leaves the id null when parsing yields no node. Subclasses override setNodeData and
 * fillNodeData to read and write further keys alongside it.
 */
package com.belvozo.jira.profields.impl.field.modeldata.impl;

import com.atlassian.jira.security.roles.ProjectRole;
import com.belvozo.jira.profields.impl.AbstractModelData;
import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.project.ProjectRoleServiceImpl;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

public class GeneralModelData extends AbstractModelData implements FieldModelData {

	protected static final String JSON_ROLE_ID = "roleId";

	private Long roleId;

	public GeneralModelData() {
		super();
	}

	public GeneralModelData(String jsonData) {
		super();
		JsonNode node = super.fromJsonToNode(jsonData);
		if (node == null) {
			return;
		}
		// setNodeData is overridable, so a subclass's version runs here, before that subclass's
		// own field initialisers and constructor body have run.
		setNodeData(node);
	}

	protected void setNodeData(final JsonNode node) {
		setRoleIdFromNode(node);
	}

	private void setRoleIdFromNode(final JsonNode node) {
		Long value = getLongFromNode(node, JSON_ROLE_ID);
		// A stored role id of 0 means no role
		setProjectRoleId(value != null && value.longValue() != 0L ? value : null);
	}

	public Long getProjectRoleId() {
		return roleId;
	}

	public void setProjectRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public void setProjectRole(ProjectRole projectRole) {
		setProjectRoleId(projectRole == null ? null : projectRole.getId());
	}

	public void setNobodyAsProjectRole() {
		setProjectRoleId(ProjectRoleServiceImpl.NOBODY_ID);
	}

	@Override
	public String getData() {
		ObjectNode node = createNode();
		// When createNode yields no node, getData returns null rather than a JSON string.
		if (node == null) {
			return null;
		}
		return super.fromNodeToJson(fillNodeData(node));
	}

	protected ObjectNode fillNodeData(ObjectNode node) {
		// A null role id is still written under roleId; reading it back goes through
		// setRoleIdFromNode, where a stored 0 also becomes null.
		node.put(JSON_ROLE_ID, getProjectRoleId());
		return node;
	}

}
