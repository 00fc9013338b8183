/*
 * Get-started page action that only supplies its page translations, gathered from three key
 * prefixes into one JSON object.
 */
package com.belvozo.jira.profields.action;

import com.atlassian.jira.util.json.JSONObject;

public class ProfieldsGetStartedAction extends AbstractJiraWebActionSupport {
    
    public final static String I18N_COMMON_PREFIX = "profields.common";
    public final static String I18N_PREFIX = "profields_action_getstated";
    public final static String I18N_FIELD_TYPES_PREFIX = "profields.field.type";
    
    @ Override
    public JSONObject getSupportedLocalesWithHtml(){
        // Keys are stored under their full names, so the common, page and field-type entries stay
        // distinct.
        return super.getSupportedLocales(
                I18N_COMMON_PREFIX,
                I18N_PREFIX, 
                I18N_FIELD_TYPES_PREFIX);
    }
}
