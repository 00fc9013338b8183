/*
 * Central table of shared settings for the exporter: request parameter keys, format and content
 * option values, file name parts, PDF parameter names, Jira custom field type keys and JQL tokens.
 * Most fields are compile-time constants. The ones built from ComponentAccessor read Jira's
 * application properties and home directory once, when the class is first initialized, so the
 * class can only load inside a running Jira, and later changes to the base URL or date format are
 * not seen until it reloads. Derived paths and URLs are concatenations of earlier fields, so they
 * rely on declaration order.
 */
package com.belvozo.jira.exporter;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.util.JiraHome;

import java.io.File;

public class Constants {

    public static final String ADDON_EXPORTER_KEY = "com.belvozo.jira.exporter";
    public static final String DEFAULT_LANGUAGE = "en";
    public static final String [] SUPPORTED_LANGUAGES = {"en", "es"};

    public static final String COLUMN_TYPE_ALL = "all";
    public static final String COLUMN_TYPE_FILTER = "filter";
    public static final String COLUMN_TYPE_USER = "user";
    public static final String COLUMN_TYPE_DEFAULT = "default";
    /**
     * Seven system field ids; code that iterates this array gets them in the listed order, from
     * issue type through updated date.
     */
    public static final String[] COLUMN_TYPE_DEFAULT_KEYS = {
            "issuetype",
            "issuekey",
            "summary",
            "assignee",
            "status",
            "created",
            "updated"};

    public static final String FORMAT_EXCEL = "excel";
    public static final String FORMAT_PDF = "pdf";
    public static final String FORMAT_CSV = "csv";
    public static final String FORMAT_TOISSUE = "toissue";
    /**
     * DEFAULT_FORMAT and the other aliased defaults are compile-time constants, so javac inlines
     * their values into the classes that read them; after changing one, those classes must be
     * recompiled.
     */
    public static final String DEFAULT_FORMAT = FORMAT_EXCEL;
    public static final String FORMAT_TYPE_KEY = "type";
    public static final String FORMAT_OPTION_KEY = "option";

    /**
     * The value transitions-approvals begins with transitions, so a prefix or contains test on a
     * content value would match both options.
     */
    public static final String CONTENT_ATTACHMENTS = "attachments";
    public static final String CONTENT_COMMENTS = "comments";
    public static final String CONTENT_TRANSITIONS = "transitions";
    public static final String CONTENT_TRANSITION_APPROVALS = "transitions-approvals";
    public static final String DEFAULT_CONTENT = "";
    public static final String CONTENT_DATA_KEY = "data";
    public static final String CONTENT_DATA_ISSUE_KEY = "key";
    /**
     * Holds the same text, option, as FORMAT_OPTION_KEY, so the two keys cannot be told apart
     * within one map.
     */
    public static final String CONTENT_OPTION_KEY = "option";
    public static final String CONTENT_LINK_KEY = "link";
    public static final String CONTENT_LINK_ID_KEY = "linkId";
    public static final String CONTENT_LINK_NAME_KEY = "text";
    public static final String CONTENT_LINK_TYPE_KEY = "type";
    public static final String CONTENT_LINK_TYPE_INWARD = "inward";
    public static final String CONTENT_LINK_TYPE_OUTWARD = "outward";

    /**
     * Resolved once at class initialization by reading the application property whose name
     * getBaseURL returns; every URL constant further down is built from this value, so all of them
     * keep the base URL in effect at that moment.
     */
    public static final String JIRA_BASE_URL = ComponentAccessor.getApplicationProperties().getString(getBaseURL());
    /**
     * Reads Jira's complete date pattern property, which getDefaultBackedString falls back to a
     * default for when unset; it is captured once, like the base URL.
     */
    public static final String JIRA_DATE_FORMAT = ComponentAccessor.getApplicationProperties().getDefaultBackedString("jira.lf.date.complete");
    public static final String EXPORT_TYPE_PARAM = "exportType";
    public static final String EXPORT_TYPE_ONDEMAND = "ondemand";
    public static final String EXPORT_TYPE_SCHEDULED = "scheduled";
    /**
     * Resolves to the Jira home path, then the add-on key folder, ending with a separator so file
     * names can be appended directly; for example a home of /var/jira gives
     * /var/jira/com.belvozo.jira.exporter/ on Unix.
     */
    public static final String EXPORT_PATH = ComponentAccessor.getComponentOfType(JiraHome.class).getHomePath() + File.separator + Constants.ADDON_EXPORTER_KEY + File.separator;
    /**
     * Per-type subfolders of EXPORT_PATH, for example .../com.belvozo.jira.exporter/ondemand/ here
     * and .../scheduled/ on the next line, each ending in a separator.
     */
    public static final String EXPORT_PATH_ONDEMAND = Constants.EXPORT_PATH + Constants.EXPORT_TYPE_ONDEMAND + File.separator;
    public static final String EXPORT_PATH_SCHEDULED = Constants.EXPORT_PATH + Constants.EXPORT_TYPE_SCHEDULED + File.separator;
    /**
     * A date formatted with this pattern holds only digits, underscores and one hyphen, with
     * minutes as the finest unit, so two exports in the same minute format to the same text.
     */
    public static final String EXPORT_DATE_PATTERN = "yyyy_MM_dd-HH_mm";
    public static final String ATTACHMENTS_FILE_PREFIX = "attachments-";
    public static final String EXPORT_FILE_PREFIX = "export-";
    public static final String EXPORT_FILE_EXCEL_EXTENSION = ".xlsx";
    public static final String EXPORT_FILE_PDF_EXTENSION = ".pdf";
    public static final String EXPORT_FILE_JASPER_EXTENSION = ".jasper";
    public static final String EXPORT_FILE_CSV_EXTENSION = ".csv";
    public static final String EXPORT_FILE_ZIP_EXTENSION = ".zip";
    public static final String EXPORT_FILE_ID_PARAM = "fileId";
    public static final String EXPORT_FILE_URL = "/exporterfile/";
    /**
     * Uses the qualified name Constants.JIRA_BASE_URL, and a qualified forward reference compiles,
     * so moving this line above JIRA_BASE_URL would read null and give
     * null/exporterfile/download/. In its current place it yields the base URL followed by
     * /exporterfile/download/.
     */
    public static final String EXPORT_DOWNLOAD_URL = Constants.JIRA_BASE_URL  + EXPORT_FILE_URL + "download/";
    /**
     * Adds the export type segment, giving base + /exporterfile/download/ondemand/ here and
     * .../scheduled/ on the next line; the trailing slash lets a file id be appended directly.
     */
    public static final String EXPORT_DOWNLOAD_URL_ONDEMAND = Constants.EXPORT_DOWNLOAD_URL + Constants.EXPORT_TYPE_ONDEMAND + "/";
    public static final String EXPORT_DOWNLOAD_URL_SCHEDULED = Constants.EXPORT_DOWNLOAD_URL + Constants.EXPORT_TYPE_SCHEDULED + "/";
    public static final String EXPORT_COMMENTS_KEY = "comment";
    public static final float EXPORT_ISSUES_PERCENT = 0.9f;
    public static final int EXPORT_ITERATIONS_UPDATE_PROGRESS = 10;

    public static final String EXCEL_SHEET_NAME = "Exporter";
    public static final String EXCEL_FIELD_SEPARATOR = ", ";
    public static final String EXCEL_PERCENT = "%";

    /**
     * PDF option keys and values; with the defaults below an unset size gives a4 and an unset
     * orientation gives landscape.
     */
    public static final String FORMAT_OPTION_PDF_SIZE_KEY = "size";
    public static final String FORMAT_OPTION_PDF_SIZE_A3 = "a3";
    public static final String FORMAT_OPTION_PDF_SIZE_A4 = "a4";
    public static final String FORMAT_OPTION_PDF_SIZE_DEFAULT = FORMAT_OPTION_PDF_SIZE_A4;
    public static final String FORMAT_OPTION_PDF_ORIENTATION_KEY = "orientation";
    public static final String FORMAT_OPTION_PDF_ORIENTATION_LANDSCAPE = "landscape";
    public static final String FORMAT_OPTION_PDF_ORIENTATION_PORTRAIT = "portrait";
    public static final String FORMAT_OPTION_PDF_ORIENTATION_DEFAULT = FORMAT_OPTION_PDF_ORIENTATION_LANDSCAPE;
    public static final String PDF_COLUMNS_PARAM = "columns";
    public static final String PDF_ISSUES_PARAM = "issues";
    public static final String PDF_RELATIVE_PAGE_PARAM = "relative_page_number";
    /**
     * Same text as CONTENT_COMMENTS, as the next line matches CONTENT_TRANSITIONS, but the fields
     * are declared separately, so editing one does not change the other.
     */
    public static final String PDF_COMMENTS_PARAM = "comments";
    public static final String PDF_TRANSITIONS_PARAM = "transitions";
    public static final String PDF_DATE_PARAM = "date_generated";
    public static final String PDF_JQL_PARAM = "jql_query";
    public static final String PDF_TRIAL_PARAM = "trial_message";

    public static final String FIELD_ISSUE = "issue";
    public static final String FIELD_ISSUE_KEY_ID = "issuekey";
    public static final String FIELD_ISSUE_KEY_HEADER = "key_header";
    /**
     * The comment and transition date keys both hold date_header, so they resolve to the same
     * entry in any map or resource bundle keyed by these strings.
     */
    public static final String FIELD_COMMENT_KEY_HEADER              = "comments_header";
    public static final String FIELD_COMMENT_AUTHOR_KEY_HEADER       = "author_header";
    public static final String FIELD_COMMENT_DATE_KEY_HEADER         = "date_header";
    public static final String FIELD_COMMENT_SECURITY_KEY_HEADER     = "security_header";
    public static final String FIELD_COMMENT_BODY_KEY_HEADER         = "body_header";
    public static final String FIELD_TRANSITION_KEY_HEADER           = "transitions_header";
    public static final String FIELD_TRANSITION_ORIGIN_STATUS_HEADER = "origin_status_header";
    public static final String FIELD_TRANSITION_ORIGIN_DURATION_HEADER = "origin_duration_header";
    public static final String FIELD_TRANSITION_TARGET_STATUS_HEADER = "target_status_header";
    public static final String FIELD_TRANSITION_TARGET_DURATION_HEADER= "target_duration_header";
    public static final String FIELD_TRANSITION_USER_HEADER          = "user_header";
    public static final String FIELD_TRANSITION_DATE_HEADER          = "date_header";
    public static final String FIELD_TRANSITION_TIMES_HEADER         = "times_header";
    public static final String FIELD_ISSUE_LINKS_ID = "issuelinks";

    public static final String CSV_SPECIAL_FIELD_ISSUE_ID = "IssueIdField";
    public static final String CSV_SPECIAL_FIELD_PARENT_ISSUE_ID = "ParentIssueIdField";
    public static final String CSV_SPECIAL_FIELD_PARENT_KEY = "ParentSystemField";
    public static final String CSV_SPECIAL_FIELD_REMOTE_LINK_KEY = "RemoteLinkSystemField";
    public static final String CSV_SPECIAL_FIELD_ATTACHMENT_KEY = "AttachmentSystemField";

    public static final String CSV_FILE_LOCAL_PREFIX = "file://";

    /**
     * ISSUE_VIEW_URL and PROJECT_VIEW_URL hold the same base + /browse/ prefix; only the key
     * appended afterwards differs.
     */
    public static final String ISSUE_VIEW_URL = JIRA_BASE_URL + "/browse/";
    public static final String PROJECT_VIEW_URL = JIRA_BASE_URL + "/browse/";
    public static final String USER_VIEW_URL = JIRA_BASE_URL + "/secure/ViewProfile.jspa?name=";
    /**
     * Points at the login page with os_destination holding a relative action path; text appended
     * to this constant lands at the end of that destination, after id=.
     */
    public static final String SCHEDULED_DOWNLOAD_URL = JIRA_BASE_URL + "/login.jsp?os_destination=/secure/ExporterScheduledAction.jspa?id=";
    /**
     * Issue navigator prefixes; appended text becomes the value of the jql or filter query
     * parameter, so it follows URL query syntax.
     */
    public static final String ISSUES_JQL_URL = JIRA_BASE_URL + "/issues/?jql=";
    public static final String ISSUES_FILTER_URL = JIRA_BASE_URL + "/issues/?filter=";

    public static final int EXPORT_EXCEL_COMMENTS_COLUMNS = 4;
    public static final int EXPORT_EXCEL_TRANSITIONS_COLUMNS = 10;
    public static final int EXPORT_EXCEL_TRANSITIONS_APPROVALS_COLUMNS = 4;
    public static final int EXPORT_EXCEL_TRANSITIONS_APPROVALS_APPROVERS_COLUMNS = 2;

    public static final String EXPORT_TOISSUE_OPTION_NEW = "new";
    public static final String EXPORT_TOISSUE_OPTION_EXISTING = "existing";

    public static final String EMPTY_STRING = "";
    public static final String SPACE_STRING = " ";
    public static final String NON_BREAKING_SPACE = "&nbsp;";
    /**
     * Written with a doubled backslash, so the string is the six characters backslash, u, 0, 0, A,
     * 0 rather than the character itself; as a java.util.regex pattern that escape matches U+00A0.
     */
    public static final String NON_BREAKING_SPACE_UNICODE = "\\u00A0";
    /**
     * The Unicode replacement character U+FFFD as a real one-character string, unlike the escaped
     * text above.
     */
    public static final String UNKNOWN_CHAR_UNICODE = "\ufffd";

    public static final int MILLISECONDS_IN_SECOND = 1000;

    /**
     * Custom field type keys in Jira's pluginKey:moduleKey form; an equality check matches only
     * the full key, including the part before the colon.
     */
    public static final String DATE_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:datepicker";
    public static final String DATE_TIME_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:datetime";
    public static final String USER_SIMPLE_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:userpicker";
    public static final String USER_MULTI_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:multiuserpicker";
    public static final String GROUP_SIMPLE_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:grouppicker";
    public static final String GROUP_MULTI_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:multigrouppicker";
    public static final String SPRINT_FIELD_KEY = "com.pyxis.greenhopper.jira:gh-sprint";
    public static final String EPIC_LINK_FIELD_KEY = "com.pyxis.greenhopper.jira:gh-epic-link";
    public static final String TEAM_FIELD_KEY = "com.atlassian.teams:rm-teams-custom-field-team";
    public static final String JSD_TIME_FIELD_KEY = "com.atlassian.servicedesk:sd-sla-field";
    public static final String REQUEST_PARTICIPANTS_FIELD_KEY = "com.atlassian.servicedesk:sd-request-participants";
    public static final String APPROVALS_FIELD_KEY = "com.atlassian.servicedesk.approvals-plugin:sd-approvals";
    public static final String SATISFACTION_FIELD_KEY = "com.atlassian.servicedesk:sd-request-feedback";
    public static final String SATISFACTION_DATE_FIELD_KEY = "com.atlassian.servicedesk:sd-request-feedback-date";
    public static final String ORGANIZATIONS_FIELD_KEY = "com.atlassian.servicedesk:sd-customer-organizations";
    public static final String CUSTOMER_REQUEST_TYPE_FIELD_KEY = "com.atlassian.servicedesk:vp-origin";
    public static final String DECIMAL_NUMBER_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:float";
    public static final String CASCADING_SELECT_FIELD_KEY = "com.atlassian.jira.plugin.system.customfieldtypes:cascadingselect";
    public static final String WIKI_RENDERER_KEY = "atlassian-wiki-renderer";

    /**
     * Returns the property name, not the URL; JIRA_BASE_URL passes it to getString. As a static
     * method it can be called while static fields are initialized, even though it is declared
     * after the field that uses it.
     */
    private static String getBaseURL () {
        return "jira.baseurl";
    }

    /**
     * Compile-time concatenation with EXPORT_FILE_PREFIX gives export-attachmentsNotFound.txt.
     */
    public static final String FILE_NAME_ATTACHMENT_NOT_FOUND = EXPORT_FILE_PREFIX + "attachmentsNotFound.txt";

    /**
     * Charset as a name string, usable wherever Java takes a charset name, such as new
     * String(bytes, name).
     */
    public static final String CHARSET_FILE = "UTF-8";
    public static final String TEXT_JOIN_DELIMITER = ", ";
    public static final String CASCADING_SELECT_JOIN_DELIMITER = " - ";
    /**
     * JQL tokens stored without surrounding spaces, so a query assembled from them needs
     * separators added around each token.
     */
    public static final String OPERATOR_IN = "IN";
    public static final String OPERATOR_NOTIN = "NOT IN";
    public static final String KEYWORD_AND = "AND";
    public static final String KEYWORD_ORDERBY = "ORDER BY";

    public static final String EXPORTER_VISIBILITY = "EXPORTER_VISIBILITY";
}
