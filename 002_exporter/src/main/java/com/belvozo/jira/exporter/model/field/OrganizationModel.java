package com.belvozo.jira.exporter.model.field;

import com.atlassian.servicedesk.api.organization.CustomerOrganization;

import java.util.List;

/**
 * Holds the customer organizations of a request; null when the field is empty.
 */
public class OrganizationModel extends FieldModel {
	/**
	 * An empty field is null rather than an empty list, so check for null before iterating.
	 */
	private List<CustomerOrganization> organizations;

	public List<CustomerOrganization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<CustomerOrganization> organizations) {
		this.organizations = organizations;
	}
}
