// Stand-in for Jira's MultiClauseDecoratorContextFactory (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.jql.context;

/** Lets a clause context factory handle clauses with several values; the stand-in keeps no clause contexts. */
public class MultiClauseDecoratorContextFactory implements ClauseContextFactory {

    public static class Factory {

        public ClauseContextFactory create(ClauseContextFactory delegate, boolean validating) {
            // Drops the delegate, unlike Jira's factory, which wraps it.
            return new MultiClauseDecoratorContextFactory();
        }
    }
}
