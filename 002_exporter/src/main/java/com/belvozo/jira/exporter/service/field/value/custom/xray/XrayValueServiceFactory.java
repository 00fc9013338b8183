/*
 * Maps each known custom field type key to the reader that exports its value. get delegates to
 * getService and converts any exception into null, so callers see either a reader or null, and
 * null also marks an unrecognized key. Keys are grouped by the shape of their values: selected
 * options, raw objects, execution statuses, lists of text, lists of objects, sets of environments,
 * numbers and plain text. Unlike the scripted-field factory, the choice depends only on the type
 * key and needs no further lookup.
 */
package com.belvozo.jira.exporter.service.field.value.custom.xray;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;

public class XrayValueServiceFactory implements ThirdPartyValueServiceFactory {

    private final TextValueService textValueService;
    private final NumberValueService numberValueService;
    private final OptionValueService optionValueService;
    private final TextListValueService textListValueService;
    private final ObjectListValueService objectListValueService;
    private final TestEnvironmentsValueService testEnvironmentsValueService;
    private final ObjectValueService objectValueService;
    private final TestExecutionStatusValueService testExecutionStatusValueService;

    /**
     * Every reader is injected once and kept in a final field, so all lookups share the same
     * instances.
     */
    public XrayValueServiceFactory(
            TextValueService textValueService, NumberValueService numberValueService, OptionValueService optionValueService,
            TextListValueService textListValueService, ObjectListValueService objectListValueService,
            TestEnvironmentsValueService testEnvironmentsValueService, ObjectValueService objectValueService,
            TestExecutionStatusValueService testExecutionStatusValueService) {
        this.textValueService = textValueService;
        this.numberValueService = numberValueService;
        this.optionValueService = optionValueService;
        this.textListValueService = textListValueService;
        this.objectListValueService = objectListValueService;
        this.testEnvironmentsValueService = testEnvironmentsValueService;
        this.objectValueService = objectValueService;
        this.testExecutionStatusValueService = testExecutionStatusValueService;
    }

    public TextValueService getTextValueService() {
        return textValueService;
    }

    public NumberValueService getNumberValueService() {
        return numberValueService;
    }

    public OptionValueService getOptionValueService() {
        return optionValueService;
    }

    public TextListValueService getTextListValueService() {
        return textListValueService;
    }

    public ObjectListValueService getObjectListValueService() {
        return objectListValueService;
    }

    public TestEnvironmentsValueService getTestEnvironmentsValueService() {
        return testEnvironmentsValueService;
    }

    public ObjectValueService getObjectValueService() {
        return objectValueService;
    }

    public TestExecutionStatusValueService getTestExecutionStatusValueService() {
        return testExecutionStatusValueService;
    }

    /**
     * For example a field whose type is null makes getKey throw NullPointerException, which is
     * caught here and reported as null, the same result as an unknown key.
     */
    @Override
    public ValueService get(CustomField customField) {
        try {
            return getService(customField);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Resolution is a single exact, case-sensitive match on the type key; several keys fall
     * through to one reader.
     */
    private ValueService getService(CustomField customField) {
        ValueService service = null;
        String customFieldType = customField.getCustomFieldType().getKey();
        switch (customFieldType) {
            // Single-choice types yield the selected option's text, or an empty string when unset.
            case "com.xpandit.plugins.xray:test-type-custom-field":
            case "com.xpandit.plugins.xray:precondition-test-type-custom-field":
                service = getOptionValueService();
                break;
            // These values are exported as raw objects without any cast.
            case "com.xpandit.plugins.xray:test-run-status-custom-field":
            case "com.xpandit.plugins.xray:test-plan-status-custom-field":
            case "com.xpandit.plugins.xray:test-set-status-custom-field":
            case "com.xpandit.plugins.xray:test-plan-root-folders-custom-field":
            case "com.xpandit.plugins.xray:manual-test-steps-custom-field":
            case "com.xpandit.plugins.xray:test-dataset-custom-field":
                service = getObjectValueService();
                break;
            // Execution status is filtered so that a value without statuses exports as null.
            case "com.xpandit.plugins.xray:test-execution-status-custom-field":
                service = getTestExecutionStatusValueService();
                break;
            // Each of these keys is read as a list of strings without element checks.
            case "com.xpandit.plugins.xray:test-plan-custom-field":
            case "com.xpandit.plugins.xray:precondition-test-custom-field":
            case "com.xpandit.plugins.xray:tests-associated-with-test-plan-custom-field":
            case "com.xpandit.plugins.xray:test-sets-tests-custom-field":
            case "com.xpandit.plugins.xray:test-sets-custom-field":
            case "com.xpandit.plugins.xray:test-precondition-custom-field":
            case "com.xpandit.plugins.xray:test-plans-associated-with-test-custom-field":
                service = getTextListValueService();
                break;
            // These values are read as lists of arbitrary objects, falling back to an empty list
            // when the value is not a List.
            case "com.xpandit.plugins.xray:testexec-tests-custom-field":
            case "com.xpandit.plugins.xray:test-execution-defects-custom-field":
                service = getObjectListValueService();
                break;
            // Environments are read as a Set, not a List.
            case "com.xpandit.plugins.xray:test-environments-custom-field":
                service = getTestEnvironmentsValueService();
                break;
            // Both count keys require a Double value; another numeric type throws
            // ClassCastException later, when getValue runs, outside this factory's catch.
            case "com.xpandit.plugins.xray:issue-link-count-custom-field":
            case "com.xpandit.plugins.xray:manual-test-steps-count-count-custom-field":
                service = getNumberValueService();
                break;
            // These are read as plain strings.
            case "com.xpandit.plugins.xray:test-repository-path-custom-field":
            case "com.xpandit.plugins.xray:test-plan-filter-custom-field":
            case "com.xpandit.plugins.xray:steps-editor-custom-field":
            case "com.xpandit.plugins.xray:path-editor-custom-field":
            case "com.xpandit.plugins.xray:precondition-editor-custom-field":
                service = getTextValueService();
                break;
            // Any other key leaves service null, meaning the field is not handled here.
            default:
                break;
        }
        return service;
    }
}
