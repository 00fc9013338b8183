// Part of the stand-in for Jira (the host program): Jira services run on their cron schedule.
package standin.host;

import com.atlassian.jira.service.AbstractService;
import com.atlassian.jira.service.JiraServiceContainer;
import com.atlassian.jira.service.ServiceConfigStore;
import com.atlassian.jira.service.ServiceException;
import com.atlassian.jira.service.ServiceManager;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.scheduling.support.CronExpression;

/**
 * Services are kept in memory. Each is built by constructor injection (host components, else a plugin's),
 * given its name and empty properties, then run on one scheduler thread at each time its Quartz-style
 * cron expression names.
 */
public class Services implements ServiceManager, ServiceConfigStore, DisposableBean {

    private static final Logger LOG = Logger.getLogger(Services.class);

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "standin-services");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Long, Entry> services = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    private volatile ComponentBuilder builder;

    /** Set by the host: builds a service class by constructor injection. */
    public interface ComponentBuilder {
        <T> T build(Class<T> type);
    }

    public void setBuilder(ComponentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void addService(String name, Class<? extends AbstractService> serviceClass, String cronExpression) throws ServiceException {
        CronExpression cron;
        try {
            cron = CronExpression.parse(toSpring(cronExpression));
        } catch (IllegalArgumentException e) {
            throw new ServiceException("Invalid cron expression " + cronExpression + ": " + e.getMessage());
        }
        AbstractService service;
        try {
            service = builder.build(serviceClass);
        } catch (RuntimeException e) {
            throw new ServiceException("Cannot build service " + serviceClass.getName() + ": " + e.getMessage());
        }
        service.setName(name);
        service.init(Collections.emptyMap());
        Entry entry = new Entry(ids.incrementAndGet(), name, service, cronExpression, cron);
        services.put(entry.id, entry);
        entry.schedule();
    }

    /** Quartz's 7th field (year) is dropped when it is "*"; Spring's parser takes the first six. */
    private static String toSpring(String quartz) {
        String[] fields = quartz.trim().split("\\s+");
        // A seventh field other than "*" is kept, so Spring's parser rejects the expression and
        // addService throws ServiceException, whereas Quartz, whose cron syntax Jira uses, takes a
        // year there. Numeric days of week also pass through unchanged, though Quartz reads 1 as
        // Sunday and Spring reads 1 as Monday.
        if (fields.length == 7 && fields[6].equals("*")) {
            return String.join(" ", java.util.Arrays.copyOf(fields, 6));
        }
        return quartz;
    }

    @Override
    public Collection<JiraServiceContainer> getServices() {
        return new ArrayList<>(services.values());
    }

    @Override
    public void removeService(Long id) {
        Entry entry = services.remove(id);
        if (entry != null) {
            entry.cancel();
        }
    }

    @Override
    public Collection<JiraServiceContainer> getAllServiceConfigs() {
        return getServices();
    }

    @Override
    public void removeServiceConfig(JiraServiceContainer service) {
        removeService(service.getId());
    }

    /** Runs a service now, on the calling thread (for tests); never at the same time as its scheduled run. */
    public void runNow(Long id) {
        Entry entry = services.get(id);
        synchronized (entry) {
            entry.service.run();
        }
    }

    @Override
    public void destroy() {
        scheduler.shutdownNow();
    }

    private final class Entry implements JiraServiceContainer {

        private final Long id;
        private final String name;
        private final AbstractService service;
        private final String cronExpression;
        private final CronExpression cron;
        private volatile ScheduledFuture<?> next;

        Entry(Long id, String name, AbstractService service, String cronExpression, CronExpression cron) {
            this.id = id;
            this.name = name;
            this.service = service;
            this.cronExpression = cronExpression;
            this.cron = cron;
        }

        void schedule() {
            ZonedDateTime now = ZonedDateTime.now();
            ZonedDateTime at = cron.next(now);
            if (at != null && !scheduler.isShutdown()) {
                next = scheduler.schedule(this::run, now.until(at, ChronoUnit.MILLIS), TimeUnit.MILLISECONDS);
            }
        }

        private void run() {
            if (!services.containsKey(id)) {
                return;
            }
            try {
                synchronized (this) {
                    service.run();
                }
            } catch (RuntimeException e) {
                LOG.error("Service " + name + " failed", e);
            }
            schedule();
        }

        void cancel() {
            if (next != null) {
                next.cancel(false);
            }
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getServiceClass() {
            return service.getClass().getName();
        }

        @Override
        public String getCronExpression() {
            return cronExpression;
        }
    }
}
