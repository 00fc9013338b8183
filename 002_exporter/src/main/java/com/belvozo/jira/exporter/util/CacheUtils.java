package com.belvozo.jira.exporter.util;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.TimeUnit;

/**
 * The {@link CacheUtils} has tools to cache objects.
 * 
 */
public class CacheUtils {

  /**
   * Method to create cache object. This is a Caffeine cache object. This method is configured to delete cache when maximum of tasks and time
   * (idle and alive) is reached.
   *
   * @param name
   *          Cache object name.
   * @param maxTasks
   *          Maximum of tasks to delete cache
   * @param timeIdleInSec
   *          Idle time to delete cache (secconds)
   * @param timeLiveInSec
   *          Alive time to delete cache (secconds)
   * @return the new cache
   */
  public static <V, K> Cache<V, K> createCache(String name, int maxTasks, long timeIdleInSec, long timeLiveInSec) {
    // Each entry is removed at whichever limit comes first: timeIdleInSec without access or
    // timeLiveInSec after writing. Entries beyond maxTasks are evicted.
    return Caffeine.newBuilder().maximumSize(maxTasks).expireAfterAccess(timeIdleInSec, TimeUnit.SECONDS).expireAfterWrite(timeLiveInSec, TimeUnit.SECONDS)
        .build();
  }

}
