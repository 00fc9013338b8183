package com.belvozo.jira.profields.action;

import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.jira.web.action.JiraWebActionSupport;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Manage translations and html parts reading.
 * 
 *
 */
public abstract class AbstractJiraWebActionSupport extends JiraWebActionSupport {

    private static final Logger LOGGER = Logger.getLogger(AbstractJiraWebActionSupport.class);
    
    private static final String BELVOZO_I18N_PREFIX = "belvozo.components";
    
    /**
     * 
     * Returns the base url of JIRA server
     * 
     * @return A String with the base url JIRA server
     */
    public String getBaseUrl(){
        // The base URL comes from application properties, not from the current request.
        return getApplicationProperties().getDefaultBackedString("jira.baseurl");
    }
    
    /**
     * 
     * Returns a JSONObject with the translations that starts with prefix
     * 
     * @param prefixes
     *            The prefixes to find translations
     * @return The json object with the translations found
     */
    public JSONObject getSupportedLocales(final String... prefixes) {
        final JSONObject i18n = new JSONObject();
        
        // Prefixes are read in the given order; a key found under more than one prefix keeps the
        // text from the last one.
        for(String prefix : prefixes){
            final Set<String> translationKeys = getI18nHelper().getKeysForPrefix(prefix);
            
            final Iterator<String> keys = translationKeys.iterator();
            
            while(keys.hasNext()){
                try { 
                    // next() runs inside the try, so a key that fails is skipped silently and
                    // iteration continues.
                    final String key = keys.next();
                    i18n.put(key, getText(key));
                } catch (Exception e) {
                    
                }
            }
        }
        
        return i18n;
    }

    /**
     * 
     * Returns a JSONObject with the shared components translations
     * 
     * @return The json object with the translations found
     */
    public JSONObject getBelvozoComponentsLocalesWithHtml() {
        // Unlike Profields.getSupportedLocales, full keys are kept here with the prefix intact.
        return getSupportedLocales(BELVOZO_I18N_PREFIX);
    }
    
    /**
     * 
     * Returns a JSONObject with the page translations; empty by default
     * 
     * @return The json object with the translations found
     */
    public JSONObject getSupportedLocalesWithHtml() {
        // Subclasses override this to supply their page's translations.
        return new JSONObject();
    }
    
    /**
     * 
     * Returns the userKey of logged user
     * 
     * @return The userKey of logged user
     */
    public String getUserKey() {
        // Anonymous requests yield null.
        return getLoggedInUser() != null ? getLoggedInUser().getKey() : null;
    }

    /**
     * 
     * Returns the request parameters as JSON; repeated parameters become arrays
     * 
     * @return The json object with the request parameters
     */
    public JSONObject getQueryParametersWithHtml() {
        
        JSONObject jsonObject = new JSONObject();
        
        Map<String, String[]> parameterMap = getHttpRequest().getParameterMap();
        
        for(String key : parameterMap.keySet()) {
            
            try {
                // A single value is stored as a string and several as an array, so consumers must
                // handle both shapes for the same key.
                jsonObject.put(key, parameterMap.get(key).length > 1 ? new JSONArray(parameterMap.get(key)) : parameterMap.get(key)[0]);
            } catch (JSONException e) {
                LOGGER.debug("Exception parsing key [" + key + "] to json: " + e.getMessage());
            }
            
        }
        
        return jsonObject;
    }

}
