/*
 * Exposes a layout for XML output. It reads id, name, description and sections from a wrapped
 * Layout, and loads the layout's projects only when the expand string asks for them. Projects are
 * resolved once, in the constructor: from the projects attached to the stored entity, or through
 * ProjectLayoutMgr when that array is null or empty. The result is then filtered down to the
 * projects the logged-in user may view. The layout getters read through getLayoutValue, so they
 * return null instead of failing when no layout is set.
 */
package com.belvozo.jira.profields.model.layout.out;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;
import com.belvozo.jira.profields.api.permission.PermissionService;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.impl.layout.wrapper.LayoutImpl;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Represent a layout: its id, name, description, projects (when expanded)
 * and the structure of sections.
 */
@XmlRootElement
public class LayoutModelImpl implements LayoutModel {

    // Expand tags
    public static final String EXPAND_TAG_PROJECT = "projects";

    private Layout layout;
    /**
     * Overwritten in the constructor: it ends up null, not this empty list, when projects are not
     * expanded.
     */
    private List<ProjectModel> projects = new ArrayList<>();

    public LayoutModelImpl(AOLayout layout, String expand) {
        this(new LayoutImpl(layout), expand);
    }

    public LayoutModelImpl(Layout layout, String expand) {
        this.layout = layout;

        // Runs after the layout field is assigned, because the project lookup reads the layout's
        // entity and id.
        completeModel(expand);
    }

    @Override
    @XmlElement(name = "id")
    public Integer getId() {
        return getLayoutValue(Layout::getId);
    }

    @Override
    @XmlElement(name = "name")
    public String getName() {
        return getLayoutValue(Layout::getName);
    }

    @Override
    @XmlElement(name = "description")
    public String getDescription() {
        return getLayoutValue(Layout::getDescription);
    }

    @Override
    @XmlElement(name = "projects")
    public List<ProjectModel> getProjects() {
        return projects;
    }

    @Override
    @XmlElement(name = "sections")
    public List<? extends SectionViewItem> getStructure() {
        List<? extends SectionViewItem> sections = getLayoutValue(Layout::getSections);
        // A missing or empty section list comes back as a fresh empty list, so the sections
        // element is never null.
        return sections != null && !sections.isEmpty() ? sections : new ArrayList<>();
    }

    private void completeModel(String expand) {
        fillProjectInModel(expand);
    }

    private void fillProjectInModel(String expand) {
        projects = UtilsModel.hasExpand(expand, EXPAND_TAG_PROJECT) ? getProjectsInLayout() : null;
    }

    private List<ProjectModel> getProjectsInLayout() {
        AOProjectLayout[] projectLayout = layout.getEntity().getProjects();

        // An entity with no linked projects falls back to a lookup by layout id through
        // ProjectLayoutMgr. Both paths build one ProjectModel per project id.
        List<ProjectModel> projects = projectLayout != null && projectLayout.length > 0 ?
                getProjectModel(projectLayout) : getProjectModel(layout.getId());

        return removeProjectsWithoutPermissions(projects);
    }

    private List<ProjectModel> getProjectModel(AOProjectLayout[] projectLayouts) {
        return Stream.of(projectLayouts)
                .map(AOProjectLayout::getProjectId)
                .map(id -> new ProjectModel(id, "avatar"))
                .collect(Collectors.toList());
    }

    private List<ProjectModel> getProjectModel(Integer layoutId) {
        ProjectLayoutMgr  projectLayoutMgr = ComponentAccessor
                .getOSGiComponentInstanceOfType(ProjectLayoutMgr.class);

        List<ProjectModel> listProjectModel = new ArrayList<>();
        // The empty list is handed to fillByLayout together with a mapper from each project-layout
        // entity to a ProjectModel, and is returned afterwards.
        projectLayoutMgr.fillByLayout(listProjectModel, layoutId,
                entity -> new ProjectModel(entity.getProjectId() , "avatar"));
        return listProjectModel;
    }

    private <T> T getLayoutValue(Function<Layout, T> getter) {
        return layout == null ? null : getter.apply(layout);
    }

    /** Removes the projects for which:
     * <ul>
     * <li>the current user does not have view permission</li>
     * </ul>
     */
    private List<ProjectModel> removeProjectsWithoutPermissions(List<ProjectModel> projects) {
        // Filters in place with removeIf, so the list built by getProjectsInLayout is itself
        // shortened. The user is fetched once and checked against each project, and a null or
        // empty list is returned unchanged.
        if (projects != null && projects.size() > 0) {
            ApplicationUser user = getJiraAuthenticationContext().getLoggedInUser();
            projects.removeIf(project -> !getPermissionService().hasViewPermission(user, project));
        }
        return projects;
    }


    private JiraAuthenticationContext getJiraAuthenticationContext() {
        return ComponentAccessor.getJiraAuthenticationContext();
    }

    private PermissionService getPermissionService() {
        return ComponentAccessor.getOSGiComponentInstanceOfType(PermissionService.class);
    }

}
