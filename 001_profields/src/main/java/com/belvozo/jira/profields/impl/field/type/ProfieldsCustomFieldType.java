/*
 * Lists the custom field types the plugin registers. Each constant holds the full module key of
 * its type and of its searcher, made by formatting a short name into two fixed key patterns.
 * getType and getSearcher resolve those keys through the custom field manager on every call.
 */
package com.belvozo.jira.profields.impl.field.type;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;

/**
 * Enumeration that contain all CustomFieldTypes allowed.
 * 
 */
public enum ProfieldsCustomFieldType {
	
	TEXT("text"),
	NUMBER("number"),
	DURATION("duration"),
	DATE("date"),
	USER("user"),
	/**
	 * Multi-value types reuse the single-value searcher: USER_MULTI gets a type key ending in
	 * user.multi but a searcher key ending in user.searcher.
	 */
	USER_MULTI("user.multi", "user"),
	GROUP("group"),
	GROUP_MULTI("group.multi", "group"),
	PROJECT("project"),
	PROJECT_MULTI("project.multi", "project"),
	LIST("list"),
	LIST_MULTI("list.multi", "list"),
	STATUS("status"),
	PRIORITY("priority");
	
	/**
	 * Keys have the form "com.belvozo.jira.profields:profields.customfield.type.<type>", e.g.
	 * "...type.user.multi".
	 */
	private final static String CUSTOM_FIELD_PREFIX = "com.belvozo.jira.profields:profields.customfield.type.%s";
	private final static String SEARCHER_PREFIX = "com.belvozo.jira.profields:profields.customfield.type.%s.searcher";
       
	private String type;
	private String searcher;
	
	ProfieldsCustomFieldType(final String type){
		// Single-name constants use one name for both the type key and the searcher key.
		this(type, type);
	}
	
	ProfieldsCustomFieldType(final String type, String searcher) {
		this.type = String.format(CUSTOM_FIELD_PREFIX, type);
		this.searcher = String.format(SEARCHER_PREFIX, searcher);
	}

	public String getTypeClass() {
		return type;
	}

	public CustomFieldType getType() {
		return ComponentAccessor.getCustomFieldManager().getCustomFieldType( type );
	}
	
	public String getSearcherClass(){
		return searcher;
	}
	
	public CustomFieldSearcher getSearcher(){
		return ComponentAccessor.getCustomFieldManager().getCustomFieldSearcher( searcher );
	}
	
}
