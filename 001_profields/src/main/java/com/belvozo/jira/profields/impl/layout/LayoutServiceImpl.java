/*
 * Manages stored layouts (AOLayout entities) and their links to projects: creating, reading,
 * updating, deleting, and associating them. Entities come from layoutMgr and are wrapped in
 * LayoutImpl, with sections filled in by viewItemService as either the full structure or the model
 * structure. Project links go through projectLayoutService, and projectManager turns project ids
 * and keys into Project objects. Write paths validate first (null, id and name rules, name
 * uniqueness, section structure), then persist the entity, then write its view-item structure.
 * Each interface method except getLayoutBuilder logs any exception and rethrows it as a
 * LayoutException, so validation failures reach callers wrapped.
 */
package com.belvozo.jira.profields.impl.layout;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.api.layout.LayoutService;
import com.belvozo.jira.profields.exception.unchecked.LayoutException;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.layout.builder.LayoutBuilder;
import com.belvozo.jira.profields.impl.layout.builder.LayoutBuilderImpl;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.impl.layout.wrapper.LayoutImpl;
import com.belvozo.jira.profields.project.layout.ProjectLayoutService;
import com.belvozo.jira.profields.validation.rule.BuilderNullRule;
import com.belvozo.jira.profields.validation.rule.IdRule;
import com.belvozo.jira.profields.validation.rule.LayoutNullRule;
import com.belvozo.jira.profields.validation.rule.NameRule;
import com.belvozo.jira.profields.validation.validate.layout.ValidatorLayout;
import com.belvozo.jira.profields.viewitem.ViewItemService;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.collections.ListUtils;
import org.apache.log4j.Logger;

public class LayoutServiceImpl implements LayoutService {

    /**
     * Message key formatted with the builder's name and description when layoutMgr.create returns
     * no entity.
     */
    private static final String I18N_EXCEPTION_LAYOUT_NO_CREATED = "com.belvozo.jira.i18n.exception.layout.create";
    /**
     * Message key formatted with the clashing name, used by both the create and the update
     * uniqueness checks.
     */
    private static final String I18N_EXCEPTION_LAYOUT_EXIST = "com.belvozo.jira.i18n.exception.layout.exist";
    /**
     * Message key formatted with the layout id when no stored entity matches it.
     */
    private static final String I18N_EXCEPTION_LAYOUT_NOT_EXIST = "com.belvozo.jira.i18n.exception.layout.not.exist";

    private static final String I18N_EXCEPTION_PROJECT_NULL = "com.belvozo.jira.i18n.exception.project.null";
    /**
     * Message key formatted with the project key when projectManager cannot resolve that key.
     */
    private static final String I18N_EXCEPTION_PROJECT_NOT_EXIST = "com.belvozo.jira.i18n.exception.project.exist";

    private static final Logger LOGGER = Logger.getLogger(LayoutServiceImpl.class);
    private final I18nHelper i18nHelper;
    private final ProjectManager projectManager;
    private final LayoutMgr layoutMgr;
    private final ProjectLayoutService projectLayoutService;
    private final ViewItemService viewItemService;
    private final IdRule idRule;
    private final BuilderNullRule builderNullRule;
    private final LayoutNullRule layoutNullRule;
    private final NameRule nameRule;


    public LayoutServiceImpl(final I18nHelper i18nHelper, final ProjectManager projectManager, final LayoutMgr layoutMgr, final ProjectLayoutService projectLayoutService, final ViewItemService viewItemService, final IdRule idRule, final BuilderNullRule builderNullRule, final LayoutNullRule layoutNullRule, final NameRule nameRule) {
        this.i18nHelper = i18nHelper;
        this.projectManager = projectManager;
        this.layoutMgr = layoutMgr;
        this.projectLayoutService = projectLayoutService;
        this.viewItemService = viewItemService;
        this.idRule = idRule;
        this.builderNullRule = builderNullRule;
        this.layoutNullRule = layoutNullRule;
        this.nameRule = nameRule;
    }

    @Override
    public LayoutBuilder getLayoutBuilder() {
        return new LayoutBuilderImpl();
    }

    @Override
    public Layout create(final com.belvozo.jira.profields.api.layout.LayoutBuilder layoutBuilder) {
        // The entity is persisted first, then the wrapper gets the builder's sections, then
        // createStructure writes the view items for the new layout.
        try {
            AOLayout entity = createEntity((LayoutBuilder) layoutBuilder);
            Layout layout = new LayoutImpl(entity);
            layout.setSections(layoutBuilder.getSections());
            viewItemService.createStructure(layout);
            return layout;
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public List<com.belvozo.jira.profields.api.layout.Layout> get() {
        try {
            List<com.belvozo.jira.profields.api.layout.Layout> listResult = new ArrayList<>();
            // layoutMgr.fill adds one element per stored entity, built by the transformer; here
            // each becomes a Layout with its full section structure.
            layoutMgr.fill(listResult, this::createLayoutWithStructure);
            return listResult;
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public Layout get(Integer id) {
        try {
            return get(id, this::createLayoutWithStructure);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    /**
     * Not wrapped in try/catch, so rule failures propagate unwrapped. A missing id gives null
     * rather than an exception, and the function decides whether the full or model structure is
     * loaded.
     */
    public Layout get(Integer id, Function<AOLayout, Layout> createLayout) {
        idRule.validateWithException(id);
        AOLayout layout = layoutMgr.get(id);
        return null == layout ? null : createLayout.apply(layout);
    }

    @Override
    public Layout getByName(final String name) {
        try {
            nameRule.validateWithException(name);
            AOLayout layout = layoutMgr.getByName(name);
            // Gives null when no layout has this name.
            return null == layout ? null : createLayoutWithStructure(layout);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public Layout getByProject(final Project project) {
        try {
            validateProject(project);
            // completeLayoutWithStructure passes a null through, so a project with no layout
            // yields null.
            return completeLayoutWithStructure(projectLayoutService.getLayout(project));
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public List<Project> getProjects(com.belvozo.jira.profields.api.layout.Layout layout) {
        try {
            // Checks that the layout is non-null, has a valid id, and still exists in storage
            // before its projects are looked up.
            validateExistLayout((Layout) layout);
            return projectLayoutService.getProjects((Layout) layout);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public List<Project> getAvailableProjects() {
        try {
            final List<Project> listAllProject = projectManager.getProjectObjects();
            // With no projects at all there is nothing to filter, so an empty list is returned
            // without querying layout links.
            if (listAllProject == null || listAllProject.isEmpty())
                return new ArrayList<>();
            final List<Project> listUsedProject = getUnavailableProjects();
            // Returns the projects that have no layout link. For example, all projects [A, B, C]
            // with B linked gives [A, C].
            return ListUtils.removeAll(listAllProject, listUsedProject);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public List<Project> getUnavailableProjects() {
        try {
            final List<Project> listProjects = new ArrayList<>();
            // Each stored project-layout link is mapped to its Project through the link's project
            // id.
            projectLayoutService.fillByUsedProjects(listProjects, entity -> projectManager.getProjectObj(entity.getProjectId()));
            return listProjects;
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public void update(com.belvozo.jira.profields.api.layout.Layout layout) {
        try {
            // Runs the existence check before updateLayout's own validation and save.
            validateExistLayout((Layout) layout);
            updateLayout((Layout) layout);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public void delete(com.belvozo.jira.profields.api.layout.Layout layout) {
        try {
            // Only the null rule is applied here, not the id or existence checks. The view-item
            // structure is removed before the entity itself is deleted.
            layoutNullRule.validateWithException((Layout) layout);
            viewItemService.deleteStructure((Layout) layout);
            layoutMgr.delete(((Layout) layout).getEntity());
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public void associateToProject(com.belvozo.jira.profields.api.layout.Layout layout, Long projectId) {
        try {
            // Requires a non-null, stored layout; projectId is handed to projectLayoutService as
            // given.
            validateLayoutForAssociation((Layout) layout);
            projectLayoutService.associateProject(projectId, (Layout) layout);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    @Override
    public void disassociateToProject(com.belvozo.jira.profields.api.layout.Layout layout, Long projectId) {
        try {
            validateLayoutForAssociation((Layout) layout);
            projectLayoutService.disassociateProject(projectId, (Layout) layout);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex);
        }
    }

    /**
     * Like the list form of get, but the caller supplies the transformer. The message is copied
     * into the LayoutException.
     */
    public <D> void fill(final List<D> listResult, final Function<AOLayout, ? extends D> transformer) {
        try {
            layoutMgr.fill(listResult, transformer);
        } catch (final Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new LayoutException(ex.getMessage(), ex);
        }
    }

    /**
     * Public and unwrapped, so failures propagate as thrown. Validation runs in order (validator,
     * name uniqueness, sections) before anything is saved, then the entity is saved and the
     * structure is written.
     */
    public void updateLayout(final Layout layout) {
        getValidatorLayout().validate(layout);
        validateExistNameForUpdate(layout.getName(), layout);
        viewItemService.validateStructure(layout.getSections());
        layoutMgr.save(layout.getEntity());
        viewItemService.createStructure(layout);
    }

    public Layout createLayoutWithStructure(final AOLayout entity) {
        // Loads the full structure through getStructure. createLayoutWithModelStructure differs
        // only in using getStructureForModel.
        return createLayoutWithStructure(entity, layout -> viewItemService.getStructure(layout));
    }

    /**
     * Mutates and returns the same instance rather than building a new wrapper.
     */
    public Layout completeLayoutWithStructure(final Layout layout) {
        if (null == layout)
            return null;
        layout.setSections(viewItemService.getStructure(layout));
        return layout;
    }

    public Layout completeLayoutWithModelStructure(final Layout layout) {
        if (null == layout)
            return null;
        layout.setSections(viewItemService.getStructureForModel(layout));
        return layout;
    }

    public Layout createLayoutWithModelStructure(final AOLayout entity) {
        return createLayoutWithStructure(entity, layout -> viewItemService.getStructureForModel(layout));
    }

    /**
     * Shared by both create variants. A null entity gives null, and the structure function
     * receives the wrapper so it can read the layout's id.
     */
    private Layout createLayoutWithStructure(final AOLayout entity, final Function<Layout, List<SectionViewItem>> createStructure) {
        if (null == entity)
            return null;
        Layout layout = new LayoutImpl(entity);
        layout.setSections(createStructure.apply(layout));
        return layout;
    }

    /**
     * If layoutMgr.create returns null, validateCreateEntity throws a ValidationException naming
     * the builder's name and description.
     */
    private AOLayout createEntity(final LayoutBuilder layoutBuilder) {
        validateBuilder(layoutBuilder);
        final AOLayout entity = layoutMgr.create(layoutBuilder.getName(), layoutBuilder.getDescription());
        validateCreateEntity(entity, layoutBuilder);
        return entity;
    }

    private void validateBuilder(LayoutBuilder layoutBuilder) {
        // The null check comes first because the following steps call methods on the builder.
        builderNullRule.validateWithException(layoutBuilder);
        layoutBuilder.validate();
        validateExistNameForCreate(layoutBuilder.getName());
        viewItemService.validateStructure(layoutBuilder.getSections());
    }

    private void validateCreateEntity(final AOLayout entity, final LayoutBuilder builder) {
        if (null == entity)
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_NO_CREATED, builder.getName(), builder.getDescription()));
    }

    private void validateExistNameForCreate(String name) {
        // createValidationExceptionForExistedName always throws, so a taken name ends creation
        // here.
        if (layoutMgr.nameExist(name))
            createValidationExceptionForExistedName(name);
    }

    private void validateExistLayout(final Layout layout) {
        layoutNullRule.validateWithException(layout);
        idRule.validateWithException(layout.getId());
        validateIfExistLayout(layout);
    }

    private ValidatorLayout getValidatorLayout() {
        // The validator is fetched from OSGi on each call instead of being injected through the
        // constructor.
        return ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorLayout.class);
    }

    private void validateExistNameForUpdate(final String name, final Layout layout) {
        final AOLayout entity = layoutMgr.getByName(name);
        // A name is treated as taken only when it belongs to a different entity. For example,
        // layout 5 renamed to "Main" passes if getByName returns entity 5, and fails if it returns
        // entity 7.
        final boolean exist = entity != null && entity.getID() != layout.getId().intValue();
        if (exist)
            createValidationExceptionForExistedName(name);
    }

    /**
     * Builds and throws; it never returns normally.
     */
    private void createValidationExceptionForExistedName(String name) {
        throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_EXIST, name));
    }

    /**
     * Same checks as validateExistLayout: non-null, valid id, and present in storage.
     */
    private void validateLayoutForAssociation(final Layout layout) {
        layoutNullRule.validateWithException(layout);
        idRule.validateWithException(layout.getId());
        validateIfExistLayout(layout);
    }

    private void validateIfExistLayout(final Layout layout) {
        // Reloads by id, so a wrapper whose entity has since been deleted fails here.
        AOLayout entityLayout = layoutMgr.get(layout.getId());
        if (entityLayout == null)
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_LAYOUT_NOT_EXIST, layout.getId()));
    }

    private void validateProject(final Project project) {
        // A null project gives a ValidationException. A project whose key no longer resolves gives
        // a NotFoundException. The calling method wraps both in a LayoutException.
        if (null == project)
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_NULL));
        if (projectManager.getProjectObjByKey(project.getKey()) == null)
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_PROJECT_NOT_EXIST, project.getKey()));
    }
}
