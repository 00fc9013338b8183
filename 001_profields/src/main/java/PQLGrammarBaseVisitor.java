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
public class PQLGrammarBaseVisitor<T>
    extends AbstractParseTreeVisitor<T>
    implements PQLGrammarVisitor<T>
{
    /**
     * {@inheritDoc}
     *
     * <p>
     * The default implementation returns the result of calling
     * {@link #visitChildren} on {@code ctx}.
     * </p>
     */
    @Override public T visitProjectLead(PQLGrammarParser.ProjectLeadContext ctx) {
        // Returning visitChildren keeps the walk going, so a subclass that overrides only some
        // rules still reaches nested rules; the combined result follows AbstractParseTreeVisitor's
        // aggregateResult, which by default keeps the last child's value.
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
    @Override public T visitProjectUrl(PQLGrammarParser.ProjectUrlContext ctx) {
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
    @Override public T visitAgrupLeftExpression(PQLGrammarParser.AgrupLeftExpressionContext ctx) {
        // A subclass that overrides this without calling visitChildren stops the walk here, and no
        // visit method of the grouped expression's nested nodes is called.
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
    @Override public T visitProjectType(PQLGrammarParser.ProjectTypeContext ctx) {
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
    @Override public T visitProjectFieldNotEquals(PQLGrammarParser.ProjectFieldNotEqualsContext ctx) {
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
    @Override public T visitUnquoted(PQLGrammarParser.UnquotedContext ctx) {
        // Unquoted, Quoted, Number and Empty reach their tokens only through visitChildren, so an
        // override must read the token from ctx itself.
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
    @Override public T visitEmpty(PQLGrammarParser.EmptyContext ctx) {
        // With no children to visit, visitChildren returns the default result, which is null
        // unless defaultResult is overridden.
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
    @Override public T visitQuoted(PQLGrammarParser.QuotedContext ctx) {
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
    @Override public T visitNumber(PQLGrammarParser.NumberContext ctx) {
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
    @Override public T visitProjectKey(PQLGrammarParser.ProjectKeyContext ctx) {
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
    @Override public T visitPredicateLeftExpression(PQLGrammarParser.PredicateLeftExpressionContext ctx) {
        // The left and right predicate forms have separate methods, so an override of one does not
        // cover the other.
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
    @Override public T visitProjectCategory(PQLGrammarParser.ProjectCategoryContext ctx) {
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
    @Override public T visitProjectFieldIsEmpty(PQLGrammarParser.ProjectFieldIsEmptyContext ctx) {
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
    @Override public T visitStatement(PQLGrammarParser.StatementContext ctx) {
        // The statement is the usual entry point of a visit; by default its result is whatever the
        // last child visit yields.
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
    @Override public T visitProjectDescription(PQLGrammarParser.ProjectDescriptionContext ctx) {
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
    @Override public T visitProjectAssignee(PQLGrammarParser.ProjectAssigneeContext ctx) {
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
    @Override public T visitProjectField(PQLGrammarParser.ProjectFieldContext ctx) {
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
    @Override public T visitAgrupExpression(PQLGrammarParser.AgrupExpressionContext ctx) {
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
    @Override public T visitProjectName(PQLGrammarParser.ProjectNameContext ctx) {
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
    @Override public T visitPredicateExpression(PQLGrammarParser.PredicateExpressionContext ctx) {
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
    @Override public T visitOrder(PQLGrammarParser.OrderContext ctx) {
        // Overriding this alone still leaves the elements beneath an order to the defaults below.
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
    @Override public T visitElement(PQLGrammarParser.ElementContext ctx) {
        return visitChildren(ctx);
    }
}
