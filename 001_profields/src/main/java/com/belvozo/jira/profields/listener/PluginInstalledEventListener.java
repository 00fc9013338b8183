package com.belvozo.jira.profields.listener;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;
import com.belvozo.jira.profields.datacenter.ReindexClusterMessageConsumer;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Listener to register all the events when the plug is installed.
 *
 */
public class PluginInstalledEventListener implements InitializingBean, DisposableBean {

    /** The log. */
    private static final Logger log = Logger.getLogger(PluginInstalledEventListener.class);

    /** The event publisher. */
    private final EventPublisher eventPublisher;

    /** The cluster messaging service. */
    private final ClusterMessagingService clusterMessagingService;

    /** The reindex cluster message consumer. */
    private final ReindexClusterMessageConsumer reindexClusterMessageConsumer;

    /** The data center custom field validation. */
    private final DataCenterValidator customFieldValidation;

    /**
     * Instantiates a new plugin installed event listener.
     *
     * @param eventPublisher the event publisher
     * @param clusterMessagingService the cluster messaging service
     * @param reindexClusterMessageConsumer the reindex cluster message consumer
     * @param dataCenterCustomFieldValidation the data center custom field validation
     */
    public PluginInstalledEventListener(EventPublisher eventPublisher, ClusterMessagingService clusterMessagingService,
            ReindexClusterMessageConsumer reindexClusterMessageConsumer,
            DataCenterValidator dataCenterCustomFieldValidation) {

        this.eventPublisher = eventPublisher;
        this.clusterMessagingService = clusterMessagingService;
        this.reindexClusterMessageConsumer = reindexClusterMessageConsumer;
        this.customFieldValidation = dataCenterCustomFieldValidation;
    }

    /**
     * Called when the class is being loaded.
     */
    public void afterPropertiesSet() throws Exception {
        // The cluster listener is only registered on Data Center instances, so single-node
        // installations never receive reindex messages.
        if (customFieldValidation.isDataCenterInstance()) {
            // The channel name must match the one used when sending reindex messages, and the one
            // unregistered below.
            clusterMessagingService.registerListener("profieldsReindex", reindexClusterMessageConsumer);
        }
    }

    /**
     * Called when the class is being unloaded.
     */
    public void destroy() throws Exception {
        // Repeats the same check as registration so unregistering only happens where a listener
        // was added.
        if (customFieldValidation.isDataCenterInstance()) {
            clusterMessagingService.unregisterListener("profieldsReindex", reindexClusterMessageConsumer);
        }
    }
}
