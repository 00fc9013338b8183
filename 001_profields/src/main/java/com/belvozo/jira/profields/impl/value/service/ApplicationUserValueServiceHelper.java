/*
 * Converts between users and stored rows for both user services: a user becomes its key, and a row
 * becomes the user with that key.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.impl.unknown.UnknownApplicationUserImpl;

public class ApplicationUserValueServiceHelper {

    private final UserManager userManager;

    public ApplicationUserValueServiceHelper(UserManager userManager) {
        this.userManager = userManager;
    }

    public String format(ApplicationUser applicationUser) {
        return applicationUser == null ? null : applicationUser.getKey();
    }

    public ApplicationUser objectFromAo(AOProjectValue aoValue) {
        // A null stored value yields null. A key with no matching user yields an unknown-user
        // object built from the stored key and display text.
        if (aoValue.getValue() == null) {
            return null;
        }
        ApplicationUser applicationUser = userManager.getUserByKey(aoValue.getValue());
        return applicationUser != null ? applicationUser
                                       : new UnknownApplicationUserImpl(aoValue.getValue(), aoValue.getDisplay());
    }
}
