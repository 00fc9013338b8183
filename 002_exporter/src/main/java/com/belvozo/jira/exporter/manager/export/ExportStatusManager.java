package com.belvozo.jira.exporter.manager.export;

import com.belvozo.jira.exporter.model.ExportStatus;

/**
 * Tracks progress of running exports, keyed by the string that create returns.
 */
public interface ExportStatusManager {

    String create(String type, Long totalIssues);

    ExportStatus get(String key);

    void update(String key, ExportStatus exportStatus);

    void remove(String key);

    void addIteration(ExportStatus exportStatus);
}
