/*
 * String constants for the custom field type keys of a test management extension, covering tests,
 * test sets, test plans, preconditions and test executions. Every key is the shared prefix
 * followed by a module name. Callers can therefore recognise any of these field types either by
 * exact match against a constant or by the prefix alone. The class cannot be instantiated and
 * holds no state.
 */
package com.belvozo.jira.exporter.service.field.custom.xray;

/**
 * That's a helper class to abstract from the actual keys used in the extension.
 *
 */
public class XrayFields {

    /**
     * The private constructor stops instances; only the static constants are meant for use.
     */
    private XrayFields() {
    }

    /**
     * Every constant below begins with exactly this prefix, so a startsWith check on it matches
     * all of them and any other key from the same extension.
     */
    public static final String XRAY_BASE_CUSTOMFIELD = "com.xpandit.plugins.xray:";

    /**
     * The keys from here to XRAY_TEST_PLANS_ASSICATED_WITH_TEST_CUSTOMFIELD describe a test and
     * its links: which test sets hold it, how many tests and steps there are, its definition and
     * manual steps, and which preconditions and plans point to it.
     */
    public static final String XRAY_TESTS_ASSOCIATION_WITH_TEST_SET_CUSTOMFIELD = "com.xpandit.plugins.xray:test-sets-tests-custom-field";

    public static final String XRAY_TEST_COUNT_CUSTOMFIELD = "com.xpandit.plugins.xray:issue-link-count-custom-field";

    public static final String XRAY_TEST_SET_STATUS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-set-status-custom-field";

    public static final String XRAY_GENERIC_TEST_DEFINITION_CUSTOMFIELD = "com.xpandit.plugins.xray:path-editor-custom-field";

    public static final String XRAY_MANUAL_TEST_STEPS_CUSTOMFIELD = "com.xpandit.plugins.xray:manual-test-steps-custom-field";

    public static final String XRAY_STEPS_COUNT_CUSTOMFIELD = "com.xpandit.plugins.xray:manual-test-steps-count-count-custom-field";

    public static final String XRAY_TEST_SETS_ASSOCIATION_WITH_TEST_CUSTOMFIELD = "com.xpandit.plugins.xray:test-sets-custom-field";

    public static final String XRAY_PRECONDITION_ASSICIATION_WITH_TEST_CUSTOMFIELD = "com.xpandit.plugins.xray:test-precondition-custom-field";

    public static final String XRAY_TEST_PLANS_ASSICATED_WITH_TEST_CUSTOMFIELD = "com.xpandit.plugins.xray:test-plans-associated-with-test-custom-field";

    /**
     * Per-test attributes: run status, repository path, test type and the scenario editor.
     */
    public static final String XRAY_TEST_RUN_STATUS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-run-status-custom-field";

    public static final String XRAY_TEST_REPOSITORY_PATH_CUSTOMFIELD = "com.xpandit.plugins.xray:test-repository-path-custom-field";

    public static final String XRAY_TEST_TYPE_CUSTOMFIELD = "com.xpandit.plugins.xray:test-type-custom-field";

    public static final String XRAY_CUCUMBER_SCENARIO_CUSTOMFIELD = "com.xpandit.plugins.xray:steps-editor-custom-field";

    /**
     * The keys from here to XRAY_TEST_PLAN_TESTS_FILTER_CUSTOMFIELD belong to test plans: the
     * associated tests, plan link, status, root folders, dataset values and the tests filter.
     */
    public static final String XRAY_TESTS_ASSOCIATED_WITH_TEST_PLAN_CUSTOMFIELD = "com.xpandit.plugins.xray:tests-associated-with-test-plan-custom-field";

    public static final String XRAY_TEST_PLAN_CUSTOMFIELD = "com.xpandit.plugins.xray:test-plan-custom-field";

    public static final String XRAY_TEST_PLAN_STATUS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-plan-status-custom-field";

    public static final String XRAY_TEST_PLAN_ROOT_FORLDERS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-plan-root-folders-custom-field";

    public static final String XRAY_DATASET_VALUES_CUSTOMFIELD = "com.xpandit.plugins.xray:test-dataset-custom-field";

    public static final String XRAY_TEST_PLAN_TESTS_FILTER_CUSTOMFIELD = "com.xpandit.plugins.xray:test-plan-filter-custom-field";

    /**
     * Precondition fields: the editor holding the conditions and the tests a precondition is
     * linked to.
     */
    public static final String XRAY_CONDITIONS_CUSTOMFIELD = "com.xpandit.plugins.xray:precondition-editor-custom-field";

    public static final String XRAY_TESTS_ASSOCIATION_WITH_PRECONDITION_CUSTOMFIELD = "com.xpandit.plugins.xray:precondition-test-custom-field";

    /**
     * Test execution fields: test environments, linked tests, defects and execution status.
     */
    public static final String XRAY_TEST_ENVIRONMENTS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-environments-custom-field";

    public static final String XRAY_TESTS_ASSOCIATION_WITH_TEST_EXECUTION_CUSTOMFIELD = "com.xpandit.plugins.xray:testexec-tests-custom-field";

    public static final String XRAY_TEST_EXECUTION_DEFECTS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-execution-defects-custom-field";

    public static final String XRAY_TEST_EXECUTION_STATUS_CUSTOMFIELD = "com.xpandit.plugins.xray:test-execution-status-custom-field";

    /**
     * Precondition type sits apart from the other precondition keys above but uses the same
     * prefix.
     */
    public static final String XRAY_PRECONDITION_TYPE_CUSTOMFIELD = "com.xpandit.plugins.xray:precondition-test-type-custom-field";

}
