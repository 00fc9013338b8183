package com.belvozo.jira.profields.collector;

import com.atlassian.jira.issue.Issue;

/**
 * Accumulates one value of type T across issues, starting from the value given to the constructor.
 */
public abstract class IssueFieldCollector<T> {

    private T result;

    public IssueFieldCollector(T initValue) {
        this.result = initValue;
    }

    /**
     * Add a data result from the <i>Issue</i>
     *
     * @param issue is the Jira issue to extract from.
     */
    protected void collect(Issue issue) {
        // The returned value replaces the stored one, so immutable results must be returned as new
        // objects while collections may be mutated and returned as is.
        this.result = addIssueToResult(issue, result);
    }

    /**
     * @return the collected result.
     */
    public T getResult() {
        return result;
    }

    /**
     * This method is called to fill up the result data collected on the <i>Issue</i>
     *
     * @param issue is the Jira issue to extract from.
     * @param result is the accumulative result from <i>Issue(s)</i>. Can be initialized and returned
     *               as a new object (if it's <code>Long</code> or <code>String</code>), or the same reference for
     *               some collection object
     * @return the new <i>result</i> accumulative
     */
    protected abstract T addIssueToResult(Issue issue, T result);
}
