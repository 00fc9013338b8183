/*
 * Fixed set of field kinds, each carrying a lowercase string key, such as "datetime" for
 * DATE_AND_TIME. Static helpers sort a key string into groups: system, mappable, multiple,
 * calculated and list. Instance helpers apply the same checks to a constant by passing its own
 * key. All matching uses exact, case-sensitive String equality, so "Date" matches nothing.
 */
package com.belvozo.jira.profields.api.field;

import java.util.Optional;
import java.util.stream.Stream;

public enum FieldType {
    TEXT("text"),
    TEXT_MULTIPLE("text_multi"),
    NUMBER("number"),
    DURATION("duration"),
    DATE("date"),
    DATE_AND_TIME("datetime"),
    USER("user"),
    USER_MULTIPLE("user_multi"),
    GROUP("group"),
    GROUP_MULTIPLE("group_multi"),
    PROJECT("project"),
    PROJECT_MULTIPLE("project_multi"),
    CUMULATIVE("calculate_cumulative"),
    SCRIPT("script"),
    PROJECT_NAME("name"),
    PROJECT_KEY("key"),
    PROJECT_TYPE("type"),
    PROJECT_URL("url"),
    PROJECT_LEAD("lead"),
    PROJECT_ASSIGNEE("assignee"),
    PROJECT_CATEGORY("category"),
    PROJECT_CREATION("creation"),
    PROJECT_DESCRIPTION("description"),
    PROJECT_AVATAR("avatar"),
    STATUS("status"),
    PRIORITY("priority"),
    LIST("list"),
    LIST_MULTIPLE("list_multi"),
    LIST_EXTERNAL("list_ext"),
    LIST_EXTERNAL_MULTIPLE("list_ext_multi");

    private FieldType[] list;
    private FieldType[] system;
    /**
     * Keys have to stay unique across constants, because getFieldTypeByKey returns whichever match
     * it finds.
     */
    private String name;

    FieldType(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * value may be null; String.equals(null) is false, so null never matches any constant.
     */
    public boolean isEquals(final String value) {
        return name.equals(value);
    }

    public static boolean isValidKey(final String key) {
        return getFieldTypeByKey(key) != null;
    }

    /**
     * Scans every constant. For example, "list_ext" yields LIST_EXTERNAL, while an unknown or null
     * key yields null rather than throwing; isValidKey relies on that null.
     */
    public static FieldType getFieldTypeByKey(final String key) {
        Optional<FieldType> type = Stream.of(FieldType.values()).filter(fieldType -> fieldType.isEquals(key)).findAny();
        return type.orElse(null);
    }

    public boolean isSystemType() {
        return isSystemType(getName());
    }

    public boolean isCalculatedType() {
        return isCalculatedType(getName());
    }

    public boolean isList() {
        return isList(getName());
    }

    /**
     * These ten keys are the same constants that getSystemTypes returns, so a new project
     * attribute has to be added to both to keep them consistent.
     */
    public static boolean isSystemType(final String value) {
        return PROJECT_NAME.isEquals(value) ||
                PROJECT_KEY.isEquals(value) ||
                PROJECT_TYPE.isEquals(value) ||
                PROJECT_URL.isEquals(value) ||
                PROJECT_LEAD.isEquals(value) ||
                PROJECT_ASSIGNEE.isEquals(value) ||
                PROJECT_CATEGORY.isEquals(value) ||
                PROJECT_CREATION.isEquals(value) ||
                PROJECT_DESCRIPTION.isEquals(value) ||
                PROJECT_AVATAR.isEquals(value);
    }

    /**
     * True for project, user, status and priority keys, the four list kinds, and six project
     * attributes. Groups, text, numbers, dates, scripts and the url, creation, description and
     * avatar attributes give false.
     */
    public static boolean isMappableType(final String value) {
        return PROJECT.isEquals(value) ||
                PROJECT_MULTIPLE.isEquals(value) ||
                USER.isEquals(value) ||
                USER_MULTIPLE.isEquals(value) ||
                STATUS.isEquals(value) ||
                PRIORITY.isEquals(value) ||
                LIST.isEquals(value) ||
                LIST_MULTIPLE.isEquals(value) ||
                LIST_EXTERNAL.isEquals(value) ||
                LIST_EXTERNAL_MULTIPLE.isEquals(value) ||
                PROJECT_KEY.isEquals(value) ||
                PROJECT_NAME.isEquals(value) ||
                PROJECT_LEAD.isEquals(value) ||
                PROJECT_ASSIGNEE.isEquals(value) ||
                PROJECT_CATEGORY.isEquals(value) ||
                PROJECT_TYPE.isEquals(value);
    }

    /**
     * Covers the same five kinds as the instance isMultiple; TEXT_MULTIPLE ("text_multi") counts
     * as multiple in neither.
     */
    public static boolean isMultipleType(final String value) {
        return PROJECT_MULTIPLE.isEquals(value) ||
                USER_MULTIPLE.isEquals(value) ||
                GROUP_MULTIPLE.isEquals(value) ||
                LIST_MULTIPLE.isEquals(value) ||
                LIST_EXTERNAL_MULTIPLE.isEquals(value);
    }

    /**
     * Builds a fresh array on each call, so a caller can change it without affecting other
     * callers.
     */
    public static FieldType[] getSystemTypes() {
        return new FieldType[] {
                PROJECT_NAME,
                PROJECT_KEY,
                PROJECT_TYPE,
                PROJECT_URL,
                PROJECT_LEAD,
                PROJECT_ASSIGNEE,
                PROJECT_CATEGORY,
                PROJECT_CREATION,
                PROJECT_DESCRIPTION,
                PROJECT_AVATAR
        };
    }

    public static boolean isCalculatedType(final String type) {
        return SCRIPT.isEquals(type) ||
                CUMULATIVE.isEquals(type);
    }

    /**
     * Wider than isList: it is also true for "status" and "priority", which are absent from
     * getTypesWithParentFieldId.
     */
    public static boolean isListType(final String value) {
        return isList(value) || STATUS.isEquals(value) || PRIORITY.isEquals(value);
    }

    /**
     * Gives the same result as isList for every key.
     */
    public static boolean isListWithParent(final String value){
        return isList(value);
    }

    public static boolean isListExternalType(final String value) {
        return LIST_EXTERNAL_MULTIPLE.isEquals(value) || LIST_EXTERNAL.isEquals(value);
    }

    /**
     * Returns the keys of the same four kinds that isList accepts, as a new array on each call.
     */
    public static String[] getTypesWithParentFieldId() {
        return new String[] {
                LIST.getName(),
                LIST_MULTIPLE.getName(),
                LIST_EXTERNAL.getName(),
                LIST_EXTERNAL_MULTIPLE.getName()
        };
    }

    public static boolean isList(final String value) {
        return LIST.isEquals(value) || LIST_MULTIPLE.isEquals(value) || LIST_EXTERNAL.isEquals(value) || LIST_EXTERNAL_MULTIPLE.isEquals(value);
    }

    /**
     * Compares constants directly rather than by key, using the same five kinds as the static
     * isMultipleType.
     */
    public boolean isMultiple() {
        return this.equals(FieldType.LIST_MULTIPLE) || this.equals(FieldType.LIST_EXTERNAL_MULTIPLE) || this.equals(FieldType.USER_MULTIPLE) || this.equals(FieldType.GROUP_MULTIPLE) || this.equals(FieldType.PROJECT_MULTIPLE);
    }
}
