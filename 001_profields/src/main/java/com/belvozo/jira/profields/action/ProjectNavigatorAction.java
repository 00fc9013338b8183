/*
 * Project navigator page action. It serves translations from five key prefixes and carries a
 * current_search flag, which starts false and which the page reads through getSupportedMode.
 */
package com.belvozo.jira.profields.action;

import com.atlassian.jira.util.json.JSONObject;

import org.apache.log4j.Logger;

public class ProjectNavigatorAction extends AbstractJiraWebActionSupport {
    private final static Logger LOGGER = Logger.getLogger(ProjectNavigatorAction.class);

    public final static String I18N_COMMON_PREFIX = "profields.common";
    public final static String I18N_PREFIX = "profields_action_project_navigator";
    public final static String I18N_PREFIX_BULK_CHANGE = "profields_action_bulk_change";
    public final static String I18N_FIELD = "profields_action_fields";
    public final static String I18N_FIELD_TYPES_PREFIX = "profields.field.type";
    
    /**
     * Becomes true when doCurrentSearch runs, and otherwise changes only through
     * setCurrent_search.
     */
    private boolean current_search = false;
    
    @ Override
    public JSONObject getSupportedLocalesWithHtml() {
        return super.getSupportedLocales(
                I18N_COMMON_PREFIX,
                I18N_PREFIX, 
                I18N_PREFIX_BULK_CHANGE,
                I18N_FIELD,
                I18N_FIELD_TYPES_PREFIX);
    }
    
    /**
     * Returns the same value as isCurrent_search, exposed under a second property name.
     */
    public boolean getSupportedMode() {
        return isCurrent_search();
    }
    
    /**
     * Command method that switches the page into current-search mode, then returns the success
     * result directly instead of going through doExecute.
     */
    public String doCurrentSearch() {
        setCurrent_search(true);
        
        return "success";
    }
    
    public boolean isCurrent_search() {
        return current_search;
    }

    public void setCurrent_search(boolean current_search) {
        this.current_search = current_search;
    }
}
