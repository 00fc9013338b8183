/*
 * Gates administration pages. The page runs normally only when the request URI contains
 * /secure/admin/ and the logged-in user holds the global ADMINISTER permission. Otherwise it
 * answers with returnComplete for /secure/admin/ plus the page URL that the subclass supplies.
 */
package com.belvozo.jira.profields.action;

import com.atlassian.jira.permission.GlobalPermissionKey;

/**
 * Base action for administration pages; only administrators in the admin
 * context get the page rendered directly.
 */
public abstract class AbstractAdministrationAction extends AbstractJiraWebActionSupport {
    private static final String ADMIN_PAGE_PREFIX = "/secure/admin/";
    
    private boolean isAdmin(){
        return getGlobalPermissionManager().hasPermission(GlobalPermissionKey.ADMINISTER, getLoggedInUser());
    }
    
    private boolean isAdminContext(){
        return getHttpRequest().getRequestURI().contains(ADMIN_PAGE_PREFIX);
    }
    
    @ Override
    protected String doExecute() throws Exception{
        // The single | evaluates both checks every time, so the permission lookup also runs
        // outside the admin context.
        if(!isAdminContext() | !isAdmin()){
            return returnComplete(ADMIN_PAGE_PREFIX + getPageUrl());
        }
        
        return super.doExecute();
    }
    
    protected abstract String getPageUrl();
}
