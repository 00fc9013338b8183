/*
 * Turns a BulkChangeParameter into either a queued execution or an immediate validation, and looks
 * up its status later. Both run and validate unpack the parameter into its five parts. They ask
 * the strategy for the BulkOperation matching the operator/element pair and reject a missing one
 * with a localized BulkChangeOptionNotFound. run wraps the operation and inputs in a
 * RunnableOperation, hands it to the ExecutionHandler and returns its id. getStatus takes that id
 * back to the same handler, so run must come first. Any Exception raised inside the public methods
 * is logged and rethrown as BulkChangeException with the original as cause.
 */
package com.belvozo.jira.profields.bulkchange.engine;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;
import com.belvozo.jira.profields.bulkchange.executionhandler.ExecutionHandler;
import com.belvozo.jira.profields.bulkchange.executionhandler.RunnableOperation;
import com.belvozo.jira.profields.bulkchange.operation.BulkOperation;
import com.belvozo.jira.profields.bulkchange.operation.BulkOperationStrategy;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeException;
import com.belvozo.jira.profields.exception.unchecked.BulkChangeOptionNotFound;

import java.util.List;

import org.apache.log4j.Logger;

public class BulkChangeEngineImpl implements BulkChangeEngine {
    private Logger LOGGER = Logger.getLogger(BulkChangeEngineImpl.class);
    private static final String I18N_EXCEPTION_BULK_CHANGE_OPERATION_NULL = "com.belvozo.jira.i18n.exception.bulkchange.operation.null";
    private static final String STR_NULL = "null";
    private final I18nHelper i18nHelper;
    /**
     * The same handler instance both receives executions in run and answers getStatus, so ids are
     * only meaningful against it.
     */
    private final ExecutionHandler executionHandler;
    private final BulkOperationStrategy operationStrategyImpl;
    
    public BulkChangeEngineImpl(I18nHelper i18nHelper, ExecutionHandler executionHandler, BulkOperationStrategy operationStrategyImpl) {
        this.i18nHelper = i18nHelper;
        this.executionHandler = executionHandler;
        this.operationStrategyImpl = operationStrategyImpl;
    }
    
    @Override
    public String run(BulkChangeParameter bulkChangeParameter) {
        // Stays null if the parameter is null; otherwise it holds the id produced by the private
        // run.
        String id = null;
        
        try {
            // A null parameter queues nothing and returns a null id, so callers must check for
            // null before calling getStatus.
            if (bulkChangeParameter == null) {
                return null;
            }
            
            BulkOperatorType bulkOperatorType = bulkChangeParameter.getBulkOperatorType();
            BulkElementType bulkElementType = bulkChangeParameter.getBulkElementType();
            List<String> projectKeys = bulkChangeParameter.getProjectKeys();
            BulkOption bulkOptions = bulkChangeParameter.getBulkOptions();
            ApplicationUser user = bulkChangeParameter.getApplicationUser();
            
            id = run(projectKeys, bulkOperatorType, bulkElementType, bulkOptions, user);
        } catch (Exception ex) {
            // Only the message goes to the error level; the stack trace is logged at debug level.
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: Error while running the BulkChange Operation. ", ex);
            // Keeps the original message and exception as cause, so callers catch a single
            // exception type for every failure inside run.
            throw new BulkChangeException(ex.getMessage(), ex);
        }
        
        return id;
    }
    @Override
    public BulkResult validate(BulkChangeParameter bulkChangeParameter) {
        
        try {
            if (bulkChangeParameter == null) {
                // A null parameter gives an empty BulkResult, whose hasErrors() is false, and no
                // operation is looked up.
                return new BulkResult();
            }
            
            BulkOperatorType bulkOperatorType = bulkChangeParameter.getBulkOperatorType();
            BulkElementType bulkElementType = bulkChangeParameter.getBulkElementType();
            List<String> projectKeys = bulkChangeParameter.getProjectKeys();
            BulkOption bulkOptions = bulkChangeParameter.getBulkOptions();
            ApplicationUser user = bulkChangeParameter.getApplicationUser();
            
           // Validation returns the operation's own BulkResult; nothing is queued on the handler.
           return validate(projectKeys, bulkOperatorType, bulkElementType, bulkOptions, user);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: Error to get BulkMonitoring. ", ex);
            throw new BulkChangeException(ex.getMessage(), ex);
        }
	  }
    
    @Override
    public BulkMonitoring getStatus(String id) {
        BulkMonitoring monitoring;
        
        try {
            // The id is passed through unchanged; any Exception the handler raises for it is
            // wrapped below.
            monitoring = executionHandler.getStatus(id);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage());
            LOGGER.debug("Details: Error to get BulkMonitoring.", ex);
            throw new BulkChangeException(ex.getMessage(), ex);
        }
        
        return monitoring;
    }
    
    private String run(List<String> projectKeys,
                       BulkOperatorType bulkOperatorType,
                       BulkElementType bulkElementType,
                       BulkOption bulkOptions,
                       ApplicationUser user) {
        
        // The operation is chosen by the operator and element pair alone; project keys, options
        // and user do not take part in the lookup.
        BulkOperation operation = operationStrategyImpl.get(bulkOperatorType, bulkElementType);
        // Must run before the RunnableOperation is built, so an unknown pair throws before
        // anything reaches the execution handler.
        validateOperation(operation, bulkOperatorType, bulkElementType);
        
        RunnableOperation runnableOperation = new RunnableOperation(projectKeys, bulkOperatorType, bulkElementType, bulkOptions, user, operation);
        executionHandler.addExecution(runnableOperation);
        
        // The id is read from the object just queued; it is the key getStatus later uses with the
        // handler.
        return runnableOperation.getId();
    }
  
	  private BulkResult validate(
			  List<String> projectKeys,
			  BulkOperatorType bulkOperatorType,
			  BulkElementType bulkElementType,
			  BulkOption bulkOptions,
			  ApplicationUser user) {
		  
      BulkOperation operation = operationStrategyImpl.get(bulkOperatorType, bulkElementType);
      validateOperation(operation, bulkOperatorType, bulkElementType);
      
		  // Called directly on the operation, so its checks run in the caller's thread, unlike
		  // run, which goes through the handler.
		  return operation.validate(projectKeys, bulkOptions, user);
    }
    
    private void validateOperation(BulkOperation operation, BulkOperatorType bulkOperatorType, BulkElementType bulkElementType) {
        if (operation == null) {

            // Null types appear in the message as the literal "null". The operator is rendered
            // with name() and the element with toString(). For example, a null operator with
            // element X gives the arguments "null" and X.
            String operator = bulkOperatorType == null ? STR_NULL : bulkOperatorType.name();
            String element = bulkElementType == null? STR_NULL : bulkElementType.toString();
            // BulkOperation not found
            throw new BulkChangeOptionNotFound(i18nHelper.getText(I18N_EXCEPTION_BULK_CHANGE_OPERATION_NULL, operator, element));
        }
    }
}
