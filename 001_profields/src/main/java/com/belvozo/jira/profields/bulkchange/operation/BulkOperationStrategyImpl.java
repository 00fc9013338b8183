/*
 * Resolves a bulk operation by element type. PROJECTS is delegated to ProjectStrategy and every
 * other element type returns null, so only PROJECTS with DELETE yields an operation.
 */
package com.belvozo.jira.profields.bulkchange.operation;

import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.operation.type.project.ProjectStrategy;

public class BulkOperationStrategyImpl implements BulkOperationStrategy {

    private final ProjectStrategy projectStrategy;

    public BulkOperationStrategyImpl(final ProjectStrategy projectStrategy) {
        this.projectStrategy = projectStrategy;
    }

    @Override
    public BulkOperation get(BulkOperatorType bulkOperatorType, BulkElementType bulkElementType) {

        if(BulkElementType.PROJECTS.equals(bulkElementType)) {
            // Only ProjectStrategy inspects the operator.
            return projectStrategy.get(bulkOperatorType);
        }

        return null;
    }
}
