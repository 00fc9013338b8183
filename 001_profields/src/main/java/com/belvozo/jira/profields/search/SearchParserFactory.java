/*
 * Maps each field type to the parser class that turns raw search input into typed values for that
 * field. Callers pass a FieldType to get and receive a class, not an instance; the query visitor
 * then resolves that class into a component through ComponentAccessor. Lookup goes through the
 * type's name, compared without regard to case, and yields null when no constant matches or the
 * lookup throws. Several field types share one parser class, so the mapping is many-to-one.
 */
package com.belvozo.jira.profields.search;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.search.parser.DateParser;
import com.belvozo.jira.profields.search.parser.DurationParser;
import com.belvozo.jira.profields.search.parser.GroupParser;
import com.belvozo.jira.profields.search.parser.ListParser;
import com.belvozo.jira.profields.search.parser.NumberParser;
import com.belvozo.jira.profields.search.parser.PriorityParser;
import com.belvozo.jira.profields.search.parser.ProjectParser;
import com.belvozo.jira.profields.search.parser.SearchParser;
import com.belvozo.jira.profields.search.parser.StatusParser;
import com.belvozo.jira.profields.search.parser.TextParser;
import com.belvozo.jira.profields.search.parser.UserParser;
import com.belvozo.jira.profields.search.parser.system.ProjectAssigneeParser;
import com.belvozo.jira.profields.search.parser.system.ProjectCategoryParser;
import com.belvozo.jira.profields.search.parser.system.ProjectDescriptionParser;
import com.belvozo.jira.profields.search.parser.system.ProjectKeyParser;
import com.belvozo.jira.profields.search.parser.system.ProjectLeadParser;
import com.belvozo.jira.profields.search.parser.system.ProjectNameParser;
import com.belvozo.jira.profields.search.parser.system.ProjectTypeParser;
import com.belvozo.jira.profields.search.parser.system.ProjectURLParser;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum SearchParserFactory {
    
    /**
     * Single and multiple variants map to the same parser class, so a lookup for either TEXT or
     * TEXT_MULTIPLE yields TextParser.
     */
    TEXT(FieldType.TEXT, TextParser.class),
    TEXT_MULTIPLE(FieldType.TEXT_MULTIPLE, TextParser.class),
    NUMBER(FieldType.NUMBER, NumberParser.class),
    DURATION(FieldType.DURATION, DurationParser.class),
    DATE(FieldType.DATE, DateParser.class),
    DATE_AND_TIME(FieldType.DATE_AND_TIME, DateParser.class),
    USER(FieldType.USER, UserParser.class),
    USER_MULTIPLE(FieldType.USER_MULTIPLE, UserParser.class),
    GROUP(FieldType.GROUP, GroupParser.class),
    GROUP_MULTIPLE(FieldType.GROUP_MULTIPLE, GroupParser.class),
    PROJECT(FieldType.PROJECT, ProjectParser.class),
    PROJECT_MULTIPLE(FieldType.PROJECT_MULTIPLE, ProjectParser.class),
    STATUS(FieldType.STATUS, StatusParser.class),
    PRIORITY(FieldType.PRIORITY, PriorityParser.class),
    LIST(FieldType.LIST, ListParser.class),
    LIST_MULTIPLE(FieldType.LIST_MULTIPLE, ListParser.class),
    LIST_EXTERNAL(FieldType.LIST_EXTERNAL, ListParser.class),
    LIST_EXTERNAL_MULTIPLE(FieldType.LIST_EXTERNAL_MULTIPLE, ListParser.class),

    // Campos nativos administrativos
    PROJECT_KEY(FieldType.PROJECT_KEY, ProjectKeyParser.class),
    /**
     * Native project attributes each get their own parser class, unlike the custom field types
     * above, which share them.
     */
    PROJECT_NAME(FieldType.PROJECT_NAME, ProjectNameParser.class),
    PROJECT_DESCRIPTION(FieldType.PROJECT_DESCRIPTION, ProjectDescriptionParser.class),
    PROJECT_URL(FieldType.PROJECT_URL, ProjectURLParser.class),
    PROJECT_LEAD(FieldType.PROJECT_LEAD, ProjectLeadParser.class),
    PROJECT_ASSIGNEE(FieldType.PROJECT_ASSIGNEE, ProjectAssigneeParser.class),
    PROJECT_TYPE(FieldType.PROJECT_TYPE, ProjectTypeParser.class),
    PROJECT_CATEGORY(FieldType.PROJECT_CATEGORY, ProjectCategoryParser.class);

    private FieldType fieldType;
    private Class<? extends SearchParser> factoryClass;

    private SearchParserFactory(FieldType fieldType, Class<? extends SearchParser> factoryClass) {
        this.fieldType = fieldType;
        this.factoryClass = factoryClass;
    }

    /**
     * Lookup matches on this name, not on the FieldType reference itself.
     */
    public String getTypeName() {
        return fieldType.getName();
    }

    /**
     * Any exception is swallowed and turned into null; for example a null fieldType throws on
     * getName and returns null here. Callers must therefore handle a null class.
     */
    public static Class<? extends SearchParser> get(FieldType fieldType) {
        try {
            SearchParserFactory searchParserFactory = getByTypeName(fieldType.getName());
            return (searchParserFactory == null) ? null : searchParserFactory.factoryClass;
        } catch (Exception ex) {
            return null;
        }
    }

    private static SearchParserFactory getByTypeName(String name) {
        // Case is ignored, so two names that differ only in letter case resolve to the same
        // constant.
        Predicate<SearchParserFactory> isEquals = t -> t.getTypeName().equalsIgnoreCase(name);
        // A linear scan in declaration order; if two constants ever shared a type name, findFirst
        // would always pick the earlier one.
        Optional<SearchParserFactory> search = Stream.of(SearchParserFactory.values()).filter(isEquals).findFirst();
        return (search.isPresent()) ? search.get() : null;
    }

}
