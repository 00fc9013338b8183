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
     * Visit a {@link PQLGrammarParser.ProjectLeadContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectLead(PQLGrammarParser.ProjectLeadContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectUrlContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectUrl(PQLGrammarParser.ProjectUrlContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.AgrupLeftExpressionContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitAgrupLeftExpression(PQLGrammarParser.AgrupLeftExpressionContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectTypeContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectType(PQLGrammarParser.ProjectTypeContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectFieldNotEqualsContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectFieldNotEquals(PQLGrammarParser.ProjectFieldNotEqualsContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.UnquotedContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitUnquoted(PQLGrammarParser.UnquotedContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.EmptyContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitEmpty(PQLGrammarParser.EmptyContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.QuotedContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitQuoted(PQLGrammarParser.QuotedContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.NumberContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitNumber(PQLGrammarParser.NumberContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectKeyContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectKey(PQLGrammarParser.ProjectKeyContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.PredicateLeftExpressionContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitPredicateLeftExpression(PQLGrammarParser.PredicateLeftExpressionContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectCategoryContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectCategory(PQLGrammarParser.ProjectCategoryContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectFieldIsEmptyContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectFieldIsEmpty(PQLGrammarParser.ProjectFieldIsEmptyContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.StatementContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitStatement(PQLGrammarParser.StatementContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectDescriptionContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectDescription(PQLGrammarParser.ProjectDescriptionContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectAssigneeContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectAssignee(PQLGrammarParser.ProjectAssigneeContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectFieldContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectField(PQLGrammarParser.ProjectFieldContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.AgrupExpressionContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitAgrupExpression(PQLGrammarParser.AgrupExpressionContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ProjectNameContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitProjectName(PQLGrammarParser.ProjectNameContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.PredicateExpressionContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitPredicateExpression(PQLGrammarParser.PredicateExpressionContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.OrderContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitOrder(PQLGrammarParser.OrderContext ctx);
    /**
     * Visit a {@link PQLGrammarParser.ElementContext} parse tree.
     *
     * @param ctx
     *            the parse tree
     * @return the visitor result
     */
    T visitElement(PQLGrammarParser.ElementContext ctx);
}
