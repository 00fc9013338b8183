package com.belvozo.jira.exporter.service.permission;

/**
 * Checks the exporter's visibility global permission for the current user.
 */
public interface GlobalPermissionService {

    /**
     * Returns if the logged-in user has the EXPORTER_VISIBILITY permission
     * @return
     */
    boolean hasUserExporterVisibilityPermission();
}
