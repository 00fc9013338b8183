// Stand-in for atlassian-event's EventPublisher (host API, not served by any registry): only the members this project calls.
package com.atlassian.event.api;

public interface EventPublisher {
    void register(Object listener);

    void unregister(Object listener);

    void publish(Object event);
}
