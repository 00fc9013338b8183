/*
 * Fixed catalogue of system project fields, each tying a FieldType to a negative numeric id and an
 * i18n key for its label. Lookups by type or by id scan every constant but skip the hidden ones,
 * project creation date and avatar, so those two never resolve. Labels are translated on each call
 * using the current user's I18nHelper.
 */
package com.belvozo.jira.profields.impl.field.type.systemField;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.field.FieldType;

import java.util.Optional;
import java.util.stream.Stream;

public enum SystemFieldType {

	
	PROJECT_KEY(FieldType.PROJECT_KEY, -1, "profields.fields.system.project.key"),
	PROJECT_NAME(FieldType.PROJECT_NAME, -2, "profields.fields.system.project.name"),
	PROJECT_TYPE(FieldType.PROJECT_TYPE, -3, "profields.fields.system.project.type"),
	PROJECT_URL(FieldType.PROJECT_URL, -4, "profields.fields.system.project.url"),
	PROJECT_LEAD(FieldType.PROJECT_LEAD, -5, "profields.fields.system.project.lead"), 
	PROJECT_ASSIGNEE(FieldType.PROJECT_ASSIGNEE, -6, "profields.fields.system.project.assignee"), 
	PROJECT_CATEGORY(FieldType.PROJECT_CATEGORY, -7, "profields.fields.system.project.category"),
	PROJECT_CREATION(FieldType.PROJECT_CREATION, -8, "profields.fields.system.project.creation.date"),
	PROJECT_DESCRIPTION(FieldType.PROJECT_DESCRIPTION, -9, "profields.fields.system.project.creation.description"),
	PROJECT_AVATAR(FieldType.PROJECT_AVATAR, -10, "profields.fields.system.project.creation.avatar"),
	
	
	
	;
	
	private FieldType type;
	/**
	 * Ids run from -1 to -10, and getSystemFieldById relies on every system id being negative.
	 */
	private Integer id;
	private String name;
	
	private SystemFieldType(FieldType type, Integer id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}
	
	
	public FieldType getFieldType() {
		return this.type;
	}


	public Integer getId() {
		return id;
	}


	public String getName() {
		// The stored key is translated in the logged-in user's locale on every call, so one
		// constant can give different labels for different users.
		return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper().getText(name);
	}
	
	
	public boolean isEquals(FieldType type) {
		return type == null ? false : this.type.equals(type);
	}
	
	
	/**
	 * Compares int values rather than Integer references, so boxed ids outside the small Integer
	 * cache still match; a null id gives false.
	 */
	public boolean isEquals(Integer id) {
		return id == null ? false : this.id.intValue() == id.intValue();
	}
	
	
	
	
	
	
	public static SystemFieldType getSystemFieldByType(FieldType type) {
		Optional<SystemFieldType> systemFieldType = Stream.of(SystemFieldType.values())
				.filter(field -> !isHiddenType(field))
				.filter(field -> field.isEquals(type)).findAny();
		return systemFieldType.orElse(null);
	}
	

	public static SystemFieldType getSystemFieldById(Integer id) {
		// Any zero or positive id is rejected at once, and a null id throws here, so callers must
		// pass a value. Example: -2 resolves to PROJECT_NAME, while -8 gives null because
		// PROJECT_CREATION is hidden.
		if (id.intValue() >= 0)
			return null;

		Optional<SystemFieldType> systemFieldType = Stream.of(SystemFieldType.values())
				.filter(field -> !isHiddenType(field))
				.filter(field -> field.isEquals(id)).findAny();
		return systemFieldType.orElse(null);
	}
	
	
	private static boolean isHiddenType(SystemFieldType systemFieldType) {
		// Hidden entries are matched by id, so hiding another entry means extending this
		// condition.
		return PROJECT_CREATION.isEquals(systemFieldType.getId()) ||
			   PROJECT_AVATAR.isEquals(systemFieldType.getId()); 
	}
}
