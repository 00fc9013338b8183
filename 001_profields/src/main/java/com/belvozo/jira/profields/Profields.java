/*
 * Static helpers shared across the plugin: cached Jira component lookups, the base URL and i18n
 * helper built on them, a debug memory log, a license check, REST response builders and a
 * process-wide upgrade flag. The three component getters fill their static fields on the first
 * call through ComponentAccessor and return that same instance on every later call. getJiraBaseUrl
 * and getI18nHelper go through those cached getters. The constructor is private and every member
 * is static, so the class is used only through its static methods.
 */
package com.belvozo.jira.profields;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.json.JSONObject;
import com.belvozo.jira.profields.license.LicenseResult;
import com.belvozo.jira.profields.license.PluginLicenseService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

public class Profields {
    public static final String LICENSE_IS_VALID = "licenseValid";
    public static final String LICENSE_ERROR = "errorLicense";
    public static final String REINDEX_CHANNEL = "profieldsReindex";
    private static final String RESPONSE_ERROR_MESSAGE = "errorMessage";
    private static final String RESPONSE_ERROR_RESULT = "error";
    /**
     * Public so other classes can log under this class's name; showMemory and getSupportedLocales
     * write to it at debug level.
     */
    public static final Logger LOGGER = Logger.getLogger(Profields.class);
    private static ApplicationProperties applicationProperties;
    private static JiraAuthenticationContext jiraAuthenticationContext;
    private static FieldManager fieldManager;
    /**
     * Process-wide flag that starts false and changes only through setUpgrading, so every caller
     * in the same class loader sees one shared value.
     */
    private static boolean isUpgrading = false;

    private Profields(){
        
    }
    
    /**
     * Looked up once and then reused; until the first call the field is null.
     */
    public static FieldManager getJIRAFieldManager(){
        if(fieldManager == null){
            fieldManager = ComponentAccessor.getFieldManager();
        }
        
        return fieldManager;
    }
    
    public static ApplicationProperties getJIRAApplicationProperties() {
        if(applicationProperties == null){
            applicationProperties = ComponentAccessor.getApplicationProperties();
        }
        
        return applicationProperties;
    }
    
    public static JiraAuthenticationContext getJIRAAuthenticationContext() {
        if(jiraAuthenticationContext == null){
            jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        }
        
        return jiraAuthenticationContext;
    }
    
    public static String getJiraBaseUrl() {
        // Reads the "jira.baseurl" property through the cached application properties, so it
        // returns the same value that AbstractJiraWebActionSupport.getBaseUrl reads.
        return getJIRAApplicationProperties().getDefaultBackedString("jira.baseurl");
    }
    
    public static I18nHelper getI18nHelper(){
        // The authentication context is cached, but its i18n helper is fetched again on every
        // call.
        JiraAuthenticationContext jiraAuthenticationContext = getJIRAAuthenticationContext();
        return jiraAuthenticationContext.getI18nHelper();
    }

    public static void showMemory(String title) {
        // Integer division by this value truncates; for example, a total of 536870912 bytes logs
        // as 512 Mb, and 1048575 bytes logs as 0 Mb.
        long megabyte = 1024L * 1024L;
        
        Runtime runtime = Runtime.getRuntime();
        
        String message = "Show memory: %s\t- Total: %d [%d Mb ]\t- Free: %d [%d Mb ]\t- Used: %d [%d Mb ]";
        
        // Used memory is total minus free at the moment each runtime call is made, so the three
        // figures can drift slightly from one another.
        LOGGER.debug(String.format(message, title, // Title
                          runtime.totalMemory(), // Total
                runtime.totalMemory() / megabyte, // Total
                          runtime.freeMemory(),  // Free
                runtime.freeMemory() / megabyte,  // Free
                   runtime.totalMemory() - runtime.freeMemory(),
                  (runtime.totalMemory() - runtime.freeMemory()) / megabyte));
    }
    
    /**
     * The result map always holds licenseValid, and holds errorLicense only when the license
     * service reports no license. That error text is translated for the given user, not for the
     * logged-in user of the request.
     */
    public static Map<String, Object> checkLicense(ApplicationUser currentUser){
        final PluginLicenseService pluginLicenseService = (PluginLicenseService) ComponentAccessor.getOSGiComponentInstanceOfType(PluginLicenseService.class);
        final LicenseResult licenseResult = pluginLicenseService.hasLicense();
        
        final Map<String, Object> result = new HashMap<String, Object>();
        
        final I18nHelper objI18n = ComponentAccessor.getI18nHelperFactory().getInstance(currentUser);
        
        boolean isLicensed = licenseResult.isLicensed();
        
        result.put(Profields.LICENSE_IS_VALID, isLicensed);
        
        if(!isLicensed){
            result.put(Profields.LICENSE_ERROR, objI18n.getText("profields_license.error.license_error"));
        }
        
        return result;
    }
    
    public static Response ok(){
        return Response.ok().build();
    }
    
    public static Response ok(Object o){
        return Response.ok(o).build();
    }
    
    /**
     * Answers with HTTP 200 through ok(map), not an error status, so clients must read the error
     * flag and errorMessage from the body.
     */
    public static Response error(String error){
        Map<String, Object> map = new HashMap<String, Object>();
        
        map.put(Profields.RESPONSE_ERROR_RESULT, true);
        map.put(Profields.RESPONSE_ERROR_MESSAGE, error);
        
        return ok(map);
    }

    public static JSONObject getSupportedLocales(final I18nHelper i18nHelper, final String prefix) {
        final JSONObject i18n = new JSONObject();
        
        final Set<String> keys = i18nHelper.getKeysForPrefix(prefix);
        
        for(String key : keys){
            try {
                // Strips the prefix and its dot from each key; for prefix "a.b", the key
                // "a.b.save" is stored as "save".
                i18n.put(key.replace(prefix + ".", ""), i18nHelper.getText(key));
            } catch (Exception e) {
                // A key that fails is logged and skipped, and the remaining keys are still added.
                LOGGER.debug("Supported Locales Error", e);
            }
        }
        
        return i18n;
    }
    
    public static boolean isUpgrading(){
        return Profields.isUpgrading;
    }
    
    public static void setUpgrading(boolean value){
        Profields.isUpgrading = value;
    }
}
