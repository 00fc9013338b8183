/*
 * Builds the context map for a project web panel, giving its page the base URL, the current user
 * key, the project's key, name and id, and two JSON objects of translated text. getContextMap
 * gathers each value through a small helper. getSupportedLocales turns translation key prefixes
 * into one key-to-text object, and it serves both the shared component texts and the plugin's own
 * texts. The Jira project is looked up by the key found in the incoming map.
 */
package com.belvozo.jira.profields.provider;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.plugin.PluginParseException;
import com.atlassian.plugin.web.ContextProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProjectContextProvider implements ContextProvider {
	
	/**
	 * The prefix for shared component texts, which go out in their own JSON object, apart from the
	 * four plugin prefixes below.
	 */
	private static final String BELVOZO_I18N_PREFIX	         = "belvozo.components";

	public static final String I18N_COMMON_PREFIX            = "profields.common";
	public static final String I18N_PREFIX                   = "profields_webpanel_project";
	public static final String I18N_FIELD_TYPES_PREFIX       = "profields.field.type";
	public static final String I18N_LAYOUT_PREFIX            = "profields_action_layouts";
	
	private final I18nHelper         i18nHelper;
	private final ApplicationProperties applicationProperties;
	
	public ProjectContextProvider(I18nHelper i18nHelper, ApplicationProperties applicationProperties) {
		this.i18nHelper = i18nHelper;
		this.applicationProperties = applicationProperties;
	}
	
	/**
	 * Every key the helper lists under each prefix is added with its text in the helper's locale.
	 * If the same key comes from two prefixes, the later prefix's text overwrites the earlier one.
	 * A key whose lookup or put throws is left out, and the loop goes on to the next key.
	 */
	private JSONObject getSupportedLocales(String ... prefixes) {
		
		JSONObject i18n = new JSONObject();
		
		for (String prefix : prefixes) {
			final Set<String> translationKeys = i18nHelper.getKeysForPrefix(prefix);
			Iterator<String> keys = translationKeys.iterator();
			while (keys.hasNext()) {
				try {
					
					String key = keys.next();
					i18n.put(key, i18nHelper.getText(key));
					
				} catch (Exception e) {
				}
			}
		}
		
		return i18n;
		
	}
	
	private String getBaseUrl() {
		// The configured Jira base URL, which the page can use to build links and REST calls.
		return applicationProperties.getDefaultBackedString(APKeys.JIRA_BASEURL);
	}
	
	private JSONObject getBelvozoComponentsLocalesWithHtml() {
		return getSupportedLocales(BELVOZO_I18N_PREFIX);
	}
	
	private String getUserKey(ApplicationUser applicationUser) {
		// An anonymous viewer has no user, so userKey is null.
		return applicationUser != null ? applicationUser.getKey() : null;
	}

	private String getProjectName(String projectKey) {
		// The project is looked up again by its current key on each call; getProjectId does the
		// same lookup.
		return ComponentAccessor.getProjectManager().getProjectByCurrentKey(projectKey).getName();
	}
	
	private Long getProjectId(String projectKey) {
		return ComponentAccessor.getProjectManager().getProjectByCurrentKey(projectKey).getId();
	}
	
	@Override
	public void init(Map<String, String> map) throws PluginParseException {}
	
	@Override
	public Map<String, Object> getContextMap(Map<String, Object> map) {
		final Map<String, Object> parameters = new HashMap<>();
		parameters.put("baseUrl", getBaseUrl());
		parameters.put("belvozoComponentsLocalesWithHtml", getBelvozoComponentsLocalesWithHtml());
		// The incoming "user" entry is cast to ApplicationUser; when it is absent the key is null.
		parameters.put("userKey", getUserKey((ApplicationUser)map.get("user")));
		parameters.put("projectKey", map.get("projectKey"));
		// The incoming map must hold "projectKey", because it is turned into a string here and
		// used for both lookups.
		parameters.put("projectName", getProjectName(map.get("projectKey").toString()));
		parameters.put("projectId", getProjectId(map.get("projectKey").toString()));
		// The four plugin prefixes are merged into one object, so the page reads all of its texts
		// from a single map.
		parameters.put("supportedLocalesWithHtml", getSupportedLocales(I18N_COMMON_PREFIX, I18N_PREFIX, I18N_FIELD_TYPES_PREFIX,I18N_LAYOUT_PREFIX));
		
		parameters.put("prueba", "PRUEBA");
		return parameters;
	}

}
