package com.belvozo.jira.exporter.ao;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.belvozo.jira.exporter.exception.UndeletableEntityException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.java.ao.DBParam;
import net.java.ao.EntityStreamCallback;
import net.java.ao.Query;
import net.java.ao.RawEntity;

/**
 * AO Base CRUD operation - Implementation. <code>get()</code> and <code>getByFilter</code> select the
 * columns of <code>getArrayFields</code> (only the id when it is null), the others load on first
 * access. The stream reads without query return read-only entities with all columns.
 *
 * @param <T> the entity class extending RawEntity.
 * @param <K> the id type for this entity.
 */
public abstract class AoBaseManagerImpl<T extends RawEntity<K>, K> implements AoBaseManager<T, K> {

    /**
     * Deletes are split in blocks of this size, the IN list limit of some databases.
     */
    private static final int MAX_BLOCK = 1000;

    /**
     * The text that <code>replacePlaceholderWithData</code> replaces.
     */
    private static final String PLACEHOLDER = "placeholderCommaList";

    /**
     * Holds the values from replacePlaceholderWithData until the next getByFilter on the same
     * thread.
     */
    private static final ThreadLocal<String[]> PLACEHOLDER_DATA = new ThreadLocal<>();

    protected final ActiveObjects ao;

    public AoBaseManagerImpl(ActiveObjects ao) {
        this.ao = ao;
    }

    /**
     * @return the columns loaded by the stream reads, or null for all of them.
     */
    protected abstract String[] getArrayFields();

    protected abstract Class<T> getEntityClass();

    protected T create(DBParam... params) {
        return ao.create(getEntityClass(), params);
    }

    @Override
    public void save(T entity) {
        entity.save();
    }

    /**
     * Null entities are skipped; a failure is rethrown as UndeletableEntityException.
     */
    @Override
    public void delete(T... entities) {
        if (entities == null) {
            return;
        }
        // Typed to the entity class, so copyOfRange gives blocks ao.delete accepts.
        T[] existing = Arrays.stream(entities).filter(Objects::nonNull).toArray(this::newArray);
        try {
            // For example, 2500 entities are deleted as 1000, 1000 and 500; an empty array deletes
            // nothing.
            for (int i = 0; i < existing.length; i += MAX_BLOCK) {
                ao.delete(Arrays.copyOfRange(existing, i, Math.min(existing.length, i + MAX_BLOCK)));
            }
        } catch (Exception ex) {
            // Blocks deleted before the failing one are not undone here.
            throw new UndeletableEntityException(ex);
        }
    }

    @Override
    public T get(K id) {
        // A null id returns null without a query.
        return id == null ? null : ao.get(getEntityClass(), id);
    }

    @Override
    public T[] get(K... ids) {
        return ao.get(getEntityClass(), ids);
    }

    @Override
    public T[] get(Query query) {
        return ao.find(getEntityClass(), query);
    }

    @Override
    public T[] get() {
        return get(select());
    }

    @Override
    public T[] getByOrder(String orderBy) {
        // Not limited to getArrayFields.
        return get(Query.select().order(orderBy));
    }

    @Override
    public T[] getWithStream(Query query) {
        List<T> result = new ArrayList<>();
        stream(query, result::add);
        return result.toArray(newArray(result.size()));
    }

    @Override
    public T[] getWithStream() {
        // A null query streams every entity through the overload without a query.
        return getWithStream(null);
    }

    @Override
    public <D> void fill(List<D> list, Query query, Function<T, ? extends D> converter) {
        // A null list means nothing is read.
        if (list == null) {
            return;
        }
        stream(query, entity -> {
            D value = converter.apply(entity);
            // Values that convert to null are dropped.
            if (value != null) {
                list.add(value);
            }
        });
    }

    @Override
    public <D> void fill(List<D> list, Function<T, ? extends D> converter) {
        fill(list, (Query) null, converter);
    }

    protected T[] getByFilter(String where, Object... params) {
        String[] data = PLACEHOLDER_DATA.get();
        // Cleared before the query runs, so each replacePlaceholderWithData pairs with one
        // getByFilter, even when this one fails.
        PLACEHOLDER_DATA.remove();
        if (data != null) {
            // The values go after the caller's own parameters, so the placeholder must follow
            // every other ? in the where clause. For example, params {A} and data {x, y} give {A,
            // x, y}.
            Object[] all = Arrays.copyOf(params, params.length + data.length);
            System.arraycopy(data, 0, all, params.length, data.length);
            params = all;
        }
        return get(select().where(where, params));
    }

    private Query select() {
        String[] fields = getArrayFields();
        // For example, {KEY, VALUE} becomes "KEY,VALUE".
        return fields == null ? Query.select() : Query.select(String.join(",", fields));
    }

    /**
     * Replaces the text placeholderCommaList in the query with one placeholder per value; the next
     * <code>getByFilter</code> of this thread binds the values after its own parameters.
     *
     * @param query the where clause with the placeholder.
     * @param data  the values.
     * @return the where clause with the placeholders.
     */
    protected String replacePlaceholderWithData(String query, String... data) {
        PLACEHOLDER_DATA.set(data);
        // For example, "ID IN (placeholderCommaList)" with three values becomes "ID IN (?,?,?)".
        return query.replace(PLACEHOLDER, String.join(",", Collections.nCopies(data.length, "?")));
    }

    private void stream(Query query, EntityStreamCallback<T, K> callback) {
        if (query == null) {
            ao.stream(getEntityClass(), callback);
        } else {
            ao.stream(getEntityClass(), query, callback);
        }
    }

    @SuppressWarnings("unchecked")
    private T[] newArray(int size) {
        // A generic T[] cannot be created directly, so the array uses the runtime entity class.
        return (T[]) Array.newInstance(getEntityClass(), size);
    }
}
