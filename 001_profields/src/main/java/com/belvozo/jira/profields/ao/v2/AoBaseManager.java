/*
 * Declares generic Active Objects access for an entity type T with key type K: loading by key, by
 * query or all rows, ordered loading, streaming variants, filling a list through a mapper,
 * deleting, and saving.
 */
package com.belvozo.jira.profields.ao.v2;

import com.belvozo.jira.profields.historical.wrapper.HistoricalWrapperGeneral;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.java.ao.Query;
import net.java.ao.RawEntity;

public interface AoBaseManager<T extends RawEntity<K>, K> {

	public T get(K id);

	public T[] get(K...id);

	public T[] get(Query query);

	public T[] getWithStream(Query query);
	
	public void each(Consumer<T> consumer);

	public <D> void fill(List<D> target, Query query, Function<T,? extends D> mapper);

	public T[] get();
	
	public T[] getWithStream();

	public <D> void fill(List<D> target, Function<T,? extends D> mapper);

	public T[] getByOrder(String param);

	public void delete(@SuppressWarnings("unchecked") T...entities);

	public void save(T data);

	/**
	 * Returns null unless an implementor overrides it.
	 */
	public default HistoricalWrapperGeneral getHistorical(T bean) {return null;}

}
