package com.belvozo.jira.profields.search.generated;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link PQLGrammarParser}.
 *
 * @param <T>
 *            The return type of the visit operation. Use {@link Void} for
 *            operations with no return type.
 */
public interface PQLGrammarVisitor<T> extends ParseTreeVisitor<T> {
  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectLead}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectLead(PQLGrammarParser.ProjectLeadContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectUrl}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectUrl(PQLGrammarParser.ProjectUrlContext ctx);

  /**
   * Visit a parse tree produced by
   * {@link PQLGrammarParser#agrupLeftExpression}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitAgrupLeftExpression(PQLGrammarParser.AgrupLeftExpressionContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectType}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectType(PQLGrammarParser.ProjectTypeContext ctx);

  /**
   * Visit a parse tree produced by
   * {@link PQLGrammarParser#projectFieldNotEquals}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectFieldNotEquals(PQLGrammarParser.ProjectFieldNotEqualsContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#unquoted}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitUnquoted(PQLGrammarParser.UnquotedContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#empty}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitEmpty(PQLGrammarParser.EmptyContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#quoted}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitQuoted(PQLGrammarParser.QuotedContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#number}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitNumber(PQLGrammarParser.NumberContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectKey}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectKey(PQLGrammarParser.ProjectKeyContext ctx);

  /**
   * Visit a parse tree produced by
   * {@link PQLGrammarParser#predicateLeftExpression}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitPredicateLeftExpression(PQLGrammarParser.PredicateLeftExpressionContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectCategory}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectCategory(PQLGrammarParser.ProjectCategoryContext ctx);

  /**
   * Visit a parse tree produced by
   * {@link PQLGrammarParser#projectFieldIsEmpty}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectFieldIsEmpty(PQLGrammarParser.ProjectFieldIsEmptyContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#statement}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitStatement(PQLGrammarParser.StatementContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectDescription}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectDescription(PQLGrammarParser.ProjectDescriptionContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectAssignee}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectAssignee(PQLGrammarParser.ProjectAssigneeContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectField}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectField(PQLGrammarParser.ProjectFieldContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#agrupExpression}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitAgrupExpression(PQLGrammarParser.AgrupExpressionContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#projectName}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitProjectName(PQLGrammarParser.ProjectNameContext ctx);

  /**
   * Visit a parse tree produced by
   * {@link PQLGrammarParser#predicateExpression}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitPredicateExpression(PQLGrammarParser.PredicateExpressionContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#order}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitOrder(PQLGrammarParser.OrderContext ctx);

  /**
   * Visit a parse tree produced by {@link PQLGrammarParser#element}.
   *
   * @param ctx
   *            the parse tree
   * @return the visitor result
   */
  T visitElement(PQLGrammarParser.ElementContext ctx);
}
