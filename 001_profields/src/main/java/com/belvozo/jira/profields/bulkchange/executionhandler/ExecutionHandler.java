/*
 * Contract for starting bulk operations in the background and polling their progress by operation
 * id.
 */
package com.belvozo.jira.profields.bulkchange.executionhandler;

import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;

public interface ExecutionHandler {

    void addExecution(final RunnableOperation runnableOperation);

    BulkMonitoring getStatus(final String idOperation);

}
