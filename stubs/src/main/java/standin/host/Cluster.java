// Part of the stand-in for Jira (the host program): cluster messaging of a single node.
package standin.host;

import com.atlassian.jira.cluster.ClusterMessageConsumer;
import com.atlassian.jira.cluster.ClusterMessagingService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A single node: messages sent to the other nodes reach no one; listeners are kept. */
public class Cluster implements ClusterMessagingService {

    private final Map<String, List<ClusterMessageConsumer>> listeners = new ConcurrentHashMap<>();

    @Override
    public void registerListener(String channel, ClusterMessageConsumer consumer) {
        listeners.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(consumer);
    }

    @Override
    public void unregisterListener(String channel, ClusterMessageConsumer consumer) {
        listeners.getOrDefault(channel, new CopyOnWriteArrayList<>()).remove(consumer);
    }

    @Override
    public void sendRemote(String channel, String message) {
    }

    /** The listeners registered on the channel, in order. */
    public List<ClusterMessageConsumer> getListeners(String channel) {
        return listeners.getOrDefault(channel, new CopyOnWriteArrayList<>());
    }

    /** Delivers a message that another node sent on the channel to this node's listeners. */
    public void receive(String channel, String message, String senderId) {
        getListeners(channel).forEach(l -> l.receive(channel, message, senderId));
    }
}
