/*
 * Handles cluster messages that ask this node to reindex a project. The message body is read as a
 * project key, and Jira's project manager looks up that project. The plugin's ProjectIndexService,
 * fetched from OSGi on every message, then reindexes it in the background. The channel argument is
 * never examined.
 */
package com.belvozo.jira.profields.datacenter;

import com.atlassian.jira.cluster.ClusterMessageConsumer;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;

import org.apache.log4j.Logger;

public class ReindexClusterMessageConsumer implements ClusterMessageConsumer {

    private static final Logger log = Logger.getLogger(ReindexClusterMessageConsumer.class);

    @Override
    public void receive(String channel, String message, String senderId) {
        try {
            log.debug("Receiving the message from node " + senderId + " to reindex project " + message);
            ProjectIndexService projectIndexService = ComponentAccessor
                    .getOSGiComponentInstanceOfType(ProjectIndexService.class);
            Project project = ComponentAccessor.getProjectManager().getProjectObjByKey(message);
            // A key that matches no project gives null, and the message is then dropped without
            // any log entry.
            if (project != null) {
                projectIndexService.reindexProjectInBackground(project);
            }
        } catch (Exception ex) {
            // Every exception is caught here, so nothing escapes into the cluster messaging. The
            // log records the project key and the sender node.
            log.error("The reindex of the project " + message + " propagated from node " + senderId + " has failed");
        }
    }

}
