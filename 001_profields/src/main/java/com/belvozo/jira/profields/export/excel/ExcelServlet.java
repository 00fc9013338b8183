/*
 * Handles POST requests that export the projects matching a PQL query as an HTML page served as an
 * .xls attachment. doPost reads the request parameters and builds a Velocity parameter map. The
 * map holds a link back to the project navigator, locale number separators, look-and-feel values,
 * a generated-by line and the results table. To build the table, SearchService supplies the
 * projects and ValueService each project's values, which fill an ExcelTable whose rows and cells
 * the template renders. Headers are set last, just before the template writes the body.
 */
package com.belvozo.jira.profields.export.excel;

import com.atlassian.jira.config.properties.APKeys;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.config.properties.LookAndFeelBean;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jira.util.BuildUtilsInfoImpl;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.JiraVelocityUtils;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;

import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ExcelServlet extends HttpServlet {

    /**
     * Velocity template that renders the parameters assembled in doPost into the downloaded page.
     */
    private static final String TEMPLATE = "/template/export/excel/navigator/html-excel-page.vm";
    /**
     * Ends in '?' so query parameters can be appended right after it.
     */
    public static final String PROJECT_NAVIGATOR_PATH = "/secure/ProfieldsProjectNavigator.jspa?";

    private static final String PROJECT_NAVIGATOR_FILTER_PARAMETER = "filterId=%s";
    /**
     * Four placeholders: PQL text, sort column, sort direction and comma-joined field ids.
     */
    private static final String PROJECT_NAVIGATOR_PQL_PARAMETER = "pql=%s order by %s %s &columns=%s";

    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    /**
     * These are the characters getExcelEscapedSeparator prefixes with a backslash; COMMA also
     * splits the columns parameter.
     */
    private static final char COMMA = ',';
    private static final char POINT = '.';

    private static final char BACKSLASH = '\\';

    private static final String I18N_DEFAULT_EXCEL_FILENAME = "profields.export.excel.default.report.name";
    private static final String I18N_RESULTS_DESCRIPTION = "profields.export.excel.results.description";
    private static final String I18N_QUERY = "profields.export.excel.results.query";
    private static final String I18N_ALL = "profields.export.excel.results.all";
    private static final String I18N_GENERATED_INFO = "profields.export.excel.results.generated.info";

    private static final String VELOCITY_PARAM_JIRA_AUTHENTICATION_CONTEXT = "jiraAuthenticationContext";
    private static final String VELOCITY_PARAM_LOCALE_DECIMAL_SEPARATOR = "localeDecimalSeparator";
    private static final String VELOCITY_PARAM_LOCALE_GROUPING_SEPARATOR = "localeGroupingSeparator";
    private static final String VELOCITY_PARAM_ENCODING = "encoding";
    private static final String VELOCITY_PARAM_REPORT_NAME = "reportName";
    private static final String VELOCITY_PARAM_HEADER_BACKGROUND_COLOR = "headerBackgroundColor";
    private static final String VELOCITY_PARAM_HEADER_JIRA_LOGO = "headerJiraLogoUrl";
    private static final String VELOCITY_PARAM_HEADER_JIRA_LOGO_HEIGHT = "headerJiraLogoHeight";
    private static final String VELOCITY_PARAM_HEADER_JIRA_LOGO_WIDTH = "headerJiraLogoWidth";
    private static final String VELOCITY_PARAM_GENERATED_INFO= "generatedInfo";
    private static final String VELOCITY_PARAM_RESULTS_SOURCE = "resultsSourceWithHtml";
    private static final String VELOCITY_PARAM_RESULTS_DESCRIPTION = "resultsDescriptionWithHtml";
    private static final String VELOCITY_PARAM_RESULTS = "resultsWithHtml";

    private static final String REQUEST_PARAMETER_NAME = "name";
    private static final String REQUEST_PARAMTER_PROJECTS = "projects";
    private static final String ID = "id";
    private static final String PQL = "pql";
    private static final String COLUMNS = "columns";
    private static final String SORT_COLUMN = "sortColumn";
    private static final String SORT_DIRECTION = "sortDirection";

    private static final String CONTENT_DISPOSITION = "Content-Disposition";
    private static final String ATTACHMENT_FILENAME = "attachment; filename=%s";
    private static final String EXCEL_EXTENSION = ".xls";
    private static final String APPLICATION_EXCEL = "application/excel";

    /**
     * Placeholders are the href, the prefix text and the suffix text, all escaped by
     * createResultsLink before formatting.
     */
    private static final String RESULTS_LINK = "<a href=\"%s\">%s : %s</a>";

    private static final Logger LOGGER = Logger.getLogger(ExcelServlet.class);

    private final TemplateRenderer templateRenderer;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final ApplicationProperties applicationProperties;
    private final DateTimeFormatter dateTimeFormatter;
    private final BuildUtilsInfo buildUtilsInfo;

    private final FieldService fieldService;
    private final ValueService valueService;
    private final SearchService searchService;

    /**
     * Collaborators come from the caller; only BuildUtilsInfo is created here, and it supplies the
     * build line of the generated-info text.
     */
    public ExcelServlet(final TemplateRenderer templateRenderer,
                        final JiraAuthenticationContext jiraAuthenticationContext,
                        final ApplicationProperties applicationProperties,
                        final DateTimeFormatter dateTimeFormatter,
                        FieldService fieldService,
                        ValueService valueService,
                        SearchService searchService) {
        this.templateRenderer = templateRenderer;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.applicationProperties = applicationProperties;
        this.dateTimeFormatter = dateTimeFormatter;
        this.fieldService = fieldService;
        this.valueService = valueService;
        this.searchService = searchService;

        this.buildUtilsInfo = new BuildUtilsInfoImpl();
    }

    /**
     * Results are gathered before any header is set. The header and content type are set before
     * getWriter, because the servlet API ignores header changes once the response is committed and
     * fixes the writer's charset when it is obtained. Any exception is logged and the method
     * returns, leaving the response as it stands.
     */
    @Override
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            // Arguments
            String reportName = getReportName(httpServletRequest.getParameter(REQUEST_PARAMETER_NAME));
            // filterId and the sort values may be null; they only shape the link back to the
            // navigator, not which projects are exported.
            String filterId = httpServletRequest.getParameter(ID);
            String pql = httpServletRequest.getParameter(PQL);
            // An absent or malformed columns value yields an empty field list, so rows get no
            // cells.
            List<Field> fields = getFieldList(httpServletRequest.getParameter(COLUMNS));
            String sortColumn = httpServletRequest.getParameter(SORT_COLUMN);
            String sortDirection = httpServletRequest.getParameter(SORT_DIRECTION);

            // VelocityParameters
            Map<String, Object> velocityParameters = getDefaultVelocityParams();
            // Entries added from here on sit alongside the defaults that JiraVelocityUtils put in
            // the map.
            velocityParameters.put(VELOCITY_PARAM_REPORT_NAME, reportName);
            velocityParameters.put(VELOCITY_PARAM_JIRA_AUTHENTICATION_CONTEXT, jiraAuthenticationContext);
            velocityParameters.put(VELOCITY_PARAM_ENCODING, applicationProperties.getEncoding());

            velocityParameters.put(VELOCITY_PARAM_RESULTS_SOURCE, createResultsLink(pql, fields, sortColumn, sortDirection, filterId, reportName));
            addSeparatorsParameters(velocityParameters);
            addLookAndFeelParameters(velocityParameters);
            addGeneratedInfo(velocityParameters);
            // This runs the search, so a search failure ends the request before any header is
            // written.
            addResults(velocityParameters, pql, fields);

            configureHeader(httpServletResponse, reportName);
            configureResponse(httpServletResponse);
            httpServletResponse.setStatus(HttpServletResponse.SC_OK);
            this.templateRenderer.render(TEMPLATE, velocityParameters, httpServletResponse.getWriter());

        } catch (Exception ex) {
            LOGGER.error("Error creating the Excel file: " + ex.getMessage());
            LOGGER.debug("Details", ex);
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    }

    private String createResultsLink(String pql, List<Field> fields, String sortColumn, String sortDirection, String filterId, String reportName) {
        // The link target is the base URL plus the navigator path; only the filter branch appends
        // a query parameter to it.
        String navigatorUrl = applicationProperties.getDefaultBackedString(APKeys.JIRA_BASEURL) + PROJECT_NAVIGATOR_PATH;
        String prefix = "";
        String suffix = "";

        //Prefix and URL
        if (reportName != null && !reportName.isEmpty() && filterId != null && !filterId.isEmpty()) {
            // The filter branch needs both a name and a filter id. reportName arrives already
            // defaulted by getReportName, so in doPost the choice turns on filterId; otherwise the
            // prefix is the localized query label.
            prefix = reportName;
            navigatorUrl += String.format(PROJECT_NAVIGATOR_FILTER_PARAMETER, filterId);
        } else {
            prefix = getI18nHelper().getText(I18N_QUERY);
        }

        if (pql != null && !pql.isEmpty()) {
            // The PQL, sort values and column ids go into the link's visible suffix, not its href.
            // For example, pql "a", sort "name" "asc" and fields 1 and 2 give "pql=a order by name
            // asc &columns=1,2". Null sort values print as "null", and an empty pql shows the
            // localized "all" label instead.
            suffix = String.format(PROJECT_NAVIGATOR_PQL_PARAMETER, pql, sortColumn, sortDirection, fields.stream()
                    .map(Field::getId)
                    .map(Object::toString)
                    .collect(Collectors.joining(","))
            );
        } else {
            suffix = getI18nHelper().getText(I18N_ALL);
        }

        // The link is rendered as raw HTML, so request-supplied parts are escaped
        return String.format(RESULTS_LINK, StringEscapeUtils.escapeHtml(navigatorUrl),
                StringEscapeUtils.escapeHtml(prefix), StringEscapeUtils.escapeHtml(suffix));
    }

    private I18nHelper getI18nHelper() {
        return this.jiraAuthenticationContext.getI18nHelper();
    }

    private void addGeneratedInfo(Map<String, Object> velocityParameters) {
        // Needs a logged-in user; if getUser() returns null this throws, and doPost's catch logs
        // it.
        String displayName =  jiraAuthenticationContext.getUser().getDisplayName();
        String buildInformation = buildUtilsInfo.getBuildInformation();
        // Date.toString uses the JVM default format and time zone, unlike the results description,
        // which uses the injected DateTimeFormatter.
        String generatedDate = new Date().toString();
        String generatedInfo = getI18nHelper().getText(I18N_GENERATED_INFO, generatedDate, displayName, buildInformation);
        velocityParameters.put(VELOCITY_PARAM_GENERATED_INFO, generatedInfo);
    }

    private Map<String, Object> getDefaultVelocityParams() {
        return JiraVelocityUtils.getDefaultVelocityParams(jiraAuthenticationContext);
    }

    private List<Field> getFieldList(String columnsStr) {
        try {
            // Parses comma-separated integer ids. A null string, or an entry such as "x" or " 3"
            // that parseInt rejects, throws, and the catch returns an empty list.
            List<Integer> columns = Arrays.stream(columnsStr.split(String.valueOf(COMMA)))
                    .map(Integer::parseInt)
                    .collect(Collectors.toList());

            // Project name and key are always included. Key is inserted at index 0 after name, so
            // "5,7" becomes key, name, 5, 7; an id already present keeps its place.
            if (!columns.contains(SystemFieldType.PROJECT_NAME.getId())) {
                columns.add(0, SystemFieldType.PROJECT_NAME.getId());
            }

            if (!columns.contains(SystemFieldType.PROJECT_KEY.getId())) {
                columns.add(0, SystemFieldType.PROJECT_KEY.getId());
            }

            // Ids resolve to fields in the same order, which sets the table's column order.
            return columns.stream()
                    .map(fieldService::get)
                    .collect(Collectors.toList());

        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    private String createResultsDescription(Integer numberOfResults) {
        // Fills the text with the project count and the current time formatted by the injected
        // DateTimeFormatter.
        return getI18nHelper().getText(I18N_RESULTS_DESCRIPTION, String.valueOf(numberOfResults) , dateTimeFormatter.format(new Date()));
    }

    private String getReportName(String filterName) {
        if(filterName == null || filterName.isEmpty()) {
            filterName = getI18nHelper().getText(I18N_DEFAULT_EXCEL_FILENAME);
        }
        return filterName;
    }

    private void configureHeader(HttpServletResponse resp, String reportName) {
        // The filename is reportName plus .xls; for example, a report named Sales gives
        // "attachment; filename=Sales.xls". A cookie fileDownload=true with path / is sent along
        // with it.
        resp.setHeader(CONTENT_DISPOSITION, String.format(ATTACHMENT_FILENAME, reportName + EXCEL_EXTENSION));
        resp.setHeader("Set-Cookie","fileDownload=true; path=/");
    }

    private void configureResponse(HttpServletResponse resp) {
        resp.setContentType(APPLICATION_EXCEL);
    }

    private void addLookAndFeelParameters(Map<String, Object> velocityParameters) {
        // Header colour, logo URL and logo size come from the instance's look-and-feel settings.
        LookAndFeelBean lookAndFeelBean = LookAndFeelBean.getInstance(applicationProperties);
        velocityParameters.put(VELOCITY_PARAM_HEADER_BACKGROUND_COLOR, lookAndFeelBean.getTopBackgroundColour());
        velocityParameters.put(VELOCITY_PARAM_HEADER_JIRA_LOGO, formatLogoUrl(lookAndFeelBean.getLogoUrl()));
        velocityParameters.put(VELOCITY_PARAM_HEADER_JIRA_LOGO_WIDTH, lookAndFeelBean.getLogoWidth());
        velocityParameters.put(VELOCITY_PARAM_HEADER_JIRA_LOGO_HEIGHT, lookAndFeelBean.getLogoHeight());
    }

    private String formatLogoUrl(String logoUrl) {
        if (logoUrl != null) {
            // Relative logo paths get the base URL in front so the template receives an absolute
            // URL; for example, "/images/logo.png" becomes the base URL followed by
            // "/images/logo.png". Absolute http or https URLs and null pass through unchanged.
            if (logoUrl != null && !logoUrl.startsWith(HTTP_PREFIX) && !logoUrl.startsWith(HTTPS_PREFIX)) {// avoid double appending
                logoUrl = applicationProperties.getDefaultBackedString(APKeys.JIRA_BASEURL) + logoUrl;
            }
        }
        return logoUrl;
    }

    private void addSeparatorsParameters(Map<String, Object> velocityParameters) {
        // Separators follow the current user's locale; for example, a German locale gives ',' as
        // decimal and '.' as grouping separator, both returned escaped.
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(jiraAuthenticationContext.getLocale());
        velocityParameters.put(VELOCITY_PARAM_LOCALE_DECIMAL_SEPARATOR, getExcelEscapedSeparator(decimalFormatSymbols.getDecimalSeparator()));
        velocityParameters.put(VELOCITY_PARAM_LOCALE_GROUPING_SEPARATOR, getExcelEscapedSeparator(decimalFormatSymbols.getGroupingSeparator()));
    }

    private String getExcelEscapedSeparator(char sep) {
        StringBuilder sb = new StringBuilder();
        // Comma, point and backslash get a backslash prefix, so ',' becomes "\,"; any other
        // character, such as a space, is returned alone.
        if ( sep == COMMA || sep == POINT || sep == BACKSLASH ) {
            sb.append(BACKSLASH);
        }
        sb.append(sep);
        return sb.toString();
    }

    private void addResults(Map<String, Object> velocityParameters, String pql, List<Field> fields) {
        // Each project found for pql becomes one row in the order returned, and the description
        // reports how many there are.
        List<Project> projects = searchService.get(pql);

        velocityParameters.put(VELOCITY_PARAM_RESULTS_DESCRIPTION, createResultsDescription(projects.size()));

        ExcelTable excelTable = new ExcelTable(fields);
        // Values are loaded once per project, and ExcelTable looks each one up by field when it
        // builds the row's cells.
        projects.forEach(project -> excelTable.addRow(project, valueService.getValues(project, true)));
        velocityParameters.put(VELOCITY_PARAM_RESULTS, excelTable);
    }

}
