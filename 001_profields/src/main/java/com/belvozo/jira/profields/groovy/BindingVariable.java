package com.belvozo.jira.profields.groovy;

/**
 * A name and the object bound to it in the script's binding.
 */
public class BindingVariable {

	private final String key;
	private final Object object;

	/**
	 * Both values are kept as given. Neither is checked for null.
	 */
	public BindingVariable(String key, Object object) {
		this.key = key;
		this.object = object;
	}

	public String getKey() {
		return key;
	}

	public Object getObject() {
		return object;
	}

}
