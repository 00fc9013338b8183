/*
 * Maps each field type to the parser class that turns its stored value into a REST output model,
 * and obtains parser instances from the OSGi container. Lookup goes by type name, compared
 * case-insensitively with each constant's FieldType name in declaration order, and the first match
 * wins. get returns only the class and reports any lookup failure as null. getParser returns a
 * component instance and lets the IllegalArgumentException for an unknown type propagate to its
 * caller. Several types share one parser class, such as TEXT with TEXT_MULTIPLE and DATE with
 * DATE_AND_TIME.
 */
package com.belvozo.jira.profields.rest.api.v2.value;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.rest.api.v2.value.parser.CumulativeParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.DateParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.DurationParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.GroupMultipleParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.GroupParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListMultipleWithParentParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ListParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.NumberParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.PriorityParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ProjectMultipleParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ProjectParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ScriptParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.StatusParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.TextParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.UserMultipleParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.UserParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectAssigneeParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectCategoryParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectDescriptionParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectKeyParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectLeadParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectNameParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectTypeParser;
import com.belvozo.jira.profields.rest.api.v2.value.parser.system.ProjectURLParser;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum ValueParserFactory {
    /**
     * The text types share TextParser; the parser is given the field itself when converting, so it
     * can see which type it is handling.
     */
    TEXT(FieldType.TEXT, TextParser.class),
    TEXT_MULTIPLE(FieldType.TEXT_MULTIPLE, TextParser.class),
    NUMBER(FieldType.NUMBER, NumberParser.class),
    DURATION(FieldType.DURATION, DurationParser.class),
    DATE(FieldType.DATE, DateParser.class),
    DATE_AND_TIME(FieldType.DATE_AND_TIME, DateParser.class),
    USER(FieldType.USER, UserParser.class),
    USER_MULTIPLE(FieldType.USER_MULTIPLE, UserMultipleParser.class),
    GROUP(FieldType.GROUP, GroupParser.class),
    GROUP_MULTIPLE(FieldType.GROUP_MULTIPLE, GroupMultipleParser.class),
    PROJECT(FieldType.PROJECT, ProjectParser.class),
    PROJECT_MULTIPLE(FieldType.PROJECT_MULTIPLE, ProjectMultipleParser.class),
    CUMULATIVE(FieldType.CUMULATIVE, CumulativeParser.class),
    SCRIPT(FieldType.SCRIPT, ScriptParser.class),
    STATUS(FieldType.STATUS, StatusParser.class),
    PRIORITY(FieldType.PRIORITY, PriorityParser.class),
    /**
     * Both single-list types use ListParser and both multiple-list types use
     * ListMultipleWithParentParser, whether the list is external or not.
     */
    LIST(FieldType.LIST, ListParser.class),
    LIST_MULTIPLE(FieldType.LIST_MULTIPLE, ListMultipleWithParentParser.class),
    LIST_EXTERNAL(FieldType.LIST_EXTERNAL, ListParser.class),
    LIST_EXTERNAL_MULTIPLE(FieldType.LIST_EXTERNAL_MULTIPLE, ListMultipleWithParentParser.class),

    /**
     * The constants from here on use parsers from the parser.system package.
     */
    PROJECT_KEY(FieldType.PROJECT_KEY, ProjectKeyParser.class),
    PROJECT_NAME(FieldType.PROJECT_NAME, ProjectNameParser.class),
    PROJECT_DESCRIPTION(FieldType.PROJECT_DESCRIPTION, ProjectDescriptionParser.class),
    PROJECT_URL(FieldType.PROJECT_URL, ProjectURLParser.class),
    PROJECT_LEAD(FieldType.PROJECT_LEAD, ProjectLeadParser.class),
    PROJECT_ASSIGNEE(FieldType.PROJECT_ASSIGNEE, ProjectAssigneeParser.class),
    PROJECT_TYPE(FieldType.PROJECT_TYPE, ProjectTypeParser.class),
    PROJECT_CATEGORY(FieldType.PROJECT_CATEGORY, ProjectCategoryParser.class);

    /**
     * Set only by the constructor; factoryClass is the parser type requested from the OSGi
     * container, not an instance.
     */
    private FieldType fieldType;
    private Class<? extends ValueParser> factoryClass;

    ValueParserFactory(FieldType fieldType, Class<? extends ValueParser> factoryClass) {
        this.fieldType = fieldType;
        this.factoryClass = factoryClass;
    }

    public String getTypeName() {
        return fieldType.getName();
    }

    /**
     * Any failure here, whether an unknown type name or a null fieldType, is swallowed and
     * reported as null.
     */
    public static Class<? extends ValueParser> get(FieldType fieldType) {
        try {
            return getByTypeName(fieldType.getName()).factoryClass;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * An unknown type throws IllegalArgumentException from getByTypeName before the null check is
     * reached. The parser is requested from the OSGi container through ComponentAccessor on every
     * call, and this enum keeps no instance.
     */
    public static ValueParser getParser(FieldType fieldType) {
        ValueParserFactory parserFactory = getByTypeName(fieldType.getName());
        return parserFactory == null ? null : ComponentAccessor.getOSGiComponentInstanceOfType(parserFactory.factoryClass);
    }

    private static ValueParserFactory getByTypeName(String name) {
        // A name that differs only in case still matches; a null name matches nothing, because
        // equalsIgnoreCase returns false for null.
        Predicate<ValueParserFactory> isEquals = factory -> factory.getTypeName().equalsIgnoreCase(name);

        // Scans all constants in declaration order on each call, and findFirst returns the
        // earliest match.
        Optional<ValueParserFactory> search = Stream
                .of(ValueParserFactory.values())
                .filter(isEquals)
                .findFirst();

        if (search.isPresent()) {
            return search.get();
        }

        // Because a missing type throws here, getByTypeName never returns null to getParser; only
        // get turns this exception into null.
        throw new IllegalArgumentException("Value parser factory for type " + name + " not found");
    }
}
