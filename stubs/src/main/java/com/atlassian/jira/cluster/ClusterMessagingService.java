// Stand-in for Jira's ClusterMessagingService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.cluster;

public interface ClusterMessagingService {

    void registerListener(String channel, ClusterMessageConsumer consumer);

    void unregisterListener(String channel, ClusterMessageConsumer consumer);

    void sendRemote(String channel, String message);
}
