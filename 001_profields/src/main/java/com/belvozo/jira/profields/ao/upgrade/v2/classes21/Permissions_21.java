/*
 * Resets the plugin's permission table so that only Jira administrators hold access. run deletes
 * every stored permission, then creates one group-type permission for each group that has Jira's
 * global ADMINISTER permission, and logs how many were created. It uses nothing from ExchangeData,
 * and any failure aborts the step as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.belvozo.jira.profields.ao.v2.RoleType;
import com.belvozo.jira.profields.ao.v2.permission.PermissionMgr;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.util.Collection;

import org.apache.log4j.Logger;

public class Permissions_21 implements Steps {

    private final ModelVersion currentVersion;
    private PermissionMgr permissionMgr;
    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    public Permissions_21(ModelVersion currentVersion, PermissionMgr permissionMgr) {
        this.currentVersion = currentVersion;
        this.permissionMgr = permissionMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Permission migration started");
        long num = 0;
        try {
            // Clears all existing permissions, so after this step the administrator groups are the
            // only entries.
            permissionMgr.delete(permissionMgr.get());

            num = addJiraAdministrator();
        } catch (Exception ex) {
            LOGGER.error("Permission migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }
        LOGGER.warn("Permission migration ends successfully, " + num + " items migrated");
        LOGGER.warn("Permission ********************************************************************** [OK]");
    }

    private long addJiraAdministrator() {
        long num = 0;
        // Jira's global permission manager supplies every group holding the global administer
        // permission.
        Collection<Group> administerGroups = ComponentAccessor
                .getGlobalPermissionManager().getGroupsWithPermission(GlobalPermissionKey.ADMINISTER);

        for (Group group : administerGroups) {
            // A null group is still saved, with a null actor, and still counted.
            String roleActor = group != null ? group.getName() : null;
            createPermission(RoleType.GROUP, roleActor);
            num++;
        }

        return num;
    }

    private void createPermission(RoleType roleType, String roleActor) {
        try {
            permissionMgr.create(roleType, roleActor);
        } catch (Exception ex) {
            String type = roleType != null ? roleType.getValue() : null;
            // Logs the role type and actor before rethrowing, so run can wrap the error and stop
            // the step.
            LOGGER.error("Error to saver Permission: roleType(" + type + "), roleActor(" + roleActor + ").");
            throw ex;
        }
    }
}
