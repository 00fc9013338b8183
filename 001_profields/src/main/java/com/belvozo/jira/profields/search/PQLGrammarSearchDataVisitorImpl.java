/*
 * Turns a parsed PQL query into search criteria: each predicate becomes one
 * FieldValueOperationModel holding the field model, the converted value and the operator, and the
 * visit methods return these as a list. visitStatement visits the expression first, then stores
 * that list in listCriterias so visitOrder can append a SORT entry to it. Joining predicates
 * merges both sides' lists and rejects OR, and NOT IN, not-contains and IS EMPTY are rejected as
 * well. A value's text goes through a field-type SearchParser to objects, then through a
 * ValueParser to output models, both fetched as OSGi components.
 */
package com.belvozo.jira.profields.search;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectvalue.OperationSQLType;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.field.FieldType;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;
import com.belvozo.jira.profields.model.value.out.FieldMultiValueOperationModel;
import com.belvozo.jira.profields.model.value.out.FieldSingleValueOperationModel;
import com.belvozo.jira.profields.model.value.out.FieldValueOperationModel;
import com.belvozo.jira.profields.project.value.OperationType;
import com.belvozo.jira.profields.rest.api.v2.value.ValueParserFactory;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueParser;
import com.belvozo.jira.profields.search.generated.PQLGrammarParser;
import com.belvozo.jira.profields.search.parser.SearchParser;
import com.belvozo.jira.profields.search.util.PQLOperator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.log4j.Logger;

public class PQLGrammarSearchDataVisitorImpl extends AbstractProfieldsParseTreeVisitor<List> implements PQLGrammarSearchDataVisitor {
    private static final Logger LOGGER = Logger.getLogger(PQLGrammarSearchDataVisitorImpl.class);
    /**
     * Supplies the localized text of every ValidationException raised while visiting.
     */
    private I18nHelper i18nHelper;
    /**
     * Set by visitStatement just before the order clause is visited, and read by visitOrder, which
     * adds to it in place; it is per-instance state for one parse.
     */
    private List listCriterias;

    public PQLGrammarSearchDataVisitorImpl(final FieldService fieldService, final I18nHelper i18nHelper) {
        super(fieldService);
        this.i18nHelper = i18nHelper;
    }

    /**
     * With no expression a fresh empty list is used, so an order-only query still has a list for
     * the SORT entry. The expression has to be visited before the order clause, because visitOrder
     * appends to the list the expression produced.
     */
    public List visitStatement(final PQLGrammarParser.StatementContext ctx) {
        List listCriterias = new ArrayList();
        if (ctx.expression() != null) {
            listCriterias = ctx.expression().accept(this);
        }
        if (ctx.order() != null) {
            this.listCriterias = listCriterias;
            ctx.order().accept(this);
        }
        return listCriterias;
    }

    /**
     * accept dispatches on the runtime subclass of the context, so this reaches the visit method
     * of the labelled alternative, such as visitPredicateExpression or visitAgrupLeftExpression.
     */
    public List visitExpression(final PQLGrammarParser.ExpressionContext ctx) {
        return ctx.accept(this);
    }

    /**
     * Same dispatch as visitExpression: it lands on the visit method of the concrete predicate
     * alternative.
     */
    public List visitPredicate(final PQLGrammarParser.PredicateContext ctx) {
        return ctx.accept(this);
    }

    public List visitEmpty(final PQLGrammarParser.EmptyContext ctx) {
        return ctx.accept(this);
    }

    public List visitText(final PQLGrammarParser.TextContext ctx) {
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

    /**
     * Child 1 is the joining operator. OR in any letter case raises a ValidationException; any
     * other operator merges the criteria of the left predicate with those of the right expression.
     */
    @Override
    public List visitPredicateLeftExpression(PQLGrammarParser.PredicateLeftExpressionContext ctx) {
        String operator = ctx.children.get(1).getText().trim();
        if (PQLOperator.OR.name().equalsIgnoreCase(operator)){
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.or.invalid"));
        }
        return ListUtils.sum(visitPredicate(ctx.predicate()), visitExpression(ctx.expression()));
    }

    /**
     * Same rule as visitPredicateLeftExpression, applied to two joined expressions.
     */
    @Override
    public List visitAgrupLeftExpression(PQLGrammarParser.AgrupLeftExpressionContext ctx) {
        String operator = ctx.children.get(1).getText().trim();
        if (PQLOperator.OR.name().equalsIgnoreCase(operator)){
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.or.invalid"));
        }
        return ListUtils.sum(visitExpression(ctx.expression(0)), visitExpression(ctx.expression(1)));
    }

    /**
     * Child 0 names the field, child 1 is the operator and child 2 is the value with one pair of
     * outer quotes removed. The catch is broad, so any failure in getResults is replaced by the
     * invalid-key message carrying the value, including getResults' own ValidationExceptions such
     * as the NOT IN or ambiguity messages.
     */
    @Override
    public List visitProjectKey(PQLGrammarParser.ProjectKeyContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_KEY.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        }catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.key.invalid", value));
        }
    }

    /**
     * Same pattern as visitProjectKey; failures become the user message, which carries no value.
     */
    @Override
    public List visitProjectLead(PQLGrammarParser.ProjectLeadContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_LEAD.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid"));
        }
    }


    @Override
    public List visitProjectUrl(PQLGrammarParser.ProjectUrlContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_URL.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.url.invalid"));
        }
    }

    @Override
    public List visitProjectAssignee(PQLGrammarParser.ProjectAssigneeContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_ASSIGNEE.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.user.invalid"));
        }
    }

    @Override
    public List visitProjectDescription(PQLGrammarParser.ProjectDescriptionContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_DESCRIPTION.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.description.invalid"));
        }
    }

    @Override
    public List visitProjectType(PQLGrammarParser.ProjectTypeContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_TYPE.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.type.invalid"));
        }
    }

    @Override
    public List visitProjectName(PQLGrammarParser.ProjectNameContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_NAME.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.name.invalid"));
        }
    }

    @Override
    public List visitProjectCategory(PQLGrammarParser.ProjectCategoryContext ctx) {
        final Field field = fieldService.get(SystemFieldType.PROJECT_CATEGORY.getId());
        final String operation = ctx.children.get(1).getText();
        final String value = getParsedValue(ctx.children.get(2).getText());
        try {
            return getResults(field, value, operation);
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.category.invalid"));
        }
    }

    /**
     * Unlike the system-field visitors, a ValidationException from getResults passes through with
     * its own message. Only other failures become the generic field-value message, which names the
     * field or, when it was not found, its text as written.
     */
    public List visitProjectField(final PQLGrammarParser.ProjectFieldContext ctx) {
        // Every double quote is removed from the field text, so a quoted Budget or pf[12] reaches
        // getField as Budget or pf[12].
        final String fieldData = ctx.children.get(0).getText().replaceAll("\"", "");
        final String operation = ctx.children.get(1).getText().trim();
        final String value = getParsedValue(ctx.children.get(2).getText());
        // A null field is not checked here; the generic catch below then reports the field text
        // as given.
        final Field field = getField(fieldData);
        try {
            return getResults(field, value, operation);
        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.fieldvalue.invalid", value, field != null ? field.getName() : fieldData));
        }
    }

    /**
     * The operator child is not read; the criterion always carries the NOT_EQUAL operator token.
     * Error handling matches visitProjectField.
     */
    @Override
    public List visitProjectFieldNotEquals(PQLGrammarParser.ProjectFieldNotEqualsContext ctx) {
        final String fieldData = ctx.children.get(0).getText().replaceAll("\"", "");
        final String value = getParsedValue(ctx.children.get(2).getText());
        final Field field = getField(fieldData);
        try {
            return getResults(field, value, OperationType.NOT_EQUAL.getAntlr());
        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.fieldvalue.invalid", value, field != null ? field.getName() : fieldData));
        }
    }

    /**
     * Every IS EMPTY predicate is rejected before any of its children are read.
     */
    @Override
    public List visitProjectFieldIsEmpty(PQLGrammarParser.ProjectFieldIsEmptyContext ctx) {
        throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.is.invalid"));
    }


    /**
     * Child 1 is the field and child 2 the sort direction. visitStatement must have set
     * listCriterias first; the SORT entry is added to that list and the same list is returned.
     */
    public List visitOrder(final PQLGrammarParser.OrderContext ctx) {
        List<FieldValueOperationModel> list = listCriterias;

        final String order = ctx.children.get(2).getText();
        final String fieldText =  ctx.children.get(1).getText().replaceAll("\"", "");
        try {
            Field field = getField(fieldText);
            // An unknown field gets its own order message, and the first catch rethrows it so the
            // generic type message does not replace it.
            if (field == null){
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.order.invalid", fieldText));
            }
            // The direction text goes through the TEXT ValueParser whatever the field's type, and
            // the operation is the literal SORT.
            list.add(getFieldValueOperationModel(field, getValueTextModel(field, order), "SORT"));
        } catch (ValidationException e) {
            throw e;
        } catch (Exception e) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.type.invalid"));
        }
        return list;
    }


    /**
     * Leaf value contexts yield no criteria; the parent visitors read their text with getText
     * instead.
     */
    @Override
    public List visitElement(PQLGrammarParser.ElementContext ctx) {
        return null;
    }

    @Override
    public List visitUnquoted(PQLGrammarParser.UnquotedContext ctx) {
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
     * Strips one leading and one trailing quote when both ends are quotes, in any mix of single
     * and double: 'abc' and "abc' both give abc, while abc" is kept. The value must be non-empty,
     * and a lone quote character throws because substring(1, 0) is invalid.
     */
    private String getParsedValue(final String value){
        if ((value.charAt(0) == '"' || value.charAt(0) == '\'')
                && (value.charAt(value.length() - 1) == '"' || value.charAt(value.length() - 1) == '\'')) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * Picks a handler from the operator. IN is matched after trimming and upper-casing, so in also
     * works, while the not-contains token is matched after trimming only. The returned list holds
     * the single criterion that the handler added.
     */
    private List<FieldValueOperationModel> getResults(final Field field, final String value, final String operation) throws Exception{
        List<FieldValueOperationModel> list = new ArrayList<FieldValueOperationModel>();
        if (operation.toUpperCase().trim().equals(OperationSQLType.IN.getSql())) {
            fillResultsForINOperator(field, list, value);
        } else {
            if (operation.toUpperCase().trim().equals(OperationSQLType.NOT_IN.getSql())) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.not.in.invalid", field.getName()));
            }
            if (operation.trim().equals(OperationType.NOT_CONTAINS.getAntlr())) {
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.not.contains.invalid"));
            }
            fillResultsForSimpleOperator(field, value, operation, list);
        }
        return list;
    }

    /**
     * A null, non-list or empty parse result means the value matched nothing, and it is reported
     * as invalid.
     */
    private void fillResultsForSimpleOperator(final Field field, final String value, final String operation, final List<FieldValueOperationModel> list) throws Exception {
        Object objectValue = getObjectValue(field, value);
        if (objectValue == null || !(objectValue instanceof List) || ((List) objectValue).isEmpty()) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.fieldvalue.invalid", value, field.getName()));
        }
        // A single-value field needs exactly one match: one candidate is unwrapped to the element
        // itself, and two or more raise the ambiguity error. Multi-value fields keep the whole
        // list.
        if (!FieldType.isMultipleType(field.getType().getName())) {
            if (((List) objectValue).size() > 1){
                throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.ambiguity", value, field.getName()));
            }
            objectValue = ((List) objectValue).get(0);
        }
        list.add(getFieldValueOperationModel(field, getValueModel(field, objectValue), operation));
    }

    /**
     * Only mappable field types accept IN; any other type gets the in-invalid message.
     */
    private void fillResultsForINOperator(final Field field, final List<FieldValueOperationModel> list, final String value) throws Exception {
        Object objectValue;
        if (FieldType.isMappableType(field.getType().getName())) {
            // Takes the text between the first ( and the first ) and splits it on commas without
            // trimming. (A,B) gives A and B, while (A, B) gives A and a leading-space B, and that
            // leading space also stops quote stripping on the item.
            String strValues = value.substring((value.indexOf('(') + 1), value.indexOf(')'));
            String[] valueList = strValues.split(",");
            List<Object> objectList = new ArrayList<Object>();
            for (String valueIn : valueList) {
                // Each item is parsed on its own. A null result fails the whole IN list and the
                // message shows the full value text; for a single-value field an empty result
                // simply adds nothing.
                objectValue = getObjectValue(field, getParsedValue(valueIn));
                if (objectValue != null) {
                    // Multi-value fields convert the matched list in one call and flatten the
                    // result, while single-value fields convert each match separately.
                    if (FieldType.isMultipleType(field.getType().getName())) {
                        objectList.addAll((List) getValueModel(field, objectValue));
                    } else {
                        for (Object objectValueElement : (List) objectValue) {
                            objectList.add(getValueModel(field, objectValueElement));
                        }
                    }
                } else {
                    throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.fieldvalue.invalid", value, field.getName()));
                }
            }
            // All items end up in one criterion carrying the IN operator token.
            list.add(getFieldValueOperationModel(field, objectList, OperationType.IN.getAntlr()));
        } else {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.search.in.invalid", field.getName()));
        }
    }

    /**
     * Fetches the SearchParser component whose class SearchParserFactory maps the field type to,
     * and has it turn query text into values for this field.
     */
    private Object getObjectValue(final Field field, final String value) throws Exception{
        SearchParser searchParser = ComponentAccessor.getOSGiComponentInstanceOfType(SearchParserFactory.get(field.getType()));
        return searchParser.inputToObject(value, field);
    }

    /**
     * Same lookup through ValueParserFactory; it turns parsed values into the output model stored
     * in a criterion.
     */
    private Object getValueModel(final Field field, final Object value) throws Exception {
        ValueParser valueParser = ComponentAccessor.getOSGiComponentInstanceOfType(ValueParserFactory.get(field.getType()));
        return valueParser.getOutputModelFromValue(value, field);
    }

    private Object getValueTextModel(final Field field, final Object value) throws Exception {
        ValueParser valueParser = ComponentAccessor.getOSGiComponentInstanceOfType(ValueParserFactory.get(FieldType.TEXT));
        return valueParser.getOutputModelFromValue(value, field);
    }

    private FieldValueOperationModel getFieldValueOperationModel(final Field field, final Object valueModel, final String operation) throws Exception{
        FieldValueOperationModel fieldValueOperationModel = createFieldValueOperationModel(field, operation);
        fillFieldValueOperationModel(fieldValueOperationModel, field, valueModel, operation);
        return fieldValueOperationModel;
    }

    /**
     * A multi-value model is chosen for multi-value fields, and for mappable fields when the
     * operation equals the IN SQL keyword after trimming and upper-casing. Any other case gets a
     * single-value model.
     */
    private FieldValueOperationModel  createFieldValueOperationModel(final Field field, final String operation){
        FieldValueOperationModel fieldValueOperationModel;
        if (FieldType.isMultipleType(field.getType().getName()) || (operation.toUpperCase().trim().equals(OperationSQLType.IN.getSql()) && FieldType.isMappableType(field.getType().getName()))) {
            fieldValueOperationModel = new FieldMultiValueOperationModel();
        } else {
            fieldValueOperationModel = new FieldSingleValueOperationModel();
        }
        return fieldValueOperationModel;
    }

    private void fillFieldValueOperationModel(final FieldValueOperationModel fieldValueOperationModel, final Field field, final Object valueModel, final String operation) throws Exception{
        // The cast requires the Field to be the wrapper implementation. Any other implementation
        // throws ClassCastException, which every calling visitor's generic catch turns into a
        // ValidationException.
        fieldValueOperationModel.setFieldModel(FieldFactory.createModel((com.belvozo.jira.profields.impl.field.wrapper.Field) field,null));
        fieldValueOperationModel.setValueModel(valueModel);
        fieldValueOperationModel.setOperation(operation);
    }

}
