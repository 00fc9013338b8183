/*
 * Records the history of project field values (AOProjectValue) around intercepted persistence
 * calls. create and delete run after the call has finished, and any exception they raise is logged
 * rather than rethrown. update wraps the call: it reads the stored row, proceeds, and then records
 * the old and new values together. Each history row holds the current time, the current user, the
 * project id, the field, and a HistoricalChange of old value, old display, new value and new
 * display. Both managers are kept in static fields, so every instance uses the ones passed to the
 * most recent constructor call.
 */
package com.belvozo.jira.profields.historical.service;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalChange;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;

import java.util.Date;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

public class HistoricalFieldServiceImpl implements HistoricalFieldService {
    
    private static final Logger LOGGER = Logger.getLogger(HistoricalFieldServiceImpl.class);
    private static ProjectValueMgr projectValueMgr;
    private static HistoricalFieldMgr historicalFieldMgr;
    
    @Override
    public void create(JoinPoint jp, HistoricalMethod historicalMethod, Object result) {
        try {
            this.createOperationInGeneral(jp, result);
        } catch(Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    private void createOperationInGeneral(JoinPoint jp, Object entityCreate) throws Throwable {
        MethodSignature methodSignature = (MethodSignature)jp.getSignature();
        // The result is cast first to the intercepted method's declared return type and then to
        // AOProjectValue. A ClassCastException here is caught and logged in create.
        AOProjectValue projectValue =  (AOProjectValue)methodSignature.getReturnType().cast(entityCreate);
        ApplicationUser appUser = this.getCurrentUser();
        String userKey = appUser == null ? null : appUser.getKey();
        String fullUserName = appUser == null ? null : appUser.getDisplayName();
        // For a new value, the old value and old display are null because no earlier state exists.
        this.getHistoricalFieldMgr().create(
                new Date(),
                appUser,
                projectValue.getProjectId(),
                projectValue.getField(),
                new HistoricalChange(null, null, projectValue.getValue(), projectValue.getDisplay()));
    }
    
    @Override
    public Object update(ProceedingJoinPoint jp, HistoricalMethod historicalMethod) throws Throwable {
        return this.updateOperationInGeneral(jp, historicalMethod);
    }
    
    private Object updateOperationInGeneral(ProceedingJoinPoint jp, HistoricalMethod historicalMethod) throws Throwable {
        // The first argument is taken as the entity being saved. When there are no arguments, this
        // is null: the call still proceeds, but no history row is written.
        Object entityForUpdate = jp.getArgs().length > 0 ? jp.getArgs()[0] : null;
        AOProjectValue projectValueNew = (AOProjectValue)entityForUpdate;
        // Stored state is read before the update proceeds, to record the old value
        Object entityBeforeUpdate = entityForUpdate == null ? null : this.getProjectValueMgr().get(((AOProjectValue)entityForUpdate).getID());
        // If the proceeding call throws, the exception propagates and no history row is written.
        // Errors raised after this point also propagate, even though the update has already taken
        // place.
        Object result = jp.proceed();
        if(entityForUpdate != null) {
            AOProjectValue projectValueOld = (AOProjectValue)entityBeforeUpdate;
            ApplicationUser appUser = this.getCurrentUser();
            // The project id comes from the stored row as it was before the update, while the
            // field comes from the new entity.
            this.getHistoricalFieldMgr().create(
                    new Date(),
                    appUser, 
                    projectValueOld.getProjectId(),
                    projectValueNew.getField(),
                    new HistoricalChange(projectValueOld.getValue(), projectValueOld.getDisplay(), projectValueNew.getValue(), projectValueNew.getDisplay()));
        }
        return result;
    }
    
    @Override
    public void delete(JoinPoint jp, HistoricalMethod historicalMethod) {
        try {
            this.deleteOperationInGeneral(jp);
        } catch(Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    private void deleteOperationInGeneral(JoinPoint jp) throws Throwable {
        Object[] listArguments = jp.getArgs();
        // Exactly one argument is expected, and it must be an array of entities. Any other
        // argument count yields null, and iterating over null throws; delete catches that
        // exception and logs it.
        Object[] listEntitiesForDelete = listArguments.length == 1 ? (Object[])listArguments[0] : null;
        // Entities are recorded one at a time. If one fails, the loop stops, but the rows already
        // written for earlier entities are kept.
        for(Object entity : listEntitiesForDelete) {
            this.saveHistoricalFieldInDelete(entity);
        }
    }
    
    private void saveHistoricalFieldInDelete(Object entity) {
        AOProjectValue projectValue = (AOProjectValue)entity;
        ApplicationUser appUser = this.getCurrentUser();
        String userKey = appUser == null ? null : appUser.getKey();
        String fullUserName = appUser == null ? null : appUser.getDisplayName();
        // Empty strings for the new value and new display mark the value as deleted.
        this.getHistoricalFieldMgr().create(new Date(), appUser, projectValue.getProjectId(), projectValue.getField(), new HistoricalChange(projectValue.getValue(), projectValue.getDisplay(), "", ""));
    }
    
    /**
     * Returns null when there is no authentication context or no logged-in user. A null user is
     * then passed straight to the history manager.
     */
    private ApplicationUser getCurrentUser() {
        JiraAuthenticationContext jiraAuthenticationContext = ComponentAccessor.getJiraAuthenticationContext();
        if(jiraAuthenticationContext == null) return null;
        ApplicationUser appUser = jiraAuthenticationContext.getLoggedInUser();
        if(appUser == null) return null;
        return appUser;
    }
    
    /**
     * These assignments write static fields, so the values are shared with every other instance of
     * the class.
     */
    public HistoricalFieldServiceImpl(HistoricalFieldMgr historicalFieldMgr, ProjectValueMgr projectValueMgr) {
        this.historicalFieldMgr = historicalFieldMgr;
        this.projectValueMgr = projectValueMgr;
    }
    
    private HistoricalFieldMgr getHistoricalFieldMgr() {
        return this.historicalFieldMgr;
    }
    
    private ProjectValueMgr getProjectValueMgr() {
        return this.projectValueMgr;
    }
    
}
