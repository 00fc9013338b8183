/*
 * Declares a String-keyed configuration store on AOConfiguration rows: creating by key name with
 * or without a value, saving, deleting, checking a key, and reading a row or its value, with
 * streaming variants of both reads.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;

public interface ConfigurationMgr extends AoBaseManager<AOConfiguration, String> {

	public AOConfiguration create(String keyName);
	
	public AOConfiguration create(String keyName, String keyValue);
	
	public void save(AOConfiguration ao);
	
	public AOConfiguration getConfiguration(String keyName);
	
	public AOConfiguration getConfigurationWithStream(String keyName);
	
	public String getValue(String keyName);
	
	public String getValueWithStream(String keyName);
	
	public boolean existKey(String keyName);
	
	public void delete(AOConfiguration... configuration);
	
}
