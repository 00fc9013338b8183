package com.belvozo.jira.profields.historical.service;

import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Contract for aspect advice that writes history around annotated manager methods. Create and
 * delete run after the call; update wraps it and must proceed.
 */
public interface HistoricalService {
    
    /**
     * Write the creation history. After creating the entity you have to make the record in the table historical,
     * indicating: the operation, the type of historical that is being created and the name of the entity that is being
     * created.
     * @param jp: Gets the method that is being executed and the values of the arguments.
     * @param historicalMethod: Gets the Historical with the action.
     * @param result: Entity that is being created.
     */
    public void create(JoinPoint jp, HistoricalMethod historicalMethod, Object result);
    
    /**
     * Write the update history. After having updated the entity you have to make the record in the historical table,
     * indicating the operation, the type of historical being created and the name of the entity being updated.
     * @param jp: Method that is being executed and the values of the arguments.
     * @param historicalMethod: Gets the Historical with the action.
     * @return: Entity that is being updated.
     * @throws: Throwable.
     */
    public Object update(ProceedingJoinPoint jp, HistoricalMethod historicalMethod) throws Throwable;
    
    /**
     * Write the deletion history. After having removed the entity, write in the historical table indicating the
     * operation, the type of history that is going to be created and the name of the entities removed.
     * @param jp: Method that is being executed and the values of the arguments.
     * @param historicalMethod: Gets the Historical with the action.
     */
    public void delete(JoinPoint jp, HistoricalMethod historicalMethod);
    
}
