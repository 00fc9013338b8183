// Stand-in for Jira's ClusterMessageConsumer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.cluster;

public interface ClusterMessageConsumer {

    void receive(String channel, String message, String senderId);
}
