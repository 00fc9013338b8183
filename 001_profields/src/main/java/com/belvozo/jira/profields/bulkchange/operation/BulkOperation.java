/*
 * Contract for one kind of bulk change. validate collects problems into a BulkResult, and run
 * performs the change while passing its BulkMonitoring to the consumer so the caller can track
 * progress.
 */
package com.belvozo.jira.profields.bulkchange.operation;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;

import java.util.List;
import java.util.function.Consumer;

public interface BulkOperation {

    BulkResult validate(final List<String> projectKeys, final BulkOption bulkOptions, final ApplicationUser user);

    void run(final List<String> projectKeys, final BulkOption bulkOptions, final ApplicationUser user, final Consumer<BulkMonitoring> statusMonitoringFunction);

}
