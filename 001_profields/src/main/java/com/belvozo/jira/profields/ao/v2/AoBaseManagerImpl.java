package com.belvozo.jira.profields.ao.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.profields.exception.unchecked.UndeletableEntityException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import net.java.ao.DBParam;
import net.java.ao.Query;
import net.java.ao.RawEntity;

/**
 * Common CRUD for the v2 managers. The plain reads return full entities; the WithStream reads, each
 * and fill return read-only entities that carry only the columns of getArrayFields.
 */
public abstract class AoBaseManagerImpl<T extends RawEntity<K>, K> implements AoBaseManager<T, K> {

	/**
	 * Deletes and IN lists are split in blocks of this size, the IN list limit of some databases.
	 */
	protected static final int MAX_BLOCK = 1000;

	/**
	 * Marker in a query that replacePlaceholderWithData turns into "?, ?, ...".
	 */
	protected static final String PLACEHOLDER = "placeholderCommaList";

	protected final ActiveObjects ao;

	public AoBaseManagerImpl(ActiveObjects ao) {
		this.ao = ao;
	}

	protected abstract Class<T> getEntityClass();

	/**
	 * The columns loaded by the stream reads that have a where clause; AO takes no "*".
	 */
	protected abstract String[] getArrayFields();

	protected String getFields() {
		return String.join(",", getArrayFields());
	}

	protected T create(DBParam... params) {
		return ao.create(getEntityClass(), params);
	}

	@Override
	public void save(T entity) {
		entity.save();
	}

	/**
	 * Null and empty arguments and null elements are skipped. Any failure is rethrown as
	 * UndeletableEntityException.
	 */
	@Override
	public void delete(T... entities) {
		if (entities == null) {
			return;
		}
		// Nulls are dropped into an array built by newArray, so copyOfRange below still yields
		// arrays of the entity class.
		T[] existing = Arrays.stream(entities).filter(Objects::nonNull).toArray(this::newArray);
		try {
			// Deletes in blocks of MAX_BLOCK, e.g. 2500 entities go as 0-999, 1000-1999 and
			// 2000-2499. An empty array makes no delete call.
			for (int i = 0; i < existing.length; i += MAX_BLOCK) {
				ao.delete(Arrays.copyOfRange(existing, i, Math.min(existing.length, i + MAX_BLOCK)));
			}
		} catch (Exception ex) {
			throw new UndeletableEntityException(ex);
		}
	}

	/**
	 * Null when the id is null or no row has it.
	 */
	@Override
	public T get(K id) {
		return id == null ? null : ao.get(getEntityClass(), id);
	}

	@Override
	public T[] get(K... ids) {
		// The ids go to AO as given; unlike get(K), a null id is not screened here.
		return ao.get(getEntityClass(), ids);
	}

	@Override
	public T[] get(Query query) {
		return ao.find(getEntityClass(), query);
	}

	@Override
	public T[] get() {
		return ao.find(getEntityClass());
	}

	@Override
	public T[] getByOrder(String order) {
		// The order string goes into the query unchanged.
		return get(Query.select().order(order));
	}

	@Override
	public T[] getWithStream(Query query) {
		List<T> result = new ArrayList<>();
		stream(query, result::add);
		// newArray gives a T[] of the entity class rather than an Object[]. An empty result gives
		// an empty array.
		return result.toArray(newArray(result.size()));
	}

	@Override
	public T[] getWithStream() {
		// A null query makes stream load the getArrayFields columns.
		return getWithStream(null);
	}

	@Override
	public void each(Consumer<T> consumer) {
		stream(null, consumer);
	}

	/**
	 * Without a query the columns of getArrayFields are loaded (AO's own default leaves out the relation columns).
	 */
	protected void stream(Query query, Consumer<T> consumer) {
		// consumer::accept adapts the Consumer to the callback type that ao.stream takes.
		ao.stream(getEntityClass(), query == null ? Query.select(getFields()) : query, consumer::accept);
	}

	/**
	 * Null results of the mapper are not added; a null list is left alone.
	 */
	@Override
	public <D> void fill(List<D> target, Query query, Function<T, ? extends D> mapper) {
		if (target == null) {
			return;
		}
		stream(query, entity -> {
			D value = mapper.apply(entity);
			if (value != null) {
				target.add(value);
			}
		});
	}

	@Override
	public <D> void fill(List<D> target, Function<T, ? extends D> mapper) {
		fill(target, (Query) null, mapper);
	}

	protected <D> void fill(List<D> target, Function<T, ? extends D> mapper, String where, Object... params) {
		// Selecting getFields keeps the streamed entities to the getArrayFields columns.
		fill(target, Query.select(getFields()).where(where, params), mapper);
	}

	protected <D> void fillWithOrder(List<D> target, Function<T, ? extends D> mapper, String where, String order, Object... params) {
		fill(target, Query.select(getFields()).where(where, params).order(order), mapper);
	}

	protected T[] getByFilter(String where, Object... params) {
		// A plain select loads full entities, unlike the stream variants.
		return get(Query.select().where(where, params));
	}

	protected T[] getByFilterWithOrder(String where, String order, Object... params) {
		return get(Query.select().where(where, params).order(order));
	}

	protected T[] getByFilterWithStream(String where, Object... params) {
		return getWithStream(Query.select(getFields()).where(where, params));
	}

	protected T[] getByFilterWithStreamWithOrder(String where, String order, Object... params) {
		return getWithStream(Query.select(getFields()).where(where, params).order(order));
	}

	/**
	 * The first entity, or null for a null or empty array.
	 */
	protected T first(T[] entities) {
		return entities == null || entities.length == 0 ? null : entities[0];
	}

	/**
	 * Replaces PLACEHOLDER in the query with one "?" per value, e.g. "ID IN ( ?, ? )" for two.
	 */
	protected String replacePlaceholderWithData(String query, int count) {
		// Callers must avoid a count of 0, because that leaves an empty "IN (  )". For 3 the
		// marker becomes "?, ?, ?".
		return query.replace(PLACEHOLDER, String.join(", ", Collections.nCopies(count, "?")));
	}

	protected T[] getEmptyArray() {
		return newArray(0);
	}

	@SuppressWarnings("unchecked")
	private T[] newArray(int size) {
		// Generic arrays cannot be created directly, so the runtime entity class supplies the
		// component type.
		return (T[]) Array.newInstance(getEntityClass(), size);
	}
}
