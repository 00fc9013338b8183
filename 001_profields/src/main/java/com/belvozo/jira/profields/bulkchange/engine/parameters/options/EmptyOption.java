/*
 * Option with no fields, returned for every project-level operator.
 */
package com.belvozo.jira.profields.bulkchange.engine.parameters.options;

import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;

public class EmptyOption implements BulkOption {
}
