package com.belvozo.jira.profields.search.generated;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * This class provides an empty implementation of {@link PQLGrammarVisitor},
 * which can be extended to create a visitor which only needs to handle a subset
 * of the available methods.
 *
 * @param <T>
 *            The return type of the visit operation. Use {@link Void} for
 *            operations with no return type.
 */
public class PQLGrammarBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements PQLGrammarVisitor<T> {
  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectLead(PQLGrammarParser.ProjectLeadContext ctx) {
    // Falls through to visitChildren, so with the ANTLR default aggregation the result is that of
    // the last child visited unless a subclass overrides this method.
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectUrl(PQLGrammarParser.ProjectUrlContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitAgrupLeftExpression(PQLGrammarParser.AgrupLeftExpressionContext ctx) {
    // Returns the aggregate of the child results; override when grouping needs its own result
    // rather than the last child's.
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectType(PQLGrammarParser.ProjectTypeContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectFieldNotEquals(PQLGrammarParser.ProjectFieldNotEqualsContext ctx) {
    // A subclass that ignores this method gets no special not-equals handling; the children are
    // still visited in order.
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitUnquoted(PQLGrammarParser.UnquotedContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitEmpty(PQLGrammarParser.EmptyContext ctx) {
    // The empty rule is visited like any other node, so a subclass must override it to tell an
    // empty check apart from a plain value.
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitQuoted(PQLGrammarParser.QuotedContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitNumber(PQLGrammarParser.NumberContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectKey(PQLGrammarParser.ProjectKeyContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitPredicateLeftExpression(PQLGrammarParser.PredicateLeftExpressionContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectCategory(PQLGrammarParser.ProjectCategoryContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectFieldIsEmpty(PQLGrammarParser.ProjectFieldIsEmptyContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitStatement(PQLGrammarParser.StatementContext ctx) {
    // The whole statement is walked child by child; a visitor that overrides only leaf methods
    // still reaches them through this default.
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectDescription(PQLGrammarParser.ProjectDescriptionContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectAssignee(PQLGrammarParser.ProjectAssigneeContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectField(PQLGrammarParser.ProjectFieldContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitAgrupExpression(PQLGrammarParser.AgrupExpressionContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitProjectName(PQLGrammarParser.ProjectNameContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitPredicateExpression(PQLGrammarParser.PredicateExpressionContext ctx) {
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitOrder(PQLGrammarParser.OrderContext ctx) {
    // Ordering clauses reach subclass code only through this call unless it is overridden.
    return visitChildren(ctx);
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * The default implementation returns the result of calling
   * {@link #visitChildren} on {@code ctx}.
   * </p>
   */
  @Override
  public T visitElement(PQLGrammarParser.ElementContext ctx) {
    return visitChildren(ctx);
  }
}
