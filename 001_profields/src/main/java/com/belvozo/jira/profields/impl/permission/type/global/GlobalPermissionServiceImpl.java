/*
 * Answers global-permission questions through Jira's GlobalPermissionManager, using the built-in
 * ADMINISTER key and a custom bulk-change key. initializePermission seeds the custom permission.
 * When no entry grants it, each group holding ADMINISTER is granted it as well. Once any entry
 * exists, seeding does nothing, so calling it again does not add the groups a second time.
 */
package com.belvozo.jira.profields.impl.permission.type.global;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.permission.GlobalPermissionType;
import com.atlassian.jira.security.GlobalPermissionEntry;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collection;
import java.util.Objects;

public class GlobalPermissionServiceImpl implements GlobalPermissionService {

    private final GlobalPermissionManager globalPermissionManager;
    /**
     * Built once in the constructor and shared by the check, the emptiness test and the seeding
     * step.
     */
    private final GlobalPermissionKey executeBulkChangePermissionKey;

    public GlobalPermissionServiceImpl(GlobalPermissionManager globalPermissionManager) {
        this.globalPermissionManager = globalPermissionManager;
        this.executeBulkChangePermissionKey = GlobalPermissionKey.of("PROFIELDS_EXECUTE_BULKCHANGE");
    }

    @Override
    public boolean isJIRAAdmin(ApplicationUser applicationUser) {
        return this.globalPermissionManager.hasPermission(GlobalPermissionKey.ADMINISTER, applicationUser);
    }

    @Override
    public boolean hasBulkChangeExecutionPermission(ApplicationUser applicationUser) {
        return this.globalPermissionManager.hasPermission(executeBulkChangePermissionKey, applicationUser);
    }

    @Override
    public void initializePermission() {
        // Seeding runs only while the bulk-change permission has no entries at all, so a grant set
        // up by an administrator is left untouched.
        if (isEmptyBulkChangeExecutionPermission()) {
            copyGlobalPermission(GlobalPermissionKey.ADMINISTER, executeBulkChangePermissionKey);
        }
    }

    private boolean isEmptyBulkChangeExecutionPermission() {
        return this.globalPermissionManager.getPermissions(executeBulkChangePermissionKey).isEmpty();
    }

    private void copyGlobalPermission(GlobalPermissionKey fromPermission, GlobalPermissionKey ToPermission) {
        // The target permission type is resolved once, before the loop, and reused for every group
        // added; getOrNull yields null when the manager knows no permission for this key.
        GlobalPermissionType permissionType = globalPermissionManager.getGlobalPermission(ToPermission).getOrNull();

        Collection<GlobalPermissionEntry> permissions = globalPermissionManager.getPermissions(fromPermission);

        if (!permissions.isEmpty()) {
            // Null entries are skipped and every other entry's group is granted the target
            // permission; for example, ADMINISTER held by two groups produces two grants on the
            // bulk-change key.
            permissions.stream().filter(Objects::nonNull).forEach(entity ->
                    globalPermissionManager.addPermission(permissionType, entity.getGroup()));
        }
    }
}
