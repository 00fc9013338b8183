/*
 * Tracks export progress under generated keys: create registers a new status and returns its key,
 * and callers read, replace or drop it by that key. addIteration counts work on a status object
 * and writes it back only periodically.
 */
package com.belvozo.jira.exporter.manager.export;

import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.util.StringUtils;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Progress is kept only in an in-memory HashMap, guarded by this instance's lock, while exports
 * update it from pool threads.
 */
public class ExportStatusManagerImpl implements ExportStatusManager {

    private Logger log = LoggerFactory.getLogger(this.getClass());
    /**
     * Entries stay until remove is called; a key that was never created, or was removed, reads as
     * null from get.
     */
    private HashMap<String, ExportStatus> progressMap = new HashMap<>();

    ExportStatusManagerImpl() {
    }

    @Override
    public synchronized String create(String type, Long totalIssues) {
        // Each call makes a fresh key, so two exports of the same type get separate entries.
        String uuid = StringUtils.getUuid();
        progressMap.put(uuid, new ExportStatus(uuid, type, totalIssues));
        return uuid;
    }

    @Override
    public synchronized ExportStatus get(String key) {
        ExportStatus exportStatus = null;
        try {
            exportStatus = progressMap.get(key);
        } catch (Exception e) {
            log.debug(e.getMessage());
        }
        return exportStatus;
    }

    @Override
    public synchronized void update(String key, ExportStatus exportStatus) {
        progressMap.put(key, exportStatus);
    }

    @Override
    public synchronized void remove(String key) {
        progressMap.remove(key);
    }

    @Override
    public void addIteration(ExportStatus exportStatus) {
        exportStatus.addIteration();
        // Only every EXPORT_ITERATIONS_UPDATE_PROGRESS-th count recomputes progress and takes the
        // map lock; with a step of N, the calls that reach N and 2N publish. The counting itself
        // happens on the status object without the lock.
        if (exportStatus.getIterations() % Constants.EXPORT_ITERATIONS_UPDATE_PROGRESS == 0) {
            //Update every 10 iterations
            exportStatus.updateProgress();
            update(exportStatus.getKey(), exportStatus);
        }
    }
}
