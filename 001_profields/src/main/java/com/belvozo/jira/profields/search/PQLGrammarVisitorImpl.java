package com.belvozo.jira.profields.search;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.project.SearchService;
import com.belvozo.jira.profields.api.value.ValueService;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.search.SearchServiceImpl;
import com.belvozo.jira.profields.impl.value.ValueServiceImpl;
import com.belvozo.jira.profields.project.value.OperationType;
import com.belvozo.jira.profields.search.generated.PQLGrammarParser;
import com.belvozo.jira.profields.search.parser.SearchParser;
import com.belvozo.jira.profields.search.util.PQLOperationsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.log4j.Logger;

/**
 * Evaluates a parsed project query against a fixed candidate list; every visit returns a List of
 * projects, so boolean combinations are set operations over those lists.
 */
public class PQLGrammarVisitorImpl extends AbstractProfieldsParseTreeVisitor<List>
    implements PQLGrammarVisitor {
  private static final Logger LOGGER = Logger.getLogger(PQLGrammarVisitorImpl.class);
  private static final String I18N_EXCEPTION_OPERATION_NOT_VALIDATE =
      "com.belvozo.jira.i18n.exception.project.value.operation.not.valid";

  private SearchService searchService;
  private ValueService valueService;
  private I18nHelper i18nHelper;
  private List<Project> projects;

  private List projectToOrder = new ArrayList();

  public PQLGrammarVisitorImpl(SearchService searchService, ValueService valueService,
      FieldService fieldService, I18nHelper i18nHelper, List<Project> projects) {
    super(fieldService);
    this.searchService = searchService;
    this.valueService = valueService;
    this.i18nHelper = i18nHelper;
    // A null candidate list becomes empty, so every search then yields an empty result instead of
    // failing.
    this.projects = projects != null ? projects : new ArrayList<>();
  }

  /**
   * After parses the expression, then parse the order
   *
   * @param ctx
   * @return
   */
  @Override
  public List visitStatement(PQLGrammarParser.StatementContext ctx) {
    // With no expression every candidate project passes; the order clause then sorts whatever set
    // the expression produced.
    List listProjects = projects;
    if (ctx.expression() != null)
      listProjects = ctx.expression().accept(this);
    if (ctx.order() != null) {
      // The order visitor reads this field rather than a parameter, so it must be set before the
      // order subtree is visited.
      projectToOrder = listProjects;
      listProjects = ctx.order().accept(this);
    }
    return listProjects;
  }

  public List visitExpression(PQLGrammarParser.ExpressionContext ctx) {
    return ctx.accept(this);
  }

  public List visitPredicate(PQLGrammarParser.PredicateContext ctx) {
    return ctx.accept(this);
  }

  @Override
  public List visitEmpty(PQLGrammarParser.EmptyContext ctx) {
    return ctx.accept(this);
  }

  public List visitText(PQLGrammarParser.TextContext ctx) {
    return ctx.accept(this);
  }

  @Override
  public List visitPredicateExpression(PQLGrammarParser.PredicateExpressionContext ctx) {
    return visitPredicate(ctx.predicate());
  }

  @Override
  public List visitAgrupExpression(PQLGrammarParser.AgrupExpressionContext ctx) {
    return visitExpression(ctx.expression());
  }

  @Override
  public List visitPredicateLeftExpression(
      PQLGrammarParser.PredicateLeftExpressionContext ctx) {
    // Child 1 is the logical operator between the predicate and the rest of the expression; both
    // sides are evaluated before combining.
    return PQLOperationsUtil.logicOperation(ctx.children.get(1).getText().trim(),
        visitPredicate(ctx.predicate()),
        visitExpression(ctx.expression()));
  }

  @Override
  public List visitAgrupLeftExpression(PQLGrammarParser.AgrupLeftExpressionContext ctx) {
    // Child 3 is the operator because children 0 to 2 are the bracketed first group.
    return PQLOperationsUtil.logicOperation(
        ctx.children.get(3).getText().trim(),
        visitExpression(ctx.expression(0)),
        visitExpression(ctx.expression(1)));
  }

  /**
   * A project matches when any one of the extractor functions satisfies the comparison; the break
   * keeps a project from being added twice when several extractors match.
   */
  private List getMatchingProjects(String operation, String value,
      List<Function<Project, String>> executeFunction) {
    List<Project> match = new ArrayList<>();
    for (Project project : projects) {
      for (Function<Project, String> function : executeFunction) {
        if (PQLOperationsUtil.compareOperation(operation, function.apply(project), value)) {
          match.add(project);
          break;
        }
      }
    }
    return match;
  }

  /**
   * Maps search results back onto the candidate instances by id, keeping the order of the search
   * results and dropping projects outside the candidate list.
   */
  private List<Project> getMatchingProjects(List<Project> targetProjects) {
    List<Project> match = new ArrayList<>();
    try {
      for (Project targetProject : targetProjects) {
        for (Project project : this.projects) {
          if (targetProject.getId().equals(project.getId())) {
            match.add(project);
            break;
          }
        }
      }
    } catch (Exception ex) {
      throw new ValidationException(
          i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.matching"));
    }
    return match;
  }

  /**
   * Parse the expression following the key of the projects and check match
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectKey(PQLGrammarParser.ProjectKeyContext ctx) {
    return visitProjectField(ctx, Project::getKey);
  }

  /**
   * Parse the expression following the name of the projects and check match
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectName(PQLGrammarParser.ProjectNameContext ctx) {
    return visitProjectField(ctx, Project::getName);
  }

  /**
   * Parse the expression following the description of the projects and check match
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectDescription(PQLGrammarParser.ProjectDescriptionContext ctx) {
    return visitProjectField(ctx, Project::getDescription);
  }

  /**
   * Parse the expression following the lead of the projects and check match
   * It can compare KEY or NAME, for same value
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectLead(PQLGrammarParser.ProjectLeadContext ctx) {
    return visitProjectField(
        ctx,
        project -> project.getProjectLead() != null ? project.getProjectLead().getKey() : null,
        project -> project.getProjectLead() != null ? project.getProjectLead().getName() : null);
  }

  /**
   * Parse the expression following the url of the projects and check match
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectUrl(PQLGrammarParser.ProjectUrlContext ctx) {
    return visitProjectField(ctx, Project::getUrl);
  }

  /**
   * Parse the expression following the assignee of the projects and check match
   *
   * The assignee type of each project is compared with 2 and the project lead (KEY or NAME)
   * with the given value; the result is the intersection of both matches.
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectAssignee(PQLGrammarParser.ProjectAssigneeContext ctx) {
    // Assignee type is compared as text, so the constant 2 is sent as "2" through the equals
    // operator.
    List<Function<Project, String>> matchFunctions = new ArrayList<>();
    matchFunctions.add(project -> String.valueOf(project.getAssigneeType()));

    List<Function<Project, String>> leadMatchFunctions = new ArrayList<>();
    leadMatchFunctions.add(project -> project.getProjectLead() != null ? project.getProjectLead().getKey() : null);
    leadMatchFunctions.add(project -> project.getProjectLead() != null ? project.getProjectLead().getName() : null);

    String value = getParsedValue(ctx.children.get(2).getText());
    String operator = ctx.children.get(1).getText();

    // The query value only takes part in the lead comparison; the assignee type must always equal
    // 2, and only projects passing both remain.
    return (List) CollectionUtils.intersection(
            getMatchingProjects(OperationType.EQUAL.getAntlr(), String.valueOf(2l), matchFunctions),
            getMatchingProjects(operator, value, leadMatchFunctions));
  }

  /**
   * Parse the expression following the type of the projects and check match
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectType(PQLGrammarParser.ProjectTypeContext ctx) {
    List<Function<Project, String>> matchFunctions = new ArrayList<>();
    matchFunctions.add(project -> project.getProjectTypeKey() != null? project.getProjectTypeKey().getKey() : null);

    String value = getParsedValue(ctx.children.get(2).getText());
    String operator = ctx.children.get(1).getText();

    return getMatchingProjects(operator, value, matchFunctions);
  }

  /**
   * Parse the expression following the category of the projects and check match
   *
   * It can compare NAME or ID, for same value
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectCategory(PQLGrammarParser.ProjectCategoryContext ctx) {
    List<Function<Project, String>> matchFunctions = new ArrayList<>();
    matchFunctions.add(project -> project.getProjectCategoryObject() != null? project.getProjectCategoryObject().getName() : null);
    // Category may be given by name or id; the id is compared as its decimal text.
    matchFunctions.add(project -> project.getProjectCategoryObject() != null? project.getProjectCategoryObject().getId().toString() : null);

    String value = getParsedValue(ctx.children.get(2).getText());
    String operator = ctx.children.get(1).getText();

    return getMatchingProjects(operator, value, matchFunctions);
  }

  /**
   * Parse the expression following the field of the projects and check match
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectField(PQLGrammarParser.ProjectFieldContext ctx) {
    // Field names may be written in double quotes; every double quote is removed before lookup.
    Field field = getField(ctx.children.get(0).getText().replaceAll("\"", ""));
    String value = getParsedValue(ctx.children.get(2).getText());
    String operator = ctx.children.get(1).getText().trim();
    List<Project> projects;
    try {
      // The operator text must map to a known operation type or a validation error is raised
      // before any search.
      projects = getProjects(field, value, getOperationSql(operator));
    } catch (Exception ex) {
      throw new ValidationException(
          i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.matching"));
    }
    return getMatchingProjects(projects);
  }

  private List visitProjectField(PQLGrammarParser.PredicateContext context,
      Function<Project, String>... functions) {
    String value = getParsedValue(context.children.get(2).getText());
    String operator = context.children.get(1).getText();
    // Shared by the system-field predicates: child 1 is the operator and child 2 the value, quotes
    // stripped.
    return getMatchingProjects(operator, value, new ArrayList(Arrays.asList(functions)));
  }

  /**
   * Parse the expression following the field of the projects and check match.
   *
   * Also it search the projects negating the value.
   *
   * For example: "Campos Personalizados" != '02/01/2017' will return the inverse
   * result of search "Campos Personalizados" = '02/01/2017'
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectFieldNotEquals(PQLGrammarParser.ProjectFieldNotEqualsContext ctx) {
    Field field = getField(ctx.children.get(0).getText().replaceAll("\"", ""));
    String value = getParsedValue(ctx.children.get(2).getText());
    List<Project> projects;
    try {
      // Not-equals is computed as the complement of an equality search, so projects with no value
      // for the field are included in the result.
      projects = getProjects(field, value, OperationType.EQUAL);
    } catch (Exception ex) {
      throw new ValidationException(
          i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.matching"));
    }
    // The result is every candidate not found by the equality search.
    return (List) CollectionUtils.subtract(this.projects, getMatchingProjects(projects));
  }

  /**
   * Parse the expression following the field of the projects and check match.
   *
   * The projects found for the operator are removed from all the projects.
   *
   * @param ctx - Predicate
   * @return the projects that match the expression
   */
  @Override
  public List visitProjectFieldIsEmpty(PQLGrammarParser.ProjectFieldIsEmptyContext ctx) {
    Field field = getField(ctx.children.get(0).getText().replaceAll("\"", ""));
    String operator = ctx.children.get(1).getText().trim();
    List<Project> projects;
    try {
      // The search runs with the given operator and no value, and the projects it finds are then
      // removed from the candidates.
      projects = getProjects(field, null, getOperationSql(operator));
    } catch (Exception ex) {
      throw new ValidationException(
          i18nHelper.getText("com.belvozo.jira.i18n.exception.search.project.matching"));
    }
    return (List) CollectionUtils.subtract(this.projects, getMatchingProjects(projects));
  }

  /**
   * Parse the expression for ordering the list of projects
   *
   * @param ctx - Variable for order (ASC,DESC)
   * @return the projects sorted
   */
  @Override
  public List visitOrder(PQLGrammarParser.OrderContext ctx) {
    String order = ctx.children.get(2).getText();
    String fieldText = ctx.children.get(1).getText().replaceAll("\"", "");
    Field field = getField(fieldText);
    // An unknown field in the order clause is rejected with the field text in the message.
    if (field == null)
      throw new ValidationException(i18nHelper
          .getText("com.belvozo.jira.i18n.exception.search.order.invalid", fieldText));

    // Sorting relies on the concrete value service implementation; any other implementation fails
    // with a cast error.
    return ((ValueServiceImpl) valueService).getProjectsSortedByField(projectToOrder, field, order);
  }

  /**
   * Visit to parse all elements
   *
   * @param ctx - Variables or strings
   * @return a list with the text of the first child of the element
   */
  @Override
  public List visitElement(PQLGrammarParser.ElementContext ctx) {
    List listElement = new ArrayList<>();
    listElement.add(ctx.children.get(0).getText());
    return listElement;
  }

  @Override
  public List visitUnquoted(PQLGrammarParser.UnquotedContext ctx) {
    // Leaf value nodes give no project list; callers read their text directly.
    return null;
  }

  @Override
  public List visitQuoted(PQLGrammarParser.QuotedContext ctx) {
    return null;
  }

  @Override
  public List visitNumber(PQLGrammarParser.NumberContext ctx) {
    return null;
  }

  /**
   * It gets the projects with the field and the type of
   * operator to compare
   *
   * @param field - PROJECT_KEY or any type of Profieds project fields
   * @param value - Value for comparison
   * @param operator - Operator for the comparison
   *
   * @return the projects that match
   * @throws Exception
   */
  private List<Project> getProjects(Field field, String value, OperationType operator)
      throws Exception {
    List<Project> projects;
    // IN lists and IS checks need their own value handling; every other operator goes through the
    // per-value path.
    if (OperationType.IN.equals(operator) || OperationType.NOT_IN.equals(operator)) {
      projects = getProjectsForINOperator(field, value, operator);
    } else if (OperationType.IS.equals(operator) || OperationType.IS_NOT.equals(operator)) {
      projects = getProjectsForIsOperator(field, operator);
    } else {
      projects = getProjectsForSimpleOperator(field, value, operator);
    }
    return projects;
  }

  /**
   * It get the projects based in the generic operators:
   * Compare the projects with another project or a simple value
   *
   * @param field - PROJECT_KEY or any type of Profieds project fields
   * @param value - Value for comparison
   * @param operator - Operator for the comparison
   * @return the projects that match
   */
  private List<Project> getProjectsForSimpleOperator(Field field, String value,
      OperationType operator) throws Exception {
    List<Project> projects = new ArrayList<>();
    SearchParser searchParser = ComponentAccessor
        .getOSGiComponentInstanceOfType(SearchParserFactory.get(field.getType()));
    // One input can expand into several typed values; results for each are concatenated, so a
    // project may appear more than once.
    List<Object> valueObjectList = searchParser.inputToObjectWithValues(value, field);
    if (valueObjectList != null) {
      for (Object valueObject : valueObjectList) {
        List<Project> targetProjects =
            ((SearchServiceImpl) searchService).get(field, valueObject, operator);
        if (targetProjects != null) {
          projects = ListUtils.sum(projects, targetProjects);
        }
      }
    }
    return projects;
  }

  /**
   * It get the projects based in the "IsEmpty" operators:
   * Get all rows with emmpty value for the field with more than
   * one project
   *
   * Supported comparison operators: [IS,IS NOT]
   *
   * @param field - PROJECT_KEY or any type of Profieds project fields
   * @param operator - Operator for the comparison
   * @return the projects that match
   */
  private List<Project> getProjectsForIsOperator(Field field,
      OperationType operator) throws Exception {
    List<Project> projects = new ArrayList<>();
    List<Project> targetProjects = ((SearchServiceImpl) searchService).get(field, null, operator);
    if (targetProjects != null) {
      projects = ListUtils.sum(projects, targetProjects);
    }
    return projects;
  }

  /**
   * It get the projects based in the "IN" operators:
   * Get all rows with values contained on the IN.
   *
   * Supported comparison operators: [IN,NOT IN]
   *
   * @param field - PROJECT_KEY or any type of Profieds project fields
   * @param value - Value for comparison
   * @param operator - Operator for the comparison
   * @return the projects that match
   */
  private List<Project> getProjectsForINOperator(Field field, String value,
      OperationType operator) throws Exception {
    SearchParser searchParser = ComponentAccessor
        .getOSGiComponentInstanceOfType(SearchParserFactory.get(field.getType()));
    // Only the text between the first '(' and the first ')' is used; a value without both brackets
    // fails here.
    String[] inValues = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(",");
    List<Object> valueList = new ArrayList<>();
    for (String inValue : inValues) {
      // Each item is trimmed of outer quotes and parsed alone; items that yield nothing are
      // skipped.
      List objectList = searchParser.inputToObjectWithValues(getParsedValue(inValue), field);
      if (objectList != null && !objectList.isEmpty())
        valueList.addAll(objectList);
    }
    return ((SearchServiceImpl) searchService).get(field, valueList, operator);
  }

  /**
   * Remove the external quotations (' or ") of the string
   *
   * @param value - Value to parse
   * @return the value without the external quotations
   */
  private String getParsedValue(String value) {
    // Quotes are removed only when both ends are quote characters, and they need not be the same
    // kind; an empty value throws here.
    if ((value.charAt(0) == '"' || value.charAt(0) == '\'') &&
        (value.charAt(value.length() - 1) == '"' || value.charAt(value.length() - 1) == '\'')) {
      value = value.substring(1, value.length() - 1);
    }
    return value;
  }

  /**
   * Method to get the operation into sql
   *
   * @param operation
   * @return the type of the operation
   */
  private OperationType getOperationSql(String operation) {
    OperationType operationType = OperationType.searchByAntlr(operation);
    validateOperation(operation, operationType);
    return operationType;
  }

  private void validateOperation(String operation, OperationType operationType) {
    if (operationType == null) {
      throw new ValidationException(
          i18nHelper.getText(I18N_EXCEPTION_OPERATION_NOT_VALIDATE, operation));
    }
  }
}
