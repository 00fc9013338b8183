/*
 * Per-element-type lookup from operator to bulk operation, returning null when the operator is
 * unsupported.
 */
package com.belvozo.jira.profields.bulkchange.operation.type;

import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.operation.BulkOperation;

public interface OperationStrategy {

    BulkOperation get(final BulkOperatorType bulkOperatorType);

}
