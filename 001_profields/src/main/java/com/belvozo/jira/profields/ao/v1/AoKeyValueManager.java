/*
 * Reads a string setting with a fallback default, and writes one, by key.
 */
package com.belvozo.jira.profields.ao.v1;

@Deprecated
public interface AoKeyValueManager <T extends AoKeyValue>{

	String get(final String key, final String defaultValue);
	void set(final String key, final String value);
}
