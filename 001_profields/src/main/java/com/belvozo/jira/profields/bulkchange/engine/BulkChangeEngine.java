package com.belvozo.jira.profields.bulkchange.engine;

import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;

/**
 * Entry point for bulk changes. run queues an execution and returns its id, validate checks the
 * same parameters right away, and getStatus reports progress for an id.
 */
public interface BulkChangeEngine {
	/**
	 * Runs the BulkChange with the Parameters present in BulkChangeParameter
	 *
	 * @param parameters
	 *            used on the Operation.
	 * @return Unique ID of the BulkChange Execution
	 */
	String run(BulkChangeParameter parameters);
 /**
  * Validates the BulkChange with the Parameters present in BulkChangeParameter
  *
  * @param parameters
  *            used on the Operation.
  * @return BulkResult of the validation
  */
 BulkResult validate(BulkChangeParameter parameters);
	/**
	 * Get the queue status from the execution
	 *
	 * @param id the execution id.
	 * @return BulkMonitoring status
	 */
	BulkMonitoring getStatus(String id);
}
