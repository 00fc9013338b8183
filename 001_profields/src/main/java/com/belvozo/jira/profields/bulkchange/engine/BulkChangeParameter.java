/*
 * Holds the inputs for one bulk change: project keys, operator type, element type, optional bulk
 * options and the acting user. The constructors and setters reject a null project list, operator,
 * element or user with NullArgumentException, and an empty project list with ValidationException.
 * Each message is looked up through an I18nHelper fetched from ComponentAccessor only when a check
 * fails. Only bulkOptions is left unchecked and may be null. The project list is copied on the way
 * in and out, so later changes to a caller's list don't reach the stored one.
 */
package com.belvozo.jira.profields.bulkchange.engine;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkElementType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOperatorType;
import com.belvozo.jira.profields.bulkchange.engine.parameters.BulkOption;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;

public class BulkChangeParameter {
	private static final String MESSAGE_PROJECT_LIST_NULL = "com.belvozo.jira.i18n.exception.bulkchange.parameter.list.null";
	private static final String MESSAGE_PROJECT_LIST_EMPTY = "com.belvozo.jira.i18n.exception.bulkchange.parameter.list.empty";
	private static final String MESSAGE_BULK_OPERATOR_NULL = "com.belvozo.jira.i18n.exception.bulkchange.parameter.operator.null";
	private static final String MESSAGE_BULK_ELEMENT_NULL = "com.belvozo.jira.i18n.exception.bulkchange.parameter.element.null";
	private static final String MESSAGE_BULK_USER_NULL = "com.belvozo.jira.i18n.exception.bulkchange.parameter.user.null";
	
	private List<String> projectKeys;
	private BulkOperatorType bulkOperatorType;
	private BulkElementType bulkElementType;
	private BulkOption bulkOptions;
	private ApplicationUser applicationUser;

	public BulkChangeParameter(List<String> projectKeys,
							   BulkOperatorType bulkOperatorType,
							   BulkElementType bulkElementType,
							   ApplicationUser applicationUser) {
		// All four checks run before any field is assigned, so a failing argument throws without
		// building a partly filled object.
		validateArguments(projectKeys, bulkOperatorType, bulkElementType, applicationUser);
		// Copies the caller's list, so the caller can't change the stored keys afterwards.
		this.projectKeys = new ArrayList<>(projectKeys);
		this.bulkOperatorType = bulkOperatorType;
		this.bulkElementType = bulkElementType;
		this.applicationUser = applicationUser;
	}
	
	public BulkChangeParameter(List<String> projectKeys, BulkOperatorType bulkOperatorType, BulkElementType bulkElementType, BulkOption bulkOptions, ApplicationUser applicationUser) {
		// Delegates every check to the four-argument constructor, then stores the options as
		// given, including null.
		this(projectKeys, bulkOperatorType, bulkElementType, applicationUser);
		this.bulkOptions = bulkOptions;
	}

	public List<String> getProjectKeys() {
		// Returns a fresh copy on each call; adding or removing keys on the result leaves this
		// object unchanged.
		return new ArrayList<>(projectKeys);
	}

	public void setProjectKeys(List<String> projectList) {
		// Applies the same null and empty rules as the constructor before replacing the stored
		// copy.
		validateProjects(projectList);
		this.projectKeys = new ArrayList<>(projectList);
	}

	public BulkOperatorType getBulkOperatorType() {
		return bulkOperatorType;
	}

	public void setBulkOperatorType(BulkOperatorType bulkOperatorType) {
		validateBulkOperatorType(bulkOperatorType);
		this.bulkOperatorType = bulkOperatorType;
	}

	public BulkElementType getBulkElementType() {
		return bulkElementType;
	}

	public void setBulkElementType(BulkElementType bulkElementType) {
		validateBulkElementType(bulkElementType);
		this.bulkElementType = bulkElementType;
	}

	public BulkOption getBulkOptions() {
		return bulkOptions;
	}

	public void setBulkOptions(BulkOption bulkOptions) {
		// Options are not validated; a null value is passed through the engine to the operation as
		// is.
		this.bulkOptions = bulkOptions;
	}

	public ApplicationUser getApplicationUser() {
		return applicationUser;
	}

	public void setApplicationUser(ApplicationUser applicationUser) {
		validateApplicationUser(applicationUser);
		this.applicationUser = applicationUser;
	}

	private void validateArguments(List<String> projectKeys, BulkOperatorType bulkOperatorType, BulkElementType bulkElementType, ApplicationUser applicationUser) {
		validateProjects(projectKeys);
		validateBulkOperatorType(bulkOperatorType);
		validateBulkElementType(bulkElementType);
		validateApplicationUser(applicationUser);
	}
	
	/**
	 * The null check comes first, so a null list raises NullArgumentException and only a non-null
	 * empty list, such as an empty ArrayList, raises ValidationException.
	 */
	private void validateProjects(List<String> projectKeys) {
		checkNull(projectKeys, MESSAGE_PROJECT_LIST_NULL);
		checkEmpty(projectKeys, MESSAGE_PROJECT_LIST_EMPTY);
	}
	
	private void validateBulkOperatorType(BulkOperatorType bulkOperatorType) {
		checkNull(bulkOperatorType, MESSAGE_BULK_OPERATOR_NULL);
	}

	private void validateBulkElementType(BulkElementType bulkElementType) {
		checkNull(bulkElementType, MESSAGE_BULK_ELEMENT_NULL);
	}

	private void validateApplicationUser(ApplicationUser applicationUser) {
		checkNull(applicationUser, MESSAGE_BULK_USER_NULL);
	}


	private void checkNull(Object object, String message) {
		if (object == null) {
			// The helper is fetched from the component container only on this failure path, so
			// successful construction does not need it.
			I18nHelper i18nHelper = ComponentAccessor.getOSGiComponentInstanceOfType(I18nHelper.class);
			throw new NullArgumentException(i18nHelper.getText(message));
		}
	}

	private void checkEmpty(List list, String message) {
		// Only emptiness is checked; a list holding null or blank keys passes.
		if (list == null || list.isEmpty()) {
			I18nHelper i18nHelper = ComponentAccessor.getOSGiComponentInstanceOfType(I18nHelper.class);
			throw new ValidationException(i18nHelper.getText(message));
		}
	}

}
