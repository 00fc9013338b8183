/*
 * Writes general audit rows for entities managed by an AoBaseManager that is the target of an
 * intercepted call. Each row holds the time, the user key, the display name, the operation label
 * taken from HistoricalMethod, and the type, name and description supplied by the target manager's
 * getHistorical. create and delete run after the call and log their errors. update proceeds first
 * and then records the entity passed as its first argument. The history manager is kept in a
 * static field that every instance shares.
 */
package com.belvozo.jira.profields.historical.service;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.historical.general.HistoricalGeneralMgr;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.wrapper.HistoricalWrapperGeneral;

import java.util.Date;

import net.java.ao.RawEntity;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class HistoricalGeneralServiceImpl implements HistoricalGeneralService {
    
    private static final Logger LOGGER = Logger.getLogger(HistoricalGeneralServiceImpl.class);
    private static HistoricalGeneralMgr historicalGeneralMgr;
    
    @Override
    public void create(JoinPoint jp, HistoricalMethod historicalMethod, Object result) {
        try {
            this.createOperationInGeneral(jp, historicalMethod, result);
        } catch(Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    private Object createOperationInGeneral(JoinPoint jp, HistoricalMethod historicalMethod, Object entityCreate) throws Throwable {
        MethodSignature methodSignature = (MethodSignature)jp.getSignature();
        // The entity is cast through the method's declared return type to RawEntity. A failed cast
        // is caught and logged by create.
        this.saveInHistorical(jp, historicalMethod, (RawEntity)methodSignature.getReturnType().cast(entityCreate));
        return entityCreate;
    }
    
    @Override
    public Object update(ProceedingJoinPoint jp, HistoricalMethod historicalMethod) throws Throwable {
        return updateOperationInGeneral(jp, historicalMethod);
    }
    
    private Object updateOperationInGeneral(ProceedingJoinPoint jp, HistoricalMethod historicalMethod) throws Throwable {
        // The call proceeds before anything is recorded, so the row describes the entity after the
        // update. Errors that occur while recording are not caught here and reach the caller, even
        // though the update has already completed.
        Object result = jp.proceed();
        Object[] arguments = jp.getArgs();
        Object entityForUpdate = arguments.length > 0 ? arguments[0] : null;
        this.saveInHistorical(jp, historicalMethod, (RawEntity)entityForUpdate);
        return result;
    }
    
    @Override
    public void delete(JoinPoint jp, HistoricalMethod historicalMethod) {
        try {
            this.deleteOperationInGeneral(jp, historicalMethod);
        } catch(Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    private void deleteOperationInGeneral(JoinPoint jp, HistoricalMethod historicalMethod) throws Throwable {
        Object[] listArguments = jp.getArgs();
        // As with field history, exactly one array argument is expected. Any other argument count
        // leaves null, and the loop then throws an exception, which delete logs.
        Object[] listEntitiesForDelete = listArguments.length == 1 ? (Object[])listArguments[0] : null;
        // Each entity in the array gets its own row. A failure stops the remaining entities from
        // being recorded, but the earlier rows are kept.
        for(Object entity : listEntitiesForDelete) this.saveInHistorical(jp, historicalMethod, (RawEntity)entity);
    }
    
    private void saveInHistorical(JoinPoint jp, HistoricalMethod historicalMethod, RawEntity result) {
        // The label comes from the annotation; for example, an action of DELETE gives "Delete".
        String operation = historicalMethod.action().getValue();
        HistoricalWrapperGeneral historical = this.getHistoricalWrapper(jp, result);
        // When the manager returns no wrapper, nothing is written for this entity.
        if(historical == null) return;
        ApplicationUser appUser = this.getCurrentUser();
        String userKey = appUser == null ? null : appUser.getKey();
        String fullUserName = appUser == null ? null : appUser.getDisplayName();
        this.getHistoricalGeneralMgr().create(new Date(), userKey, fullUserName, operation, historical.getType(), historical.getName(), historical.getDescription());
    }
    
    private <T extends RawEntity> HistoricalWrapperGeneral getHistoricalWrapper(JoinPoint jp, RawEntity result) {
        // The intercepted object must be an AoBaseManager, or this cast throws. A null target
        // returns null, so no row is written.
        AoBaseManager manager = (AoBaseManager)jp.getTarget();
        if (manager == null) return null;
        return manager.getHistorical(result);
    }
    
    /**
     * Returns null when there is no authentication context or no logged-in user. In that case the
     * user key and the display name are both stored as null.
     */
    private ApplicationUser getCurrentUser() {
        JiraAuthenticationContext jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        if(jiraAuthenticationContext == null) return null;
        ApplicationUser appUser = jiraAuthenticationContext.getLoggedInUser();
        if(appUser == null) return null;
        return appUser;
    }
    
    /**
     * This constructor assigns a static field, so every instance of the class shares the value.
     */
    public HistoricalGeneralServiceImpl(HistoricalGeneralMgr historicalGeneralMgr) {
        this.historicalGeneralMgr = historicalGeneralMgr;
    }
    
    private HistoricalGeneralMgr getHistoricalGeneralMgr() {
        return this.historicalGeneralMgr;
    }
    
}
