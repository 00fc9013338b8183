/*
 * Serves the timesheet gadget over REST. The root GET resolves the optional duration field and
 * saved filter, builds a formatter from the user's locale and the time tracking settings, and
 * searches projects with the pql query. It hands each project found to one TimesheetResult, which
 * queries that project's issues and keeps running totals, and returns the result as JSON. validate
 * checks only that filter data is given when the filter source is chosen.
 */
package com.belvozo.jira.profields.rest.gadget.timesheet;

import com.atlassian.jira.bc.issue.worklog.TimeTrackingConfiguration;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.duration.DurationField;
import com.belvozo.jira.profields.collector.IssueIterator;
import com.belvozo.jira.profields.gadgets.search.SearchProjectGadget;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.rest.gadget.GadgetErrorCollection;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("timesheet")
public class TimesheetRest {

    private static final String PQL_PICKER_SOURCE_KEY = "pqlPickerSource";
    private static final String PQL_PICKER_DATA_KEY = "pqlPickerData";
    private static final String SELECTED_FIELD_KEY = "selectedField";
    private static final String SELECTED_UNIT_KEY = "selectedUnit";

    private static final String PQL_KEY = "pql";
    private static final String ORIGINAL_ESTIMATE_FIELD_KEY = "field";
    private static final String UNIT_KEY = "unit";
    private static final String ISSUE_FILTER_KEY = "issueFilter";
    private static final String CALCULATE_REMAINING_KEY = "calculateRemaining";
    private static final String FILTER_KEY = "filter";
    private static final String I18N_FILTER_EMPTY = "profields.gadget.common.pqlpicker.filter.error.empty";
    private static final String I18N_FIELD_EMPTY = "profields.gadget.common.fieldpicker.error.empty";

    /**
     * Sentinel for "no selection", used for the field parameter and by the field check.
     */
    private static final String NONE_VALUE = "-1";

    private final SearchProjectGadget searchProjectGadget;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final IssueIterator issueIterator;
    private final FieldService fieldService;
    private final TimeTrackingConfiguration timeTrackingConfiguration;
    private final SearchRequestManager searchRequestManager;

    private Logger logger;

    public TimesheetRest(SearchProjectGadget searchProjectGadget, JiraAuthenticationContext jiraAuthenticationContext, IssueIterator issueIterator, FieldService fieldService, TimeTrackingConfiguration timeTrackingConfiguration, SearchRequestManager searchRequestManager) {
        this.logger  = Logger.getLogger(this.getClass());

        this.searchProjectGadget = searchProjectGadget;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.issueIterator = issueIterator;
        this.fieldService = fieldService;
        this.timeTrackingConfiguration = timeTrackingConfiguration;
        this.searchRequestManager = searchRequestManager;
    }

    @GET
    @Produces({ MediaType.APPLICATION_JSON })
    public Response getResults(@QueryParam(PQL_KEY) String pql, @QueryParam(ORIGINAL_ESTIMATE_FIELD_KEY) String field, @QueryParam(CALCULATE_REMAINING_KEY) Boolean calculateRemaining, @QueryParam(ISSUE_FILTER_KEY) Long issueFilter, @QueryParam(UNIT_KEY) String unit) {
        // Any failure is logged and answered with a 500 whose body is the exception message. That
        // includes a non-numeric field id, a field that is not a DurationField, or a failing
        // search.
        try {

            // Both lookups run before the project search, so a bad field id fails before any
            // project or issue query is made.
            DurationField originalEstimateField = getOriginalEstimateField(field);
            SearchRequest searchRequest = getSearchRequest(issueFilter);

            // The unit string goes straight to TimesheetFormatter, which falls back to its pretty
            // format for any value other than "hours" or "days".
            TimesheetFormatter timesheetFormatter = createTimeSheetFormatter(unit);

            // null calculateRemaining means false
            calculateRemaining = (calculateRemaining == null) ? false : calculateRemaining;

            // The expand list holds only the chosen field's id, or nothing when no field is set.
            // The returned project models are where TimesheetProject later looks up that field's
            // value.
            List<ProjectModel> search = searchProjectGadget.search(pql, createExpandList(originalEstimateField));

            // One TimesheetResult gathers every project. Each add runs an issue query for that
            // project as the logged-in user and adds to the totals, so projects keep the search
            // order.
            TimesheetResult timesheetResult = new TimesheetResult(jiraAuthenticationContext.getLoggedInUser(), issueIterator, timesheetFormatter, originalEstimateField, searchRequest, unit, calculateRemaining);
            for (ProjectModel project : search) {
                timesheetResult.add(project);
            }

            return Response.ok(timesheetResult).build();

        } catch (Exception ex) {
            logger.error("Error while getting data in timesheet gadget", ex);
            return Response.serverError().entity(ex.getMessage()).build();
        }
    }

    @Path("validate")
    @GET
    @Produces({ MediaType.APPLICATION_JSON })
    public Response validate(@QueryParam(PQL_PICKER_SOURCE_KEY) String pqlPickerSource,
                             @QueryParam(PQL_PICKER_DATA_KEY) String pqlPickerData,
                             @QueryParam(SELECTED_FIELD_KEY) String selectedField,
                             @QueryParam(SELECTED_UNIT_KEY) String selectedUnit) {

        GadgetErrorCollection gadgetErrorCollection = new GadgetErrorCollection();
        // A failing check, such as a missing pqlPickerSource making equals throw, is recorded as a
        // general error and still leads to the 400 below.
        try {
            checkFilter(gadgetErrorCollection, pqlPickerSource, pqlPickerData);
        } catch (Exception ex) {
            gadgetErrorCollection.addError(ex.getMessage());
        }

        if (gadgetErrorCollection.hasErrors()) {
            return Response.status(400).entity(gadgetErrorCollection).build();
        } else {
            return Response.ok().build();
        }
    }

    private void checkField(GadgetErrorCollection gadgetErrorCollection, String selectedField, String key) {
        if (selectedField == null || selectedField.isEmpty() || selectedField.equals(NONE_VALUE)) {
            gadgetErrorCollection.addValidationError(key, I18N_FIELD_EMPTY);
        }
    }

    private void checkFilter(GadgetErrorCollection gadgetErrorCollection, String pqlPickerSource, String pqlPickerData) {
        // Data is required only for the "filter" source. A missing or empty value adds a
        // validation error keyed by pqlPickerData, and validate then answers 400.
        if (pqlPickerSource.equals(FILTER_KEY)) {
            if (pqlPickerData == null || pqlPickerData.isEmpty()) {
                gadgetErrorCollection.addValidationError(PQL_PICKER_DATA_KEY, I18N_FILTER_EMPTY);
            }
        }
    }

    private List<String> createExpandList(DurationField originalEstimateField) {
        List<String> expand = new ArrayList<>();

        // Without a field, the list stays empty and the search is called with no expand entries.
        if (originalEstimateField != null) {
            expand.add(String.valueOf(originalEstimateField.getId()));
        }

        return expand;
    }

    private TimesheetFormatter createTimeSheetFormatter(String unit) {
        // Hours per day and days per week come from the time tracking configuration and drive the
        // days and pretty conversions in the formatter.
        return new TimesheetFormatter(jiraAuthenticationContext.getI18nHelper(), timeTrackingConfiguration.getHoursPerDay(), timeTrackingConfiguration.getDaysPerWeek(), unit);
    }

    private SearchRequest getSearchRequest(Long issueFilter) {
        SearchRequest searchRequest = null;
        // Both a missing id and -1 mean no saved filter. The resulting null makes TimesheetResult
        // restrict issues by project only.
        if (issueFilter != null && issueFilter != -1) {
            searchRequest = searchRequestManager.getSearchRequestById(jiraAuthenticationContext.getUser() ,issueFilter);
        }
        return searchRequest;
    }

    private DurationField getOriginalEstimateField(String field) {
        DurationField originalEstimateField = null;
        // A missing field or "-1" means the original estimate comes from the issues. Otherwise the
        // text must be an integer id, or parseInt throws, and the field found must be a
        // DurationField for the cast to pass.
        if (field != null && !field.equals(NONE_VALUE)) {
            originalEstimateField = (DurationField) fieldService.get(Integer.valueOf(Integer.parseInt(field)));
        }
        return originalEstimateField;
    }

}
