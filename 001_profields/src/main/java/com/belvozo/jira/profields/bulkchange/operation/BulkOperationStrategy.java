/*
 * Looks up the bulk operation for an operator and element type pair; the result may be null.
 */
package com.belvozo.jira.profields.bulkchange.operation;

import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;

public interface BulkOperationStrategy {

    BulkOperation get(final BulkOperatorType bulkOperatorType, final BulkElementType bulkElementType);

}
