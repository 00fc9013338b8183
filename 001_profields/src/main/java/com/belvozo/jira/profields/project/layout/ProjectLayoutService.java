package com.belvozo.jira.profields.project.layout;

import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;

import java.util.List;
import java.util.function.Function;

/**
 * This component controls the relation between projects and layouts
 * 
 */
public interface ProjectLayoutService {

    /**
     * Add layout association to a project.
     * @param idProject Id Project
     * @param layout
     */
    void associateProject(Long idProject, Layout layout);

    /**
     * Delete the association between a project and the given layout
     * @param idProject Id Project
     * @param layout
     */
    void disassociateProject(Long idProject, Layout layout);

    /**
     * Delete all project associations of a layout
     * @param layout
     */
    void disassociateAllProject(Layout layout);


    /**
     * Delete all layout associations of a project.
     * 
     */
    void disassociateAllLayout(Long idProject);

    /**
     * Project List related with layout information.
     * @return list project
     */
    List<Project> getProjects(Layout layout);

    /**
     * Get Layout related with project information.
     * @return Layout
     */
    Layout getLayout(Project project);


    /**
     * Add all Projects to list
     * @param listResult
     * @param transformer
     */
    <D> void fillByUsedProjects(List<D> listResult,
            Function<AOProjectLayout, ? extends D> transformer);

    /**
     * Add all project associations of the layout to list
     * @param listResult
     * @param layout
     * @param transformer
     */
    <D> void fillByLayout(List<D> listResult, Layout layout,
            Function<AOProjectLayout, ? extends D> transformer);

}
