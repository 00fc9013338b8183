// Part of the stand-in for Jira (the host program): the event publisher.
package standin.host;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/** Calls, on the publishing thread, each registered listener's @EventListener methods whose one parameter takes the event. */
public class Events implements EventPublisher {

    private static final Logger LOG = Logger.getLogger(Events.class);

    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object listener) {
        // Any object is accepted here, even one with no @EventListener method, which
        // atlassian-event's publisher rejects with IllegalArgumentException.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    @Override
    public void publish(Object event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventListener.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        LOG.error("Listener " + listener.getClass().getName() + " failed on " + event.getClass().getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        LOG.error("Listener method not accessible: " + method, e);
                    }
                }
            }
        }
    }
}
