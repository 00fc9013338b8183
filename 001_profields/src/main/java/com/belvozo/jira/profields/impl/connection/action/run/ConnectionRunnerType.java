/*
 * Contract that each connection type's runner fulfils: test whether a connection with the given
 * model data works, and execute it with a prepared parameter, mapping each result row through the
 * supplied function into the caller's list.
 */
package com.belvozo.jira.profields.impl.connection.action.run;

import com.belvozo.jira.profields.impl.connection.action.run.parameter.ConnectionRunnerParameter;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;

import java.util.List;
import java.util.function.Function;

/**
 * Interface of runner type connection
 *
 */
public interface ConnectionRunnerType {

    boolean checkConnection(ConnectionModelData connectionModelData) throws Exception;

    <D> List<D> execute(ConnectionModelData connectionModelData, ConnectionRunnerParameter parameter, Function<ConnectionResult, ? extends D> creationFunction) throws Exception;

}
