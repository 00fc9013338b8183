/*
 * Per-type operations on connections: making builders, wrapping stored entities, and building
 * output models from an entity or a wrapper with an expand option. It also supplies the runner,
 * the validator, and runner parameters made from parent custom ids, a list field and a project.
 * ConnectionFactory fetches the implementation for a type and delegates to it.
 */
package com.belvozo.jira.profields.impl.connection.type;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.connection.AOConnection;
import com.belvozo.jira.profields.impl.connection.action.run.ConnectionRunnerType;
import com.belvozo.jira.profields.impl.connection.action.run.parameter.ConnectionRunnerParameter;
import com.belvozo.jira.profields.impl.connection.builder.ConnectionBuilder;
import com.belvozo.jira.profields.impl.connection.wrapper.Connection;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;
import com.belvozo.jira.profields.model.connection.out.ConnectionModel;
import com.belvozo.jira.profields.validation.Validator;

import java.util.List;

public interface ConnectionFacade {

	ConnectionBuilder createBuilder();

	Connection createWrapper(AOConnection entity);

	ConnectionModel createModel(AOConnection entity, String expand);

	ConnectionModel createModel(Connection connection, String expand);

	ConnectionRunnerType getConnectionRunner();
	
	ConnectionRunnerParameter getConnectionParameterRunner(List<String> parentCustomIds, ListExtField field, Project project);

	Validator getValidator();

}
