package com.belvozo.jira.profields.ao.v2;

import java.util.stream.Stream;

/**
 * Kind of role actor a permission is granted to; the value is what AOPermission stores as TYPE.
 */
public enum RoleType {
	USER("User"),
	GROUP("Group");

	private final String value;

	RoleType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Case-sensitive comparison with a stored type.
	 */
	public boolean isEquals(String type) {
		// A null type gives false, because the stored value is never null.
		return value.equals(type);
	}

	public static boolean isValidValue(String type) {
		// Null or unknown types match no constant.
		return Stream.of(values()).anyMatch(roleType -> roleType.isEquals(type));
	}
}
