/*
 * Field model for an issue's links, holding the raw LinkCollection plus two maps from link type to
 * the keys of linked issues, one map for outward links and one for inward links.
 */
package com.belvozo.jira.exporter.model.field;

import com.atlassian.jira.issue.link.LinkCollection;

import java.util.List;
import java.util.Map;

public class LinkModel extends FieldModel {
	private LinkCollection links;
	private Map<String, List<String>> outwardLinkedIssuesKeysByLinkType;
	private Map<String, List<String>> inwardLinkedIssuesKeysByLinkType;

	public LinkCollection getLinks() {
		return links;
	}

	public void setLinks(LinkCollection links) {
		this.links = links;
	}

	public Map<String, List<String>> getOutwardLinkedIssuesKeysByLinkType() {
		return outwardLinkedIssuesKeysByLinkType;
	}

	public void setOutwardLinkedIssuesKeysByLinkType(Map<String, List<String>> outwardLinksByType) {
		this.outwardLinkedIssuesKeysByLinkType = outwardLinksByType;
	}

	/**
	 * Returns null when the type has no entry, and throws NullPointerException if the outward map
	 * was never set.
	 */
	public List<String> getOutwardLinkedIssuesKeysByLinkType(String type) {
		return this.outwardLinkedIssuesKeysByLinkType.get(type);
	}

	public Map<String, List<String>> getInwardLinkedIssuesKeysByLinkType() {
		return inwardLinkedIssuesKeysByLinkType;
	}

	public void setInwardLinkedIssuesKeysByLinkType(Map<String, List<String>> inwardLinkedIssuesKeysByLinkType) {
		this.inwardLinkedIssuesKeysByLinkType = inwardLinkedIssuesKeysByLinkType;
	}

	/**
	 * Same lookup for inward links: it returns null for an unknown type and throws
	 * NullPointerException before the inward map is set.
	 */
	public List<String> getInwardLinkedIssuesKeysByLinkType(String type) {
		return this.inwardLinkedIssuesKeysByLinkType.get(type);
	}
}
