/*
 * Sets a default schedules limit of 30 when the plugin with key "com.belvozo.jira.exporter" is
 * enabled and no limit is stored yet. Spring calls afterPropertiesSet after construction, which
 * registers this bean with the event publisher so that onPluginStarted receives events. destroy
 * unregisters it, so no events reach a torn-down bean.
 */
package com.belvozo.jira.exporter.listener;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.belvozo.jira.exporter.service.configuration.ConfigurationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class PluginEnabledEventListener implements InitializingBean, DisposableBean {
    private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    private static final Integer SCHEDULED_MAX_ACTIVE_DEFAULT = 30;

    private final EventPublisher eventPublisher;
    private final ConfigurationService configurationService;

    public PluginEnabledEventListener(EventPublisher eventPublisher, ConfigurationService configurationService) {
        this.eventPublisher = eventPublisher;
        this.configurationService = configurationService;
    }

    @Override
    public void afterPropertiesSet() {
        eventPublisher.register(this);
    }

    @Override
    public void destroy() {
        eventPublisher.unregister(this);
    }

    @EventListener
    public void onPluginStarted(PluginEnabledEvent pluginEnabledEvent) {
        try {
            final Plugin plugin = pluginEnabledEvent.getPlugin();

            // The key comparison ignores enable events from other plugins, and the null check
            // keeps an existing limit, so enabling the plugin again never overwrites a configured
            // value.
            if ("com.belvozo.jira.exporter".equals(plugin.getKey()) && configurationService != null && configurationService.getSchedulesLimit() == null) {
                configurationService.setSchedulesLimit(SCHEDULED_MAX_ACTIVE_DEFAULT);
            }
        } catch (Exception e) {
            // Any exception is swallowed and only its message is logged, at error and again at
            // debug, so enabling the plugin is never interrupted by this handler.
            LOGGER.error(e.getMessage());
            LOGGER.debug(e.getMessage());
        }
    }
}
