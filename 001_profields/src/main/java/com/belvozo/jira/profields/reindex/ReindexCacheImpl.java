package com.belvozo.jira.profields.reindex;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Uses plain HashMaps guarded by the instance lock, so calls made from several reindex threads at
 * once are coordinated.
 */
public class ReindexCacheImpl implements ReindexCache {

	private Logger log = Logger.getLogger(this.getClass());

	/** Se reindexaran solos 3 proyectos al mismo tiempo */
	public static final int  MAX_PARALLELS_REINDEX    = 3;

	/** Tiempo que el valor sera válido en el cache */
	public static final int  MAX_CACHE_PERIOD_IN_MS    = 1000;

	//first Long is ProjectId, second Long is the custom field id
	private Map<Long, Map<Long, CacheValue>> cacheMap = new HashMap<Long, Map<Long, CacheValue>>();

	public synchronized void populateValueToCache(Long projectId, Long customFieldId, Object customFieldValue) {
		
		Map<Long, CacheValue> cacheFieldMap = cacheMap.get(projectId);
		
		if (cacheFieldMap == null) {
			cacheFieldMap = new HashMap<Long, CacheValue>();
		}
		else {
			// Replaces any older value for the field, resetting its insert time.
			cacheFieldMap.remove(customFieldId);
		}
		
		CacheValue cacheValue = new CacheValue(new Date(), customFieldValue);
		
		cacheFieldMap.put(customFieldId, cacheValue);
		
		// Put again so that a newly created field map is registered; for an existing map it
		// changes nothing.
		cacheMap.put(projectId, cacheFieldMap);
	}

	/**
	 * Returns the value even if expired; callers are expected to check isValidCacheKey first. Each
	 * read extends the entry's life.
	 */
	public synchronized Object getCacheValue(Long projectId, Long customFieldId) {

		Object cacheFieldValue = null;
		Map<Long, CacheValue> cacheFieldMap = cacheMap.get(projectId);
		
		// Si el mapa no es nulo, se obtiene el valor
		if (cacheFieldMap != null) {
			
			CacheValue cacheValue = cacheFieldMap.get(customFieldId);
			if (cacheValue != null) {
				cacheFieldValue = cacheValue.getFieldValue();
				
				// Se actualiza la fecha de inserccion para que el valor siga siendo válido
				cacheValue.setInsertDate(new Date());
			}
			
		}
		
		return cacheFieldValue;
	}

	/**
	 * Valida la llave del cache, tomando en cuenta el parámetro de tiempo MAX_CACHE_PERIOD_IN_MS
	 */
	public synchronized boolean isValidCacheKey(Long projectId, Long customFieldId) {

		// Verifica si existe una entrada en el mapa para el proyecto
		if ( cacheMap.containsKey(projectId) ) {
			
			// Se obtiene los valores para el proyecto
			Map<Long, CacheValue> cacheFieldMap = cacheMap.get(projectId);
			
			// Verifica que haya un valor con el custom field solicitado!
			if ( cacheFieldMap.containsKey(customFieldId) ) {
				
				// Se obtiene el valor almacenado
				CacheValue cacheValue = cacheFieldMap.get(customFieldId);
				Date insertedDate = cacheValue.getInsertDate();
				
				// Si el valor lleva en cache menos de MAX_CACHE_PERIOD_IN_MS, sigue siendo válido
				if (new Date().getTime() - insertedDate.getTime() < MAX_CACHE_PERIOD_IN_MS) {
					return true;
				}
				
				// El valor ha caducado: se elimina y no se considera como valido.
				cacheFieldMap.remove(customFieldId);
				return false;
			}

		}
		
		return false;
	}

	public synchronized void clearCache(Long projectId) {
		cacheMap.remove(projectId);
	}

}
