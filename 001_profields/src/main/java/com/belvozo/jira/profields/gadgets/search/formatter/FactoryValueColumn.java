/*
 * Maps each field type to the column class that renders its values, and builds a filled column for
 * a given field value. createColumn finds the constant whose FieldType matches the value's
 * field-model type. createHtml then instantiates that constant's class through its no-argument
 * constructor and passes it to fillFieldValue, which attaches the field value. Constants override
 * fillFieldValue or createHtml when their column also needs the project model. A null field value
 * or an unmatched type yields null, and so does a failed instantiation in the default createHtml.
 */
package com.belvozo.jira.profields.gadgets.search.formatter;

import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlDurationColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlGroupColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlMultiGroupColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlMultiProjectColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlMultiUserColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectAssigneeColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectAvatarColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectDescriptionColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectKeyColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectLeadColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectNameColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlProjectUrlColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlTextColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.html.HtmlUserColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.AbstractValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.CumulativeValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.DatetimeValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.ListMultiValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.ListValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.NumberValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.PriorityValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectCategoryValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.ProjectTypeValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.ScriptValueColumn;
import com.belvozo.jira.profields.gadgets.search.formatter.value.StatusValueColumn;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum FactoryValueColumn {


    /**
     * Each constant pairs a FieldType with the column class to instantiate. One class may serve
     * several types: TEXT and TEXT_MULTIPLE share HtmlTextColumn, and LIST and LIST_EXTERNAL share
     * ListValueColumn. Declaration order matters only because getByType returns the first match.
     */
    TEXT(FieldType.TEXT, HtmlTextColumn.class),
    TEXT_MULTIPLE(FieldType.TEXT_MULTIPLE, HtmlTextColumn.class),
    NUMBER(FieldType.NUMBER, NumberValueColumn.class),
    DURATION(FieldType.DURATION, HtmlDurationColumn.class),
    DATE(FieldType.DATE, DatetimeValueColumn.class),
    DATE_AND_TIME(FieldType.DATE_AND_TIME, DatetimeValueColumn.class),
    USER(FieldType.USER, HtmlUserColumn.class),
    USER_MULTIPLE(FieldType.USER_MULTIPLE, HtmlMultiUserColumn.class),
    GROUP(FieldType.GROUP, HtmlGroupColumn.class),
    GROUP_MULTIPLE(FieldType.GROUP_MULTIPLE, HtmlMultiGroupColumn.class),
    PROJECT(FieldType.PROJECT, HtmlProjectColumn.class),
    PROJECT_MULTIPLE(FieldType.PROJECT_MULTIPLE, HtmlMultiProjectColumn.class),
    CUMULATIVE(FieldType.CUMULATIVE, CumulativeValueColumn.class),
    SCRIPT(FieldType.SCRIPT, ScriptValueColumn.class),
    /**
     * Overrides the fill step so the column also receives projectModel, which
     * HtmlProjectNameColumn reads for the project key in its link.
     */
    PROJECT_NAME(FieldType.PROJECT_NAME, HtmlProjectNameColumn.class) {
        @Override
        protected FieldValueColumn fillFieldValue(FieldValueColumn fvc, FieldValueModel fvm, ProjectModel projectModel) {
            ((AbstractValueColumn) fvc).setFieldValueModel(fvm);
            ((HtmlProjectNameColumn) fvc).setProjectModel(projectModel);
            return fvc;
        }
    },
    PROJECT_KEY(FieldType.PROJECT_KEY, HtmlProjectKeyColumn.class),
    PROJECT_TYPE(FieldType.PROJECT_TYPE, ProjectTypeValueColumn.class),
    PROJECT_URL(FieldType.PROJECT_URL, HtmlProjectUrlColumn.class),
    PROJECT_LEAD(FieldType.PROJECT_LEAD, HtmlProjectLeadColumn.class),
    PROJECT_ASSIGNEE(FieldType.PROJECT_ASSIGNEE, HtmlProjectAssigneeColumn.class),
    PROJECT_CATEGORY(FieldType.PROJECT_CATEGORY, ProjectCategoryValueColumn.class),
    PROJECT_DESCRIPTION(FieldType.PROJECT_DESCRIPTION, HtmlProjectDescriptionColumn.class),
    /**
     * Overrides creation so that null, not the given field value, reaches fillFieldValue; the
     * avatar column is filled from the project model alone.
     */
    PROJECT_AVATAR(FieldType.PROJECT_AVATAR, HtmlProjectAvatarColumn.class) {
        @Override
        public FieldValueColumn createHtml(FieldValueModel fieldValue, ProjectModel projectModel) {
            FieldValueColumn fvc = super.create(getHtmlClazz());
            return fillFieldValue(fvc, null, projectModel);
        }

        // Sets both models on the avatar column. When reached through this constant's createHtml,
        // the field value model is always null.
        @Override
        protected FieldValueColumn fillFieldValue(FieldValueColumn fvc, FieldValueModel fvm, ProjectModel projectModel) {
            ((HtmlProjectAvatarColumn) fvc).setFieldValueModel(fvm);
            ((HtmlProjectAvatarColumn) fvc).setProjectModel(projectModel);
            return fvc;
        }
    },
    STATUS(FieldType.STATUS, StatusValueColumn.class),
    PRIORITY(FieldType.PRIORITY, PriorityValueColumn.class),
    LIST(FieldType.LIST, ListValueColumn.class),
    LIST_MULTIPLE(FieldType.LIST_MULTIPLE, ListMultiValueColumn.class),
    LIST_EXTERNAL(FieldType.LIST_EXTERNAL, ListValueColumn.class),
    LIST_EXTERNAL_MULTIPLE(FieldType.LIST_EXTERNAL_MULTIPLE, ListMultiValueColumn.class);

    /**
     * The type this constant answers for; getByType compares it against the field model's type
     * string.
     */
    private FieldType fieldType;
    /**
     * Instantiated reflectively by create, so it needs an accessible no-argument constructor.
     */
    private Class<? extends FieldValueColumn> htmlClazz;

    FactoryValueColumn(FieldType fieldType, Class<? extends FieldValueColumn> htmlClazz) {
        this.fieldType = fieldType;
        this.htmlClazz = htmlClazz;
    }

    /**
     * Resolves the constant from fieldValue.getFieldModel().getType() and delegates to createHtml.
     * For example, a project-name typed field resolves to PROJECT_NAME, whose fill also attaches
     * projectModel. Returns null for a null fieldValue or a type no constant matches.
     */
    public static FieldValueColumn createColumn(FieldValueModel fieldValue, ProjectModel projectModel) {
        if (fieldValue == null) {
            return null;
        }

        FactoryValueColumn factory = FactoryValueColumn.getByType(fieldValue.getFieldModel().getType());
        if (factory == null) {
            return null;
        }
        return factory.createHtml(fieldValue, projectModel);
    }

    /**
     * Scans values() in declaration order and returns the first constant whose FieldType.isEquals
     * accepts the type string, or null when none does.
     */
    private static FactoryValueColumn getByType(String type) {

        final Predicate<FactoryValueColumn> isEquals =
                fvc -> fvc.getFieldType().isEquals(type);

        final Optional<FactoryValueColumn> search = Stream.of(FactoryValueColumn.values())
                .filter(isEquals)
                .findFirst();

        return search.isPresent() ? search.get() : null;
    }

    /**
     * Creates a fresh column on each call and returns null if instantiation failed. Otherwise the
     * constant-specific fillFieldValue attaches the models.
     */
    public FieldValueColumn createHtml(FieldValueModel fieldValue, ProjectModel projectModel) {
        FieldValueColumn fvc = createHtml();
        if (fvc == null) {
            return null;
        }
        return fillFieldValue(fvc, fieldValue, projectModel);
    }

    protected FieldType getFieldType() {
        return fieldType;
    }

    protected Class<? extends FieldValueColumn> getHtmlClazz() {
        return htmlClazz;
    }

    private FieldValueColumn createHtml() {
        return create(getHtmlClazz());
    }

    /**
     * Uses Class.newInstance. Any exception, including one thrown by the column's constructor, is
     * caught and turned into null.
     */
    private FieldValueColumn create(Class clazz) {
        try {
            return (FieldValueColumn) clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Default fill casts to AbstractValueColumn, so every class mapped without an override must
     * extend it; projectModel is not used here.
     */
    protected FieldValueColumn fillFieldValue(FieldValueColumn fvc, FieldValueModel fvm, ProjectModel projectModel) {
        ((AbstractValueColumn) fvc).setFieldValueModel(fvm);
        return fvc;
    }
}
