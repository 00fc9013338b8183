/*
 * Declares global checks for administrators and bulk-change execution, plus a step that
 * initializes the bulk-change permission.
 */
package com.belvozo.jira.profields.impl.permission.type.global;

import com.atlassian.jira.user.ApplicationUser;

public interface GlobalPermissionService {

    boolean isJIRAAdmin(ApplicationUser applicationUser);

    boolean hasBulkChangeExecutionPermission(ApplicationUser applicationUser);

    void initializePermission();
}
