package com.belvozo.jira.profields.listener;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.event.ProjectCreatedEvent;
import com.atlassian.jira.event.ProjectDeletedEvent;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.belvozo.jira.profields.api.configuration.ConfigurationService;
import com.belvozo.jira.profields.api.layout.LayoutService;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.project.extra.ProjectExtraService;
import com.belvozo.jira.profields.project.layout.ProjectLayoutService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Listener to register all the events when a Project is created or deleted.
 *
 */
public class ProjectEventListener implements InitializingBean, DisposableBean {

    /** The log. */
    private static final Logger log = Logger.getLogger(ProjectEventListener.class);

    /** The event publisher. */
    private final EventPublisher eventPublisher;

    /** The project manager. */
    private final ProjectManager projectManager;

    /** The project extra service. */
    private final ProjectExtraService projectExtraService;

    /** The project layout service */
    private final ProjectLayoutService projectLayoutService;

    /**
     * The configuration service
     */
    private final ConfigurationService configurationService;

    /**
     * The layout service
     */
    private final LayoutService layoutService;

    /**
     * Instantiates a new project event listener.
     *
     * @param eventPublisher the event publisher
     * @param projectManager
     * @param projectExtraService
     * @param projectLayoutService
     * @param configurationService
     * @param layoutService
     */
    public ProjectEventListener(EventPublisher eventPublisher, ProjectManager projectManager, ProjectExtraService projectExtraService,
                                ProjectLayoutService projectLayoutService, ConfigurationService configurationService, LayoutService layoutService) {
        this.eventPublisher = eventPublisher;
        this.projectManager = projectManager;
        this.projectExtraService = projectExtraService;
        this.projectLayoutService = projectLayoutService;
        this.configurationService = configurationService;
        this.layoutService = layoutService;
    }

    /**
     * Called when the class is being loaded.
     */
    public void afterPropertiesSet() throws Exception {
        // Without this registration neither project handler is ever called.
        eventPublisher.register(this);
    }

    /**
     * Called when the class is being unloaded.
     */
    public void destroy() throws Exception {
        eventPublisher.unregister(this);
    }

    /**
     * On project created event.
     *
     * @param projectCreatedEvent the event we have been listening for
     */
    @EventListener
    public void onProjectCreatedEvent(ProjectCreatedEvent projectCreatedEvent) {

        try {

            // The project is fetched by id before any work; projectExtraService.create then
            // receives it even if the lookup returns null.
            Long createdProjectId = projectCreatedEvent.getId();
            Project createrProject = projectManager.getProjectObj(createdProjectId);

            //Associate layout if there is a default layout
            Integer defaultLayout = configurationService.getDefaultLayout();

            if (defaultLayout != null) {
                // The cast assumes layoutService returns the Layout wrapper type; any other type
                // throws and is caught below, which also skips the extra-data creation.
                projectLayoutService.associateProject(createdProjectId, (Layout) layoutService.get(defaultLayout));
            }

            // Runs after layout association, so a failure there leaves the project without its
            // extra data.
            projectExtraService.create(createrProject);

        } catch (Exception ex) {

            // Failures are logged and swallowed so project creation itself is not interrupted.
            log.error("Error while saving project creation date", ex);
        }
    }

    /**
     * On project delete event.
     *
     * @param projectDeletedEvent the event we have been listening for
     */
    @EventListener
    public void onProjectDeleteEvent(ProjectDeletedEvent projectDeletedEvent) {

        try {
            // Removes every layout association for the deleted project so no rows point at a
            // missing project.
            projectLayoutService.disassociateAllLayout(projectDeletedEvent.getProject().getId());
        } catch (Exception ex) {
            log.error("Error while deleting project from scheme table", ex);
        }
    }
}
