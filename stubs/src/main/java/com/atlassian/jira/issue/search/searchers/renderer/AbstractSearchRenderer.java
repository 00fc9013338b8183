// Stand-in for Jira's AbstractSearchRenderer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.search.searchers.renderer;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.search.constants.SimpleFieldSearchConstants;
import com.atlassian.jira.issue.transport.FieldValuesHolder;
import com.atlassian.jira.template.VelocityTemplatingEngine;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.query.Query;
import com.atlassian.query.clause.Clause;

import java.util.HashMap;
import java.util.Map;

import webwork.action.Action;

/** Base of the search form renderers. */
public abstract class AbstractSearchRenderer implements SearchRenderer {

    private final String searcherNameKey;

    /**
     * Only searcherNameKey is kept and the other arguments are ignored, whereas Jira's renderer
     * keeps them to render its Velocity templates.
     */
    public AbstractSearchRenderer(VelocityRequestContextFactory velocityRequestContextFactory, ApplicationProperties applicationProperties,
                                  VelocityTemplatingEngine templatingEngine, SimpleFieldSearchConstants searchConstants, String searcherNameKey) {
        this.searcherNameKey = searcherNameKey;
    }

    /** The parameters every search template gets; callers add their own to the returned mutable map. */
    public Map<String, Object> getVelocityParams(ApplicationUser searcher, SearchContext searchContext, FieldLayoutItem fieldLayoutItem,
                                                 FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action) {
        Map<String, Object> params = new HashMap<>();
        params.put("searcher", searcher);
        params.put("searchContext", searchContext);
        params.put("fieldLayoutItem", fieldLayoutItem);
        params.put("fieldValuesHolder", fieldValuesHolder);
        params.put("displayParameters", displayParameters);
        params.put("action", action);
        params.put("searcherNameKey", searcherNameKey);
        return params;
    }

    /** True when a clause of the query uses one of the given names. */
    protected boolean isRelevantForQuery(ClauseNames clauseNames, Query query) {
        return query != null && clauseNames != null && uses(query.getWhereClause(), clauseNames);
    }

    private static boolean uses(Clause clause, ClauseNames clauseNames) {
        if (clause == null) {
            return false;
        }
        if (clause.getName() != null && clauseNames.getJqlFieldNames().contains(clause.getName())) {
            return true;
        }
        for (Clause child : clause.getClauses()) {
            if (uses(child, clauseNames)) {
                return true;
            }
        }
        return false;
    }
}
