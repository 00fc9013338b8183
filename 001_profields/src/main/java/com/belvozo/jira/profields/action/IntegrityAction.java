/*
 * Integrity page action that sits at ProfieldsIntegrity.jspa under the admin check of its base
 * class, with translations taken from a single key prefix.
 */
package com.belvozo.jira.profields.action;

import com.atlassian.jira.util.json.JSONObject;

public class IntegrityAction extends AbstractAdministrationAction {
    
    private static final String URL = "ProfieldsIntegrity.jspa"; 
    
    private static final String I18N_PREFIX = "profields_action_integrity";
    
    @ Override
    protected String getPageUrl() {
        return URL;
    }
    
    @ Override
    public JSONObject getSupportedLocalesWithHtml(){
        return super.getSupportedLocales(I18N_PREFIX);
    }
}
