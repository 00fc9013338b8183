/*
 * Layouts page action that only supplies its page translations, merged from four key prefixes into
 * one JSON object.
 */
package com.belvozo.jira.profields.action;

import com.atlassian.jira.util.json.JSONObject;

public class LayoutsAction extends AbstractJiraWebActionSupport {

    public final static String I18N_COMMON_PREFIX = "profields.common";
    public final static String I18N_PREFIX = "profields_action_layouts";
    public final static String I18N_DIALOG_PREFIX = "profields.dialog.layout.projects";
    public final static String I18N_FIELD_TYPES_PREFIX = "profields.field.type";
    
    @ Override
    public JSONObject getSupportedLocalesWithHtml() {
        // Prefixes are read in this order, and each key is stored under its full name, so entries
        // from different prefixes stay distinct.
        return super.getSupportedLocales(
                I18N_COMMON_PREFIX,
                I18N_PREFIX, 
                I18N_DIALOG_PREFIX,
                I18N_FIELD_TYPES_PREFIX);
    }
}
