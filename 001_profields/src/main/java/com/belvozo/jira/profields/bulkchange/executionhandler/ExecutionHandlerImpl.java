/*
 * Runs bulk operations on a fixed pool of ten worker threads and answers progress queries by
 * operation id. Each operation is put in a synchronized in-memory map before it is queued. When
 * its run ends, the worker moves it into an Ehcache cache of completed tasks. getStatus looks in
 * the active map first and then in that cache, and it removes a completed task from the cache as
 * soon as its status is read, so a finished result can be fetched only once.
 */
package com.belvozo.jira.profields.bulkchange.executionhandler;

import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.exception.unchecked.OperationHandlerException;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class ExecutionHandlerImpl implements ExecutionHandler {

    private static final String MESSAGE_CACHE_MANAGER_IS_NULL = "Cache Manager is null";

    /**
     * Caps how many operations run at once; later submissions wait in the fixed pool's unbounded
     * queue.
     */
    private final int SIZE_OF_RUNNING_TASKS = 10;
    private final String CACHE_NAME = "completedTasks";
    /**
     * The completed-task cache holds at most 50 entries in memory. Disk overflow and eternal are
     * both off, so an entry is dropped after an hour alive or an hour unread.
     */
    private final int MAX_TASKS = 50;
    private final boolean OVERFLOW_TO_DISK_TASKS = false;
    private final boolean ETERNAL_TASKS = false;
    private final int TIME_TO_LIVE_SECONDS = 3600;
    private final int TIME_TO_IDLE_SECONDS = 3600;

    private final ExecutorService executorService;
    /**
     * A plain HashMap keyed by operation id; every access synchronizes on the map because workers
     * and callers reach it from different threads.
     */
    private final HashMap<String, RunnableOperation> activeTasks;
    private final CacheManager cacheManager = CacheManager.create();

    public ExecutionHandlerImpl() {
        executorService = Executors.newFixedThreadPool(SIZE_OF_RUNNING_TASKS);
        activeTasks = new HashMap<>();

        // The cache is created up front so getCache finds it when the first worker finishes.
        createCompletedTasksCacheInCacheManager(cacheManager);
    }

    @Override
    public void addExecution(final RunnableOperation runnableOperation) {
        // A null operation is ignored, so no id is registered for it.
        if(runnableOperation != null) {
            execute(runnableOperation);
        }
    }

    @Override
    public BulkMonitoring getStatus(final String idOperation) {
        RunnableOperation runnableOperation = getActiveTask(idOperation);
        if(runnableOperation == null) {
            // Reached only when the id is not active; a hit is removed at once, so a second call
            // for the same finished id returns null.
            runnableOperation = getCompletedTask(idOperation);
            if(runnableOperation != null) {
                removeCompletedTask(runnableOperation);
            }
        }

        // Null means the id is unknown, was already read after finishing, or has expired from the
        // cache.
        return runnableOperation == null ? null : runnableOperation.getStatus();
    }

    private void execute(final RunnableOperation runnableOperation) {
        // Registering before submission lets getStatus find the task even before a worker thread
        // picks it up.
        beginOperation(runnableOperation);
        executorService.execute(() -> {
            runnableOperation.run();
            endOperation(runnableOperation);
        });
    }

    private void beginOperation(final RunnableOperation runnableOperation) {
        addActiveTask(runnableOperation);
    }

    private void endOperation(final RunnableOperation runnableOperation) {
        // Caching the task before removing it from the active map leaves no moment where getStatus
        // finds the id in neither place and returns null.
        addCompletedTask(runnableOperation);
        removeActiveTask(runnableOperation);
    }

    private void addActiveTask(final RunnableOperation runnableOperation) {
        synchronized (activeTasks) {
            activeTasks.put(runnableOperation.getId(), runnableOperation);
        }
    }

    private void removeActiveTask(final RunnableOperation runnableOperation) {
        synchronized (activeTasks) {
            activeTasks.remove(runnableOperation.getId());
        }
    }

    private RunnableOperation getActiveTask(final String idOperation) {
        synchronized (activeTasks) {
            return activeTasks.get(idOperation);
        }
    }

    private void createCompletedTasksCacheInCacheManager(final CacheManager cacheManager) {
        if(cacheManager != null) {
            cacheManager.addCache(new net.sf.ehcache.Cache(
                    CACHE_NAME, MAX_TASKS,
                    OVERFLOW_TO_DISK_TASKS, ETERNAL_TASKS,
                    TIME_TO_LIVE_SECONDS, TIME_TO_IDLE_SECONDS));
        }
    }

    private net.sf.ehcache.Cache getCache() {
        if(cacheManager == null) {
            throw new OperationHandlerException(MESSAGE_CACHE_MANAGER_IS_NULL);
        }

        net.sf.ehcache.Cache cache = cacheManager.getCache(CACHE_NAME);

        if(cache == null) {
            throw new OperationHandlerException("Completed Tasks Cache can not found in the system");
        }

        return cache;
    }

    private void addCompletedTask(final RunnableOperation runnableOperation) {
        Element element = new Element(runnableOperation.getId(), runnableOperation);
        getCache().put(element);
    }

    private void removeCompletedTask(final RunnableOperation runnableOperation) {
        getCache().remove(runnableOperation.getId());
    }

    private RunnableOperation getCompletedTask(final String idOperation) {
        Element element = getCache().get(idOperation);
        // Only addCompletedTask writes to this cache here, and it always stores RunnableOperation
        // values.
        return element == null ? null : (RunnableOperation)element.getObjectValue();
    }
}
