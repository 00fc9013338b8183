/*
 * Wraps one bulk operation call and its inputs so it can run on a pool thread and be tracked by a
 * random UUID id. While it runs, the operation hands its BulkMonitoring back through a callback.
 * That object becomes what getStatus returns, so pollers see live progress. If the operation
 * throws, the error is recorded on that status, the status is marked done, and a summary block is
 * logged at warn level in every case.
 */
package com.belvozo.jira.profields.bulkchange.executionhandler;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;
import com.belvozo.jira.profields.bulkchange.operation.BulkOperation;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.log4j.Logger;

public class RunnableOperation implements Runnable {

    private final BulkOperatorType bulkOperatorType;
    private final BulkElementType bulkElementType;
    private final BulkOperation operation;

    private final String id;
    /**
     * Set when run starts; getThreadId reports -1 until then.
     */
    private Thread thread = null;

    private final List<String> projectKeys;
    private final BulkOption bulkOptions;
    private final ApplicationUser user;
    /**
     * Set by the operation's callback or created lazily by getStatus, whichever happens first; a
     * later callback replaces a lazily made one.
     */
    private BulkMonitoring bulkMonitoring;

    private final static Logger LOGGER = Logger.getLogger(RunnableOperation.class);

    public RunnableOperation(final List<String> projectKeys, final BulkOperatorType bulkOperatorType, final BulkElementType bulkElementType,
                             final BulkOption bulkOptions, final ApplicationUser user, BulkOperation operation) {
        this.projectKeys = projectKeys;
        this.bulkOperatorType = bulkOperatorType;
        this.bulkElementType = bulkElementType;
        this.bulkOptions = bulkOptions;
        this.operation = operation;
        this.user = user;

        // The id is random for each instance, so ExecutionHandlerImpl's map and cache tell
        // separate submissions apart even when their inputs are identical.
        this.id = UUID.randomUUID().toString();
    }

    @Override
    public void run() {
        try {
            thread = Thread.currentThread();
            operation.run(
                    projectKeys, bulkOptions, user, b -> this.bulkMonitoring = b);
        } catch (Exception ex) {
            // If the failure happens before the operation publishes its monitoring, getStatus
            // creates a fresh one to hold the error.
            getStatus().addGeneralError(ex.getMessage(), ex);
            getStatus().setDone();
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: ", ex);
        } finally {
            // Runs on success and failure alike.
            LOGGER.warn(prettyPrintLog());
        }
    }

    public long getThreadId() {
        return this.thread == null ? -1 : this.thread.getId();
    }

    public BulkMonitoring getStatus() {
        // Lazy creation means callers never get null, even before run starts.
        if(this.bulkMonitoring == null) {
            this.bulkMonitoring = new BulkMonitoring();
        }
        return this.bulkMonitoring;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RunnableOperation that = (RunnableOperation) o;
        // The random id is part of the comparison, so two separately built instances are equal
        // only if their UUIDs match.
        return Objects.equals(operation, that.operation) &&
                Objects.equals(id, that.id) &&
                Objects.equals(projectKeys, that.projectKeys) &&
                Objects.equals(bulkOptions, that.bulkOptions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operation, id, projectKeys, bulkOptions);
    }

    private String prettyPrintLog() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append("\n\n")
                .append(" ============= Bulk Change Profields =============").append("\n")
                .append(" ID: ").append(this.id).append("\n")
                .append(" Operator: ").append(this.bulkOperatorType).append("\n")
                .append(" Element: ").append(this.bulkElementType).append("\n")
                .append(" Operation: ").append(this.operation.getClass().getSimpleName()).append("\n")
                .append(this.getStatus().prettyPrintLog()).append("\n")
                .append("\n")
                .append(" ============= ===================== =============").append("\n");
        return stringBuilder.toString();
    }
}
