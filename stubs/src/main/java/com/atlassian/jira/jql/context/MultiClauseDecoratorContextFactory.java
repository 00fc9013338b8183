// Stand-in for Jira's MultiClauseDecoratorContextFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.context;

/** Lets a clause context factory handle clauses with several values. */
public class MultiClauseDecoratorContextFactory implements ClauseContextFactory {

    private final ClauseContextFactory delegate;

    public MultiClauseDecoratorContextFactory(ClauseContextFactory delegate) {
        this.delegate = delegate;
    }

    public static class Factory {

        public ClauseContextFactory create(ClauseContextFactory delegate, boolean validating) {
            return new MultiClauseDecoratorContextFactory(delegate);
        }
    }
}
