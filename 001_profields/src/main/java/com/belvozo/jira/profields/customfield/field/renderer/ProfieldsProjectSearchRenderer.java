/*
 * Builds the search form and the read-only summary for a custom field whose values are project
 * keys, drawing on the permission, project and project-history services. The edit path fills the
 * Velocity parameters before it hands them to the searcher module descriptor's search template.
 * Those parameters are the projects the user may browse, the current selection and, when many
 * projects are visible, a short recent list. The view path turns stored keys into projects and
 * sets aside the ones the user cannot browse before calling the descriptor's view template. Both
 * paths read the selection from the holder entry keyed by the custom field id.
 */
package com.belvozo.jira.profields.customfield.field.renderer;

import com.atlassian.jira.bc.project.ProjectAction;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.entity.WithId;
import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.search.constants.SystemSearchConstants;
import com.atlassian.jira.issue.search.searchers.renderer.AbstractSearchRenderer;
import com.atlassian.jira.issue.search.searchers.renderer.SearchRenderer;
import com.atlassian.jira.issue.transport.FieldValuesHolder;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.plugin.customfield.CustomFieldSearcherModuleDescriptor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.template.VelocityTemplatingEngine;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserProjectHistoryManager;
import com.atlassian.jira.util.velocity.VelocityRequestContextFactory;
import com.atlassian.query.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import webwork.action.Action;

public class ProfieldsProjectSearchRenderer extends AbstractSearchRenderer
        implements SearchRenderer {

    private final CustomField field;
    private final CustomFieldSearcherModuleDescriptor customFieldSearcherModuleDescriptor;
    private final CustomFieldValueProvider customFieldValueProvider;
    private final ProjectManager projectManager;
    private final PermissionManager permissionManager;
    private final UserProjectHistoryManager userProjectHistoryManager;

    public ProfieldsProjectSearchRenderer(CustomField field,
                                          CustomFieldSearcherModuleDescriptor customFieldSearcherModuleDescriptor,
                                          CustomFieldValueProvider customFieldValueProvider,
                                          ProjectManager projectManager,
                                          PermissionManager permissionManager,
                                          VelocityRequestContextFactory velocityRequestContextFactory,
                                          ApplicationProperties applicationProperties,
                                          VelocityTemplatingEngine velocityTemplatingEngine,
                                          String searcherNameKey, UserProjectHistoryManager userProjectHistoryManager) {
        // The base renderer is given the built-in project field's search constants, but relevance
        // to a query is judged from this custom field's own clause names.
        super(velocityRequestContextFactory, applicationProperties, velocityTemplatingEngine, SystemSearchConstants.forProject(), searcherNameKey);
        this.field = field;
        this.customFieldSearcherModuleDescriptor = customFieldSearcherModuleDescriptor;
        this.customFieldValueProvider = customFieldValueProvider;
        this.projectManager = projectManager;
        this.permissionManager = permissionManager;
        this.userProjectHistoryManager = userProjectHistoryManager;
    }

    /**
     * The layout item is passed as null, and noCurrentSearchRequest is false, so the
     * single-project preselection in addParameters never happens from this path.
     */
    public String getEditHtml(ApplicationUser user, SearchContext searchContext, FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action) {
        Map<String, Object> velocityParams = getVelocityParams(user, searchContext, (FieldLayoutItem) null, fieldValuesHolder, displayParameters, action);
        addParameters(user, fieldValuesHolder, false, velocityParams);
        velocityParams.put("fieldkey", this.field.getCustomFieldType().getKey());
        return getEditHtml(searchContext, fieldValuesHolder, displayParameters, action, velocityParams);
    }

    /**
     * The searcher is shown for every user and search context.
     */
    public boolean isShown(ApplicationUser applicationUser, SearchContext searchContext) {
        return true;
    }

    public boolean isRelevantForQuery(ApplicationUser applicationUser, Query query) {
        // Relevant only when the query uses one of the custom field's clause names.
        return this.isRelevantForQuery(this.field.getClauseNames(), query);
    }

    /**
     * The descriptor's search template does the rendering, using this field and its value provider
     * with the prepared parameters.
     */
    public String getEditHtml(SearchContext searchContext, FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action, Map<String, Object> velocityParams) {
        return this.getDescriptor().getSearchHtml(this.field, this.customFieldValueProvider, searchContext, fieldValuesHolder, displayParameters, action, velocityParams);
    }

    public String getViewHtml(ApplicationUser user, SearchContext searchContext, FieldValuesHolder fieldValuesHolder, Map displayParameters, Action action) {
        Map<String, Object> velocityParams = getVelocityParams(user, searchContext, (FieldLayoutItem) null, fieldValuesHolder, displayParameters, action);
        // Keys that getProjectObjByKey cannot resolve are dropped: stored keys [A, X, B] with no
        // project X give the projects [A, B].
        Collection<Project> projects = getProjectsFromParameters(fieldValuesHolder).stream().map(e -> projectManager.getProjectObjByKey(e)).filter(p -> p != null).collect(Collectors.toList());
        if (projects != null) {
            List<Project> filteredOutProjects = new ArrayList<>();
            Iterator iterator = projects.iterator();

            // Each project the user lacks BROWSE_PROJECTS on is moved from projects to
            // filteredOutProjects. With A and B selected and only A browsable, selectedProjects
            // becomes [A] and filteredOutProjects becomes [B].
            while (iterator.hasNext()) {
                Project project = (Project) iterator.next();
                if (!this.permissionManager.hasPermission(ProjectPermissions.BROWSE_PROJECTS, project, user)) {
                    filteredOutProjects.add(project);
                    iterator.remove();
                }
            }

            // Sorting by id makes the hidden-project list independent of the order in which
            // projects were selected.
            Collections.sort(filteredOutProjects, WithId.ID_COMPARATOR);
            velocityParams.put("filteredOutProjects", filteredOutProjects);
        }

        // On this path selectedProjects holds Project objects, while addParameters stores key
        // strings under the same name.
        velocityParams.put("selectedProjects", projects);
        return this.getDescriptor().getViewHtml(this.field, this.customFieldValueProvider, searchContext, fieldValuesHolder, displayParameters, action, velocityParams);
    }

    CustomFieldSearcherModuleDescriptor getDescriptor() {
        return this.customFieldSearcherModuleDescriptor;
    }

    /**
     * Fills visibleProjects, selectedProjects and, when more than ten projects are visible,
     * recentProjects.
     */
    public void addParameters(ApplicationUser searcher, FieldValuesHolder fieldValuesHolder, boolean noCurrentSearchRequest, Map<String, Object> velocityParams) {
        Collection<Project> allProjects = this.getVisibleProjects(searcher);
        velocityParams.put("visibleProjects", allProjects);
        String singlePkey;

        // The one visible project's key is preselected only when there is no current search
        // request, the user can browse exactly one project, and the holder has no entry for this
        // field.
        if (noCurrentSearchRequest && allProjects.size() == 1 && !fieldValuesHolder.containsKey(field.getId())) {
            singlePkey = allProjects.iterator().next().getKey();
            velocityParams.put("selectedProjects", Collections.singleton(singlePkey));
        }
        else {
            List<String> selectedProjects = this.getProjectsFromParameters(fieldValuesHolder);
            // A selection made of the single value "-1" counts as no selection and yields an empty
            // list.
            if (selectedProjects != null && selectedProjects.size() == 1 && selectedProjects.get(0).equals("-1")) {
                velocityParams.put("selectedProjects", Collections.<String>emptyList());
            }
            else {
                velocityParams.put("selectedProjects", selectedProjects != null ? selectedProjects : Collections.<String>emptyList());
            }
        }

        // The recent list is added only above ten visible projects: 11 visible adds it, 10 leaves
        // the key absent.
        if (allProjects.size() > 10) {
            velocityParams.put("recentProjects", this.getRecentProjects(searcher));
        }

    }

    /**
     * Returns the values stored under the null key of this field's CustomFieldParams as a new
     * list. The result is empty when the holder has no entry for the field or the entry has no
     * values.
     */
    private List<String> getProjectsFromParameters(FieldValuesHolder fieldValuesHolder) {
        CustomFieldParams customFieldParams = (CustomFieldParams) fieldValuesHolder.get(this.field.getId());
        if (customFieldParams == null) {
            return Collections.emptyList();
        }
        else {
            Collection<String> projectKeys = customFieldParams.getValuesForNullKey();
            return projectKeys == null ? Collections.EMPTY_LIST : new ArrayList<>(projectKeys);
        }
    }

    public Collection<Project> getRecentProjects(ApplicationUser searcher) {
        // History is filtered to projects where the searcher can view issues.
        List<Project> projects = this.userProjectHistoryManager.getProjectHistoryWithPermissionChecks(ProjectAction.VIEW_ISSUES, searcher);
        // Keeps at most the first five entries: 3 in history returns all 3, 8 returns the first 5,
        // and none returns an empty list.
        return projects.subList(0, Math.min(5, projects.size()));
    }

    public Collection<Project> getVisibleProjects(ApplicationUser searcher) {
        // The projects the searcher may browse; this is the visibleProjects set in the edit form.
        return this.permissionManager.getProjects(ProjectPermissions.BROWSE_PROJECTS, searcher);
    }

}
