/*
 * Stores a single user per project as one row holding the user key and display name, with no
 * parent value. Reading resolves the key through the helper. When no user has that key, the helper
 * returns an unknown-user object carrying the stored key and display name, so the entry still
 * shows under its last saved name.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

public class ApplicationUserValueService extends AbstractValueServiceSingle<ApplicationUser> {

    private final ApplicationUserValueServiceHelper applicationUserValueServiceHelper;

    public ApplicationUserValueService(ProjectValueMgr projectValueMgr,
                                       DataCenterValidator dataCenterValidator,
                                       ClusterMessagingService clusterMessagingService,
                                       ProjectIndexService projectIndexService,
                                       UserManager userManager) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
        this.applicationUserValueServiceHelper = new ApplicationUserValueServiceHelper(userManager);
    }

    @Override
    protected String parseParentValue(ApplicationUser object) {
        return null;
    }

    /**
     * Runs only for non-null users, because saveValue clears the row for a null object before any
     * parse method is called.
     */
    @Override
    protected String parseDisplay(ApplicationUser object) {
        return object.getDisplayName();
    }

    @Override
    protected String parseValue(ApplicationUser object) {
        return format(object);
    }

    @Override
    public ApplicationUser objectFromAo(Field field, AOProjectValue aoValue) {
        return applicationUserValueServiceHelper.objectFromAo(aoValue);
    }

    @Override
    public String format(ApplicationUser value) {
        // Returns the user key, or null for a null user.
        return applicationUserValueServiceHelper.format(value);
    }

}
