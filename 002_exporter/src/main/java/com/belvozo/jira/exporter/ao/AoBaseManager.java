package com.belvozo.jira.exporter.ao;

import java.util.List;
import java.util.function.Function;

import net.java.ao.Query;
import net.java.ao.RawEntity;

/**
 * AO Base CRUD operation - Interface. All classes that has db operations for a specific table must extend AoBaseManagerImpl
 * the extended Impl must implement the <code>getArrayFields</code> and <code>getEntityClass</code>
 *
 * @param <T> the entity class extending RawEntity.
 * @param <K> the id type for this entity.
 */
public interface AoBaseManager<T extends RawEntity<K>, K> {

    /**
     * Get entity based on id.
     *
     * @param id unique id.
     * @return the element with this id or null if not present.
     */
    T get(K id);

    /**
     * Get array of entities based on id.
     *
     * @param ids unique array of ids
     * @return the elements with those ids.
     */
    T[] get(K... ids);

    /**
     * Execute a query and return an array of entity.
     *
     * @param query the query to execute.
     * @return the entities matching the query.
     */
    T[] get(Query query);

    /**
     * Execute a query using a stream and return the result.
     *
     * @param query the query to execute.
     * @return the entities matching the query.
     */
    T[] getWithStream(Query query);

    /**
     * Execute a query and fill te list with a stream of the result.
     *
     * @param list       List to add the element.
     * @param query      Query to execute.
     * @param converter  Function to convert. D correspond to the function param to return type.
     *                   T correspond to the AO Entity.
     * @param <D>        return type.
     */
    <D> void fill(List<D> list, Query query, Function<T, ? extends D> converter);

    /**
     * Gest all the entities.
     *
     * @return all entities without order.
     */
    T[] get();

    /**
     * Gest all the entities. <code>order</code> is what order the entities are returned.
     *
     * @param orderBy the order clause.
     * @return all entities ordered.
     */
    T[] getByOrder(String orderBy);

    /**
     * Gets all the entities using a stream.
     *
     * @return all entities without order.
     */
    T[] getWithStream();

    /**
     * Fill the list with all the elements.
     *
     * @param list      List to add the elements.
     * @param converter Function to convert each entity.
     * @param <D>       return type.
     */
    <D> void fill(java.util.List<D> list, Function<T, ? extends D> converter);

    /**
     * Delete entities.
     *
     * @param entities the entities to delete.
     */
    void delete(T... entities);

    /**
     * Save entity.
     *
     * @param entity the entity to persist.
     */
    void save(T entity);
}
