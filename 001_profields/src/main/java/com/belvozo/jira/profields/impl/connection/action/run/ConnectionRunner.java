package com.belvozo.jira.profields.impl.connection.action.run;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.impl.field.type.listfield.external.ListExtField;

import java.util.List;
import java.util.function.Function;

/**
 * Interface of connection runner
 *
 * @see ConnectionRunnerImpl
 */
public interface ConnectionRunner {

    /**
     *
     * Method that check an connection
     *
     */
    boolean checkConnection(ConnectionType type, ConnectionModelData connectionModelData) throws Exception;

    /**
     *
     * Method that runs the connection for a field and maps each result
     *
     */
    <D> List<D> execute(ConnectionType type, ConnectionModelData connectionModelData,
                        ListExtField field, List<String> parentCustomIds,
                        Project project, Function<ConnectionResult, ? extends D> creationFunction) throws Exception;

}
