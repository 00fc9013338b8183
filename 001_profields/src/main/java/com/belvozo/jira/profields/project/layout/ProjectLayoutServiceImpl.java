/*
 * Manages the link between Jira projects and layouts, stored as AOProjectLayout rows through
 * ProjectLayoutMgr. Every overridden method runs its work in a try block that logs any exception
 * and rethrows it wrapped in a LayoutException, so ValidationExceptions from the private checks
 * reach callers wrapped. Association resolves the project through ProjectManager, checks that the
 * same pair is absent and that the project has no layout at all, then creates the row. Lookup and
 * fill methods read rows back and turn them into projects or layouts. Error messages are built
 * from the I18nHelper keys declared below.
 */
package com.belvozo.jira.profields.project.layout;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectlayout.AOProjectLayout;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;
import com.belvozo.jira.profields.exception.unchecked.LayoutException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.impl.layout.wrapper.LayoutImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class ProjectLayoutServiceImpl implements ProjectLayoutService {

    private static final String I18N_EXCEPTION_PROJECT_NOT_EXIST =
            "com.belvozo.jira.i18n.exception.project.not.exist";
    private static final String I18N_EXCEPTION_LAYOUT_PROJECT_NO_CREATED =
            "com.belvozo.jira.i18n.exception.layout.project.not.create";
    private static final String I18N_EXCEPTION_LAYOUT_PROJECT_EXIST =
            "com.belvozo.jira.i18n.exception.layout.project.exist";
    private static final String I18N_EXCEPTION_LAYOUT_PROJECT_NO_EXIST =
            "com.belvozo.jira.i18n.exception.layout.project.not.exist";
    private static final String I18N_EXCEPTION_LAYOUT_NULL =
            "com.belvozo.jira.i18n.exception.layout.null";
    private static final String I18N_EXCEPTION_PROJECT_NULL =
            "com.belvozo.jira.i18n.exception.project.id.null";
    private static final String I18N_EXCEPTION_PROJECT_IN_USED =
            "com.belvozo.jira.i18n.exception.layout.project.used";

    private static final Logger LOGGER = Logger.getLogger(ProjectLayoutServiceImpl.class);

    private I18nHelper i18nHelper;
    private ProjectManager projectManager;
    private ProjectLayoutMgr projectLayoutMgr;

    public ProjectLayoutServiceImpl(I18nHelper i18nHelper, ProjectManager projectManager,
        ProjectLayoutMgr projectLayoutMgr) {
        this.i18nHelper = i18nHelper;
        this.projectLayoutMgr = projectLayoutMgr;
        this.projectManager = projectManager;

    }

    /**
     * The id is first resolved to a Project, and a null result raises the not-exist error before
     * any row is read. createProjectLayout then limits each project to a single layout.
     */
    @Override
    public void associateProject(Long idProject, Layout layout) {
        try {
            Project project = projectManager.getProjectObj(idProject);
            validateProject(idProject, project);
            createProjectLayout(project, layout);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    /**
     * The row for this exact project and layout pair must already exist, otherwise a
     * ValidationException names the project id, layout id and layout name. Only a found row is
     * deleted.
     */
    @Override
    public void disassociateProject(Long idProject, Layout layout) {
        try {
            validateIdProject(idProject);
            validateLayout(layout);
            AOProjectLayout projectLayout = projectLayoutMgr.get(idProject, layout.getEntity());
            validateIfExistsProjectLayout(idProject, layout, projectLayout);
            projectLayoutMgr.delete(projectLayout);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public void disassociateAllProject(Layout layout) {
        try {
            validateLayout(layout);
            // The rows returned by getByLayout for the layout's entity are passed straight to
            // delete, so every project linked to this layout is unlinked in one call.
            projectLayoutMgr.delete(projectLayoutMgr.getByLayout(layout.getEntity()));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public void disassociateAllLayout(Long idProject) {
        try {
            validateIdProject(idProject);
            // Removes every row of the project, whichever layouts they point to.
            projectLayoutMgr.delete(projectLayoutMgr.getByProject(idProject));
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }


    @Override
    public List<Project> getProjects(Layout layout) {
        try {
            List<Project> listProjects = new ArrayList<>();
            // getProjectById is the transformer, so each row is turned into a Project through
            // ProjectManager. A LayoutException thrown by fillByLayout is wrapped again in a new
            // LayoutException here.
            fillByLayout(listProjects, layout, this::getProjectById);
            return listProjects;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public Layout getLayout(Project project) {
        try {
            // A null project fails here with a NullPointerException, which the catch block wraps
            // in a LayoutException.
            AOProjectLayout layouts[] = projectLayoutMgr.getByProject(project.getId());
            if (layouts.length <= 0) {
                return null;
            }
            // Only the first row is read. associateProject refuses a second layout for a project,
            // so rows created through this service leave at most one row per project.
            return new LayoutImpl(layouts[0].getLayout());
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public <D> void fillByUsedProjects(List<D> listResult,
            Function<AOProjectLayout, ? extends D> transformer) {
        try {
            // No validation is done here. The manager fills the list from all association rows.
            projectLayoutMgr.fill(listResult, transformer);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public <D> void fillByLayout(List<D> listResult, Layout layout,
            Function<AOProjectLayout, ? extends D> transformer) {
        try {
            validateLayout(layout);
            // The layout is matched by its id here, while the other methods pass
            // layout.getEntity() to the manager.
            projectLayoutMgr.fillByLayout(listResult, layout.getId(), transformer);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    /**
     * A row without a project id maps to null instead of calling ProjectManager.
     */
    private Project getProjectById(AOProjectLayout entity) {
        Long projectId = entity.getProjectId();
        if (projectId == null) {
            return null;
        }
        return projectManager.getProjectObj(projectId);
    }

    /**
     * The pair check runs before the any-layout check so that re-adding the same pair gives the
     * more specific message. For example, if project 10 is already linked to layout A, linking A
     * again fails with the already-exists message, and linking B fails with the project-in-use
     * message.
     */
    private void createProjectLayout(Project project, Layout layout) {
        validateIfNotExistsProjectLayout(project.getId(), layout);
        validateNoUsedProject(project.getId());

        AOProjectLayout projectLayout = projectLayoutMgr.create(project.getId(), layout.getEntity());
        // A null row from create is reported as a not-created error.
        validateCreateProjectLayout(project, layout, projectLayout);
    }

    private void validateCreateProjectLayout(Project project, Layout layout,
            AOProjectLayout projectLayout) {
        if (projectLayout == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_PROJECT_NO_CREATED, project.getId(), 
                    layout.getId(), layout.getName()));
        }
    }

    private void validateIfNotExistsProjectLayout(Long idProject, Layout layout) {
        AOProjectLayout projectLayout = projectLayoutMgr.get(idProject, layout.getEntity());
        if (projectLayout != null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_PROJECT_EXIST, idProject, 
                    layout.getId(), layout.getName()));
        }
    }

    private void validateIfExistsProjectLayout(Long idProject, Layout layout,
            AOProjectLayout projectLayout) {
        if (projectLayout == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_PROJECT_NO_EXIST,
                    idProject, layout.getId(), layout.getName()));
        }
    }


    private void validateProject(Long idProject, Project project) {
        if (project == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_NOT_EXIST,
                    String.valueOf(idProject)));
        }

    }

    private void validateIdProject(Long idProject) {
        if (idProject == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_NULL));
        }
    }

    private void validateLayout(Layout layout) {
        if (layout == null) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_NULL));
        }
    }

    /**
     * Validate that the project is not already associated with any layout.
     * 
     * @param idProject
     */
    private void validateNoUsedProject(Long idProject) {
        AOProjectLayout[] projectLayouts = projectLayoutMgr.getByProject(idProject);
        // A null array from the manager counts as no association, the same as an empty one.
        boolean isUsed = projectLayouts != null && projectLayouts.length > 0;
        if (isUsed) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_IN_USED, String.valueOf(idProject)));
        }
    }

}
