/*
 * Chooses the settings object for an operator and element type pair. PROJECTS gets a new
 * EmptyOption whatever the operator, while COMPONENT, CATEGORY or null get null.
 */
package com.belvozo.jira.profields.bulkchange.engine.parameters.options;

import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;

public class BulkOptionsFactory {

    public BulkOption get(BulkOperatorType bulkOperatorType, BulkElementType bulkElementType) {
        if(BulkElementType.PROJECTS.equals(bulkElementType)) {
            return getProjectOption(bulkOperatorType);
        }

        // Callers must handle null for every element type other than PROJECTS.
        return null;
    }

    private BulkOption getProjectOption(BulkOperatorType bulkOperatorType) {
        return new EmptyOption();
    }
}
