// Part of the stand-in for Jira: host implementation of SearchService (JQL over the host data's issues), SearchRequestService and SearchRequestManager (saved filters).
package standin.jira;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import standin.data.HostData;

/** Runs JQL (see Jql) over the issues of the projects the searcher may browse; saved filters of the host data. */
public class Search implements SearchService, SearchRequestService, SearchRequestManager {

    private final HostData data;
    private final PermissionManager permissionManager;
    private final Fields fields;

    public Search(HostData data, PermissionManager permissionManager, Fields fields) {
        this.data = data;
        this.permissionManager = permissionManager;
        this.fields = fields;
    }

    public ParseResult parseQuery(ApplicationUser searcher, String query) {
        try {
            Jql.parse(data, fields, query, searcher == null ? null : searcher.getName());
            // The query returned holds only the query string, with a null where clause, unlike
            // Jira, whose parse result carries the parsed clause tree; search and searchCount
            // parse the string again through Jql.
            return new ParseResult(new QueryImpl(null, query == null ? "" : query), null);
        } catch (IllegalArgumentException e) {
            return new ParseResult(null, Collections.singletonList(e.getMessage()));
        }
    }

    /** The page the pager asks for (max below 0: all) and the number of all matches. */
    public SearchResults search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException {
        List<HostData.Issue> found = find(searcher, query);
        int start = pager == null ? 0 : Math.min(pager.getStart(), found.size());
        int end = pager == null || pager.getMax() < 0 ? found.size() : Math.min(found.size(), start + pager.getMax());
        List<Issue> page = found.subList(start, end).stream().map(i -> new HostIssue(data, i)).collect(Collectors.toList());
        return new SearchResults(page, found.size());
    }

    public long searchCount(ApplicationUser searcher, Query query) throws SearchException {
        return find(searcher, query).size();
    }

    private List<HostData.Issue> find(ApplicationUser searcher, Query query) throws SearchException {
        Jql jql;
        try {
            jql = Jql.parse(data, fields, query == null ? "" : query.getQueryString(), searcher == null ? null : searcher.getName());
        } catch (IllegalArgumentException e) {
            throw new SearchException(e.getMessage());
        }
        List<Long> browsable = permissionManager.getProjects(ProjectPermissions.BROWSE_PROJECTS, searcher).stream()
                .map(p -> p.getId()).collect(Collectors.toList());
        return jql.run(data.issues.stream().filter(i -> {
            HostData.Project project = data.project(i.project);
            return project != null && browsable.contains(project.id);
        }).collect(Collectors.toList()));
    }

    private boolean visible(HostData.Filter filter, ApplicationUser user) {
        return filter.shared || user != null && data.isUser(filter.owner, user.getKey());
    }

    private List<SearchRequest> filters(java.util.function.Predicate<HostData.Filter> test) {
        return data.filters.stream().filter(test).map(Values.Filter::new).collect(Collectors.toList());
    }

    public Collection<SearchRequest> getFavouriteFilters(ApplicationUser user) {
        return user == null ? Collections.emptyList()
                : filters(f -> visible(f, user) && f.favourites.stream().anyMatch(u -> data.isUser(u, user.getKey())));
    }

    public Collection<SearchRequest> getOwnedFilters(ApplicationUser user) {
        return user == null ? Collections.emptyList() : filters(f -> data.isUser(f.owner, user.getKey()));
    }

    /** The filter if the context's user may see it; else null, with an error in the context. */
    public SearchRequest getFilter(JiraServiceContext serviceContext, Long filterId) {
        SearchRequest filter = getSearchRequestById(serviceContext == null ? null : serviceContext.getLoggedInUser(), filterId);
        if (filter == null && serviceContext != null) {
            serviceContext.getErrorCollection().addErrorMessage("The selected filter is not available to you, perhaps it has been deleted or had its permissions changed.");
        }
        return filter;
    }

    public SearchRequest getSearchRequestById(ApplicationUser user, Long id) {
        HostData.Filter filter = id == null ? null : HostData.find(data.filters, f -> id.equals(f.id));
        return filter == null || !visible(filter, user) ? null : new Values.Filter(filter);
    }
}
