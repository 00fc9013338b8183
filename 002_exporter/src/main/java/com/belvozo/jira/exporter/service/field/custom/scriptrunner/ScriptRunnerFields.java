/*
 * String constants that identify one extension's custom field types, the searchers registered for
 * them and the templates they render with, kept in one place so callers can compare keys by
 * constant rather than by literal. The values fall into three groups: three field type keys, seven
 * searcher class names and nine template names. The class holds no state and nothing in it runs at
 * run time.
 */
package com.belvozo.jira.exporter.service.field.custom.scriptrunner;

/**
 * That's a helper class to abstract from the actual keys used in the extension.
 *
 */
public class ScriptRunnerFields {
    /**
     * Field type keys, each made of the extension key, a colon and the module key.
     */
    public static final String SCRIPT_FIELD_KEY = "com.onresolve.jira.groovy.groovyrunner:scripted-field";
    public static final String ISSUE_PICKER_FIELD_KEY = "com.onresolve.jira.groovy.groovyrunner:single-issue-picker-cf";
    public static final String ISSUE_PICKER_MULTI_FIELD_KEY = "com.onresolve.jira.groovy.groovyrunner:multiple-issue-picker-cf";

    /**
     * Searcher keys are fully qualified class names. The multi-user one uses the binary-name form
     * with a dollar sign before its inner class name.
     */
    public static final String TEXT_SEARCHER_KEY = "com.atlassian.jira.issue.customfields.searchers.TextSearcher";
    public static final String NUMBER_SEARCHER_KEY = "com.atlassian.jira.issue.customfields.searchers.NumberRangeSearcher";
    public static final String DATE_SEARCHER_KEY = "com.atlassian.jira.issue.customfields.searchers.DateTimeRangeSearcher";
    public static final String DURATION_SEARCHER_KEY = "com.onresolve.jira.scriptfields.DurationSearcher";
    public static final String USER_SEARCHER_KEY = "com.atlassian.jira.issue.customfields.searchers.UserPickerSearcher";
    public static final String USER_MULTI_SEARCHER_KEY = "com.atlassian.jira.issue.customfields.impl.MultiUserCFType$MultiUserCustomFieldIndexer";
    public static final String VERSION_SEARCHER_KEY = "com.onresolve.jira.scriptfields.VersionSearcher";

    /**
     * Template keys are short view-type names, matched as plain strings.
     */
    public static final String TEXT_TEMPLATE_KEY = "textarea";
    public static final String NUMBER_TEMPLATE_KEY = "float";
    public static final String DATE_TEMPLATE_KEY = "datetime";
    public static final String ABSOLUTE_DATE_TEMPLATE_KEY = "absolutedatetime";
    public static final String DURATION_TEMPLATE_KEY = "duration";
    public static final String DURATION_TIMETRACKING_TEMPLATE_KEY = "duration-timetracking";
    public static final String USER_TEMPLATE_KEY = "userpicker";
    public static final String USER_MULTI_TEMPLATE_KEY = "multiuserpicker";
    public static final String VERSION_TEMPLATE_KEY = "version";
}
