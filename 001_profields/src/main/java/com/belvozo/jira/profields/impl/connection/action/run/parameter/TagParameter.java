/*
 * Names three tags, each carrying a fixed key string that starts with @, which getKey returns.
 */
package com.belvozo.jira.profields.impl.connection.action.run.parameter;

public enum TagParameter {

	PARENT_VALUE("@value"), 
	PROJECT_KEY("@projectKey"),
	PROJECT_ID("@projectId");
	
	private String key;
	
	TagParameter(String key){
		this.key = key;
	}
	
	public String getKey(){
		return this.key;
	}
	
}
