package com.belvozo.jira.exporter.ao;

import java.util.stream.Stream;

/**
 * Kind of role actor an export permission is granted to; the value is stored in AOPermission.TYPE.
 */
public enum RoleType {
    GROUP("Group"),
    USER("User"),
    PROJECT_ROLE("ProjectRole");

    private final String value;

    RoleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The match is exact against the stored value, not the constant name: "ProjectRole" is valid,
     * "PROJECT_ROLE" and null are not.
     */
    public static boolean isValidValue(String type) {
        return Stream.of(values()).anyMatch(roleType -> roleType.value.equals(type));
    }
}
