package com.belvozo.jira.profields.bulkchange.operation.type.project;

import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.operation.BulkOperation;
import com.belvozo.jira.profields.bulkchange.operation.type.OperationStrategy;

/**
 * Resolves project operations; only DELETE is supported.
 */
public class ProjectStrategy implements OperationStrategy {

    private final DeleteProjectsOperation deleteProjectsOperation;

    public ProjectStrategy(final DeleteProjectsOperation deleteProjectsOperation) {
        this.deleteProjectsOperation = deleteProjectsOperation;
    }

    @Override
    public BulkOperation get(final BulkOperatorType bulkOperatorType) {

        // Any other operator, or null, returns null, and callers must handle that.
        if(BulkOperatorType.DELETE.equals(bulkOperatorType)) {
            return deleteProjectsOperation;
        }

        return null;
    }
}
