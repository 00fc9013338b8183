/*
 * Finds projects either from a PQL string or from a single field, value and operation triple
 * matched against stored project values. For a PQL string, the service parses it with ANTLR and
 * passes the tree to a visitor, which also receives this service and the logged-in user's
 * projects. Each parse builds its own lexer, parser and PQLErrorListener, and getContext returns a
 * tree only when that listener saw no error. Negative operations are computed as all projects
 * minus the matching ones.
 */
package com.belvozo.jira.profields.impl.search;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.OperationSQLType;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.project.ProjectService;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;
import com.belvozo.jira.profields.model.value.out.FieldValueOperationModel;
import com.belvozo.jira.profields.project.value.OperationType;
import com.belvozo.jira.profields.search.PQLErrorListener;
import com.belvozo.jira.profields.search.PQLGrammarSearchDataVisitorImpl;
import com.belvozo.jira.profields.search.PQLGrammarVisitorImpl;
import com.belvozo.jira.profields.search.generated.PQLGrammarLexer;
import com.belvozo.jira.profields.search.generated.PQLGrammarParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.apache.commons.collections.ListUtils;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class SearchServiceImpl implements SearchService {

    private static final Logger LOGGER = Logger.getLogger(com.belvozo.jira.profields.impl.search.SearchServiceImpl.class);

    private static final String I18N_EXCEPTION_OPERATION_NULL_NOT_VALIDATE = "com.belvozo.jira.i18n.exception.project.value.operation.not.valid";

    private final ProjectValueMgr projectValueMgr;
    private final ProjectManager projectManager;
    private final ValueServiceFactory valueServiceFactory;
    private final I18nHelper i18nHelper;
    private final FieldService fieldService;
    private final ProjectService projectService;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final ValueService valueService;

    public SearchServiceImpl(
                             I18nHelper i18nHelper,
                             FieldService fieldService,
                             ProjectService projectService,
                             JiraAuthenticationContext jiraAuthenticationContext,
                             ProjectValueMgr projectValueMgr,
                             ProjectManager projectManager,
                             ValueServiceFactory valueServiceFactory,
                             ValueService valueService) {
        this.i18nHelper = i18nHelper;
        this.fieldService = fieldService;
        this.projectService = projectService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.projectValueMgr = projectValueMgr;
        this.projectManager = projectManager;
        this.valueServiceFactory = valueServiceFactory;
        this.valueService = valueService;
    }

    @Override
    public List<Project> get(String pql) {
        // The starting set is the logged-in user's projects; an empty PQL string returns them
        // unfiltered.
        List<Project> projects = projectService.getUserProjects(jiraAuthenticationContext.getLoggedInUser());
        if (!pql.isEmpty()) {
            PQLGrammarParser.StatementContext context = getContext(pql);
            // Any syntax error yields a null context, reported as a ValidationException with a
            // localized message.
            if (context == null) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.pql.invalid"));
            } else {
                // The visitor receives this service and the starting list, and its result replaces
                // the project list.
                projects = new PQLGrammarVisitorImpl(this, valueService, fieldService, i18nHelper, projects).visitStatement(context);
            }
        }
        return projects;
    }

    @Override
    public boolean validate(String pql) {
        // An empty string counts as valid without being parsed.
        boolean valid = true;
        PQLErrorListener errorListener = new PQLErrorListener();
        PQLGrammarParser parser = getParser(pql, errorListener);

        if (!pql.isEmpty()) {
            // The parse tree is discarded; only whether the listener recorded an error matters.
            parser.statement();
            valid = errorListener.isValid();
        }

        return valid;
    }

    /**
     * Parses the PQL the same way as get(String). Instead of filtering projects, it returns the
     * FieldValueOperationModel list that PQLGrammarSearchDataVisitorImpl builds from the tree. An
     * empty string gives an empty list.
     */
    public List<FieldValueOperationModel> getOperations(String pql) {
        List<FieldValueOperationModel> operationsData = new ArrayList<>();
        if (!pql.isEmpty()) {
            PQLGrammarParser.StatementContext context = getContext(pql);
            if (context == null) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.pql.invalid"));
            } else {
                operationsData = new PQLGrammarSearchDataVisitorImpl(fieldService,i18nHelper).visitStatement(context);
            }
        }
        return operationsData;

    }

    /**
     * Uses a fresh parser and listener per call so errors from earlier parses cannot affect this
     * one; returns null when any error is reported.
     */
    private PQLGrammarParser.StatementContext getContext(String pql) {
        PQLGrammarParser.StatementContext context = null;
        PQLErrorListener errorListener = new PQLErrorListener();
        PQLGrammarParser parser = getParser(pql, errorListener);

        // Only a statement parsed without errors is returned
        PQLGrammarParser.StatementContext targetContext = parser.statement();
        if (errorListener.isValid()) {
            context = targetContext;
        }
        return context;
    }

    private PQLGrammarParser getParser(String pql, PQLErrorListener errorListener) {
        // Characters become tokens, then a parse tree. The listener is added alongside ANTLR's
        // default console listener rather than replacing it.
        PQLGrammarLexer l = new PQLGrammarLexer(new ANTLRInputStream(pql));
        PQLGrammarParser p = new PQLGrammarParser(new CommonTokenStream(l));
        p.addErrorListener(errorListener);
        return p;
    }


    /**
     * Resolves one condition to projects. The value service for the field's type turns the input
     * into its stored string form. IN and NOT_IN expect value to be a List, IS and IS_NOT ignore
     * it, and the remaining operations use a single value. The result has duplicates removed in
     * first-seen order.
     */
    public List<Project> get(Field field, Object value, OperationType operation) throws Exception {
        // A null operation is rejected before any value formatting or lookup.
        validateOperation(operation);

        List<Project> listProject = new ArrayList<>();

        // If the factory returns null for this type, fieldFormatter yields a null value instead of
        // failing.
        com.belvozo.jira.profields.impl.value.service.ValueService valueService = valueServiceFactory.get(field.getType());

        if (OperationType.IN.equals(operation)) {
            listProject = getProjectForInOperation(field, value, valueService);
        } else if (OperationType.NOT_IN.equals(operation)) {
            listProject = getProjectForNotInOperation(field, value, valueService);
        } else if (OperationType.NOT_CONTAINS.equals(operation)) {
            // The store is queried with this operation's SQL type, and the projects it matches are
            // then subtracted from every project.
            String formattedValue = fieldFormatter(valueService, value);
            projectValueMgr.fillByFieldAndValue(listProject, field.getId(), formattedValue, operation.getSql(), this::getProjectByEntity);
            listProject = getAllProjects(listProject);
        } else if (OperationType.IS.equals(operation)) {
            // IS passes a null value, so the match depends only on the operation's SQL type.
            projectValueMgr.fillByFieldAndValue(listProject, field.getId(), null, operation.getSql(), this::getProjectByEntity);
        } else if (OperationType.IS_NOT.equals(operation)) {
            projectValueMgr.fillByFieldAndValue(listProject, field.getId(), null, operation.getSql(), this::getProjectByEntity);
            // IS_NOT is the complement of the same stored-value query, taken over all projects
            // from the project manager.
            listProject = getAllProjects(listProject);
        } else if (FieldType.DURATION.equals(field.getType()) || FieldType.NUMBER.equals(field.getType())) {

            // For number and duration fields the comparison runs in Java rather than in the store.
            // Every stored value of the field is loaded and parsed as a double, so stored "10" >
            // "9" holds numerically although it would fail as text.
            String formattedValue = fieldFormatter(valueService, value);

            List<AOProjectValue> listProjectValue = Arrays.asList(projectValueMgr.getByField(field.getId()));
            listProject = listProjectValue.stream().filter(aoProjectValue -> {
                return compareNumber(aoProjectValue.getValue(), formattedValue, operation.getSql());
            }).map(this::getProjectByEntity).collect(Collectors.toList());
        } else {
            // Any other operation on other field types goes to the store as a single-value query.
            String formattedValue = fieldFormatter(valueService, value);
            projectValueMgr.fillByFieldAndValue(listProject, field.getId(), formattedValue, operation.getSql(), this::getProjectByEntity);
        }

        // Duplicates are removed using Project equality, keeping the order in which projects were
        // first found.
        return createDistinctList(listProject);
    }

    private void validateOperation(OperationType operationType) {

        if (operationType == null) {
            throw new ValidationException(i18nHelper.getText(SearchServiceImpl.I18N_EXCEPTION_OPERATION_NULL_NOT_VALIDATE));
        }
    }

    /**
     * Converts one raw value to the single string kept in the database. A list result contributes
     * only its first element, so ["5", "7"] gives "5", and an empty list gives null. A non-list
     * result is cast to String, so any other type throws ClassCastException.
     */
    private String fieldFormatter(com.belvozo.jira.profields.impl.value.service.ValueService valueService, Object value) throws Exception {
        String dbValue = null;

        if (valueService != null) {
            Object raw = valueService.format(value);
            if (raw instanceof List) {
                if (!((List) raw).isEmpty()) {
                    dbValue = (String) ((List) raw).get(0);
                }
            } else {
                dbValue = (String) raw;
            }
        }

        return dbValue;
    }

    private List<Project> getProjectForNotInOperation(Field field, Object value, com.belvozo.jira.profields.impl.value.service.ValueService valueService) throws Exception {

        // NOT_IN is the complement of IN over all projects from the project manager, not only the
        // caller's.
        List<Project> listProject = getProjectForInOperation(field, value, valueService);

        return getAllProjects(listProject);
    }

    private List<Project> getProjectForInOperation(Field field, Object value, com.belvozo.jira.profields.impl.value.service.ValueService valueService) throws Exception {

        List<Project> listProject = new ArrayList<>();

        List<String> parameter = new ArrayList<>();
        // Each element is formatted separately; an element that formats to null is passed on as
        // null.
        for (Object element : (List) value) {
            parameter.add(fieldFormatter(valueService, element));
        }
        projectValueMgr.fillByFieldAndValueInOperator(listProject, field.getId(), parameter.toArray(), this::getProjectByEntity);

        return listProject;
    }

    private List<Project> getAllProjects(List<Project> listProject) {
        // subtract returns a new list with one occurrence removed per element of listProject, e.g.
        // [A, B, C] minus [B] gives [A, C].
        return ListUtils.subtract(projectManager.getProjects(), listProject);
    }

    private Project getProjectByEntity(AOProjectValue projectValue) {
        // Maps a stored value row to its project through the row's project id.
        return projectManager.getProjectObj(projectValue.getProjectId());
    }

    /**
     * Both sides are compared as decimal numbers, e.g. 2.9 > 2.1 is true. A null or non-numeric
     * string throws NumberFormatException. Operators without a
     * branch here return false.
     */
    private boolean compareNumber(String aoProjectValue, String value, OperationSQLType operation) {

        if (OperationSQLType.GREATER.equals(operation)) {
            return Double.valueOf(aoProjectValue).doubleValue() > Double.valueOf(value).doubleValue();
        } else if (OperationSQLType.GREATER_EQUAL.equals(operation)) {
            return Double.valueOf(aoProjectValue).doubleValue() >= Double.valueOf(value).doubleValue();
        } else if (OperationSQLType.EQUAL.equals(operation)) {
            // Exact double equality after parsing, so a stored "2.50" equals an input "2.5".
            return Double.valueOf(aoProjectValue).doubleValue() == Double.valueOf(value).doubleValue();
        } else if (OperationSQLType.LESS.equals(operation)) {
            return Double.valueOf(aoProjectValue).doubleValue() < Double.valueOf(value).doubleValue();
        } else if (OperationSQLType.LESS_EQUAL.equals(operation)) {
            return Double.valueOf(aoProjectValue).doubleValue() <= Double.valueOf(value).doubleValue();
        }
        return false;
    }

    /**
     * Returns the same instance for a null or empty list; otherwise builds a new list of distinct
     * elements in first-seen order.
     */
    private List createDistinctList(List list) {
        List distinctList = list;

        if (list != null && !list.isEmpty()) {
            distinctList = ((List<Object>) list).stream().distinct().collect(Collectors.toList());
        }

        return distinctList;
    }
}
