/*
 * Tells whether a script resource is a file path or inline text.
 */
package com.belvozo.jira.profields.groovy;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public enum ScriptSourceType {
	FILE, INLINE;
	
	public String getName() {
		return this.name();
	}
}
