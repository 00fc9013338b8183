/*
 * Intercepts methods marked as historical field operations and hands each call to a history
 * service looked up through OSGi. Three pointcuts match methods whose class carries
 * HistoricalClass with type FIELD and whose HistoricalMethod action is CREATE, UPDATE or DELETE.
 * Create and delete are handled after the method returns normally, and create also passes on the
 * return value. Update wraps the call, so the service controls whether the target runs and what it
 * returns. If no service was found, each advice logs an error and the call completes without being
 * recorded.
 */
package com.belvozo.jira.profields.historical;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.Profields;
import com.belvozo.jira.profields.historical.annotation.HistoricalClass;
import com.belvozo.jira.profields.historical.annotation.HistoricalMethod;
import com.belvozo.jira.profields.historical.annotation.HistoricalOperation;
import com.belvozo.jira.profields.historical.annotation.HistoricalType;
import com.belvozo.jira.profields.historical.service.HistoricalFieldService;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class HistoricalFieldAspect {
	private final static Logger LOGGER = Logger.getLogger(HistoricalFieldAspect.class);
	/**
	 * This is looked up once and may be null, which is why every advice checks it before use.
	 */
	private HistoricalFieldService historicalService;
	
    public HistoricalFieldAspect() {
    	// The lookup runs only when the aspect instance is built and is not retried, so a service
    	// that appears later is never picked up.
    	historicalService = ComponentAccessor.getOSGiComponentInstanceOfType(HistoricalFieldService.class);
    }
	
	// The if() pointcuts only match field operations of the given kind, and never while upgrading
	@Pointcut("execution(* *(..)) && @within(historicalClass) && @annotation(historicalMethod) && if()")
    public static boolean createOperation(HistoricalClass historicalClass, HistoricalMethod historicalMethod) {
		if (!Profields.isUpgrading() && HistoricalType.FIELD.equals(historicalClass.type()) && HistoricalOperation.CREATE.equals(historicalMethod.action())) { 
    		return true; 
    	}
        return false;
    }
	
	@Pointcut("execution(* *(..)) && @within(historicalClass) && @annotation(historicalMethod) && if()")
    public static boolean updateOperation(HistoricalClass historicalClass, HistoricalMethod historicalMethod) {
		if (!Profields.isUpgrading() && HistoricalType.FIELD.equals(historicalClass.type()) && HistoricalOperation.UPDATE.equals(historicalMethod.action())) { 
    		return true; 
    	}
        return false;
    }
	
	@Pointcut("execution(* *(..)) && @within(historicalClass) && @annotation(historicalMethod) && if()")
    public static boolean deleteOperation(HistoricalClass historicalClass, HistoricalMethod historicalMethod) {
		if (!Profields.isUpgrading() && HistoricalType.FIELD.equals(historicalClass.type()) && HistoricalOperation.DELETE.equals(historicalMethod.action())) { 
    		return true; 
    	}
        return false;
    }
	
	/**
	 * This runs only when the target returns normally, so a thrown exception means no create is
	 * recorded.
	 */
	@AfterReturning(pointcut = "createOperation(historicalClass, historicalMethod)", returning = "result")
	public void createOperationInGeneral(JoinPoint joinPoint, HistoricalClass historicalClass, HistoricalMethod historicalMethod, Object result) throws Throwable {
    	if(historicalService == null){
    		LOGGER.error("HistoricalService class not found");
    		return;
    	}
		// The join point carries the target's arguments and instance, and result is the value the
		// target returned.
		historicalService.create(joinPoint, historicalMethod, result);
	}
	
	@Around(value = "updateOperation(historicalClass, historicalMethod)")
	public Object updateOperationInGeneral(ProceedingJoinPoint pdj, HistoricalClass historicalClass, HistoricalMethod historicalMethod) throws Throwable {
    	if(historicalService == null){
    		LOGGER.error("HistoricalService class not found");
    		// Without the service, the original method still runs and its result is returned
    		// unchanged, so the update happens but is not recorded.
    		return pdj.proceed();
    	}
		// The target runs only if the service proceeds the join point, and whatever the service
		// returns becomes the caller's result.
		return historicalService.update(pdj, historicalMethod);
	}
	
	/**
	 * There is no returning binding, so the service does not see the deleted method's return
	 * value. It runs only after a normal return.
	 */
	@AfterReturning(pointcut = "deleteOperation(historicalClass, historicalMethod)")
	public void deleteOperationInGeneral(JoinPoint joinPoint, HistoricalClass historicalClass, HistoricalMethod historicalMethod) throws Throwable {
    	if(historicalService == null){
    		LOGGER.error("HistoricalService class not found");
    		return;
    	}
		historicalService.delete(joinPoint, historicalMethod);
	}

}
