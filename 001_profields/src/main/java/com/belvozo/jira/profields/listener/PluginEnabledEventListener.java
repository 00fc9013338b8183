package com.belvozo.jira.profields.listener;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.belvozo.jira.profields.impl.permission.type.global.GlobalPermissionService;
import com.belvozo.jira.profields.impl.permission.type.project.ProjectPermissionService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Listener to register all the events when the plug in is started.
 *
 */
public class PluginEnabledEventListener implements InitializingBean, DisposableBean {

    /** The Constant logger. */
    private static final Logger LOGGER = Logger.getLogger(PluginEnabledEventListener.class);

    /** The event publisher. */
    private final EventPublisher eventPublisher;

    /** The project permission service. */
    private final ProjectPermissionService projectPermissionService;

    /** The global permission service. */
    private final GlobalPermissionService globalpermissionService;

    /**
     * Instantiates a new plugin enabled event listener.
     *
     * @param eventPublisher the event publisher
     * @param projectPermissionService the project permission service
     * @param globalPermissionService the global permission service
     */
    public PluginEnabledEventListener(EventPublisher eventPublisher,
            ProjectPermissionService projectPermissionService, 
            GlobalPermissionService globalPermissionService) {
        this.eventPublisher = eventPublisher;
        this.projectPermissionService = projectPermissionService;
        this.globalpermissionService = globalPermissionService;
    }

    /**
     * Called when the class is being loaded.
     */
    public void afterPropertiesSet() throws Exception {
        // Registration at bean start-up is what makes onPluginStarted receive events; without it
        // the permissions are never initialized.
        eventPublisher.register(this);
    }

    /**
     * Called when the class is being unloaded.
     */
    public void destroy() throws Exception {
        // Unregistering on shutdown stops a disposed bean from still receiving events.
        eventPublisher.unregister(this);
    }

    /**
     * Called when the plugin has been enabled.
     * @param pluginEnabledEvent the thing we're listening for
     */
    @EventListener
    public void onPluginStarted(PluginEnabledEvent pluginEnabledEvent) {
        try {
            Plugin plugin = pluginEnabledEvent.getPlugin();
            // Every plugin enable fires this event; only this plugin's own key triggers the setup.
            if ("com.belvozo.jira.profields".equals(plugin.getKey())) {
                // Global permission is set up before the project permission schemes; an exception
                // in the first skips the second.
                globalpermissionService.initializePermission();
                projectPermissionService.initializePermissionSchemes();
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed so a failure here does not disturb the enabling of
            // the plugin.
            LOGGER.error("Error while saving permission schema about Profields: " + ex.getMessage(), ex);
        }
    }
}
