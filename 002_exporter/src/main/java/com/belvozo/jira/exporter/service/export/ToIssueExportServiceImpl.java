/*
 * Uses an export request to link the issues found by its search to one target issue, rather than
 * writing a file. export looks up the user by name and parses the request content as JSON. It
 * takes the target key from the first element of "data", and the link type and id from "link". It
 * then passes the searcher for the request, the target's id, the link settings and the user to a
 * new ToIssueEngineImpl. Every failure is logged and rethrown as ExportException.
 */
package com.belvozo.jira.exporter.service.export;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONObject;
import com.belvozo.jira.exporter.engine.toissue.ToIssueEngine;
import com.belvozo.jira.exporter.engine.toissue.ToIssueEngineImpl;
import com.belvozo.jira.exporter.exception.ExportException;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.issue.IssueManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManagerFactory;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.service.permission.PermissionService;
import com.belvozo.jira.exporter.service.query.QueryService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class implements ToIssueExportService Provides the functionalities to
 * export to issue.
 *
 */
public class ToIssueExportServiceImpl implements ToIssueExportService {

	private Logger log = LoggerFactory.getLogger(getClass());

	private IssueManager issueManager;
	private UserManager userManager;
	private IssueSearcherManagerFactory issueSearcherManagerFactory;
	private IssueLinkManager issueLinkManager;
	private PermissionService permissionService;
	private ExportStatusManager exportStatusManager;
	private QueryService queryService;
	private IssueLinkTypeManager issueLinkTypeManager;

	public ToIssueExportServiceImpl(IssueManager issueManager, UserManager userManager,
			IssueSearcherManagerFactory issueSearcherManagerFactory, IssueLinkManager issueLinkManager,
			PermissionService permissionService, ExportStatusManager exportStatusManager, QueryService queryService,
			IssueLinkTypeManager issueLinkTypeManager) {
		this.issueManager = issueManager;
		this.userManager = userManager;
		this.issueSearcherManagerFactory = issueSearcherManagerFactory;
		this.issueLinkManager = issueLinkManager;
		this.permissionService = permissionService;
		this.exportStatusManager = exportStatusManager;
		this.queryService = queryService;
		this.issueLinkTypeManager = issueLinkTypeManager;
	}

	@Override
	public String export(ExportData data) throws Exception {
		// The empty string is returned on success; a failure is thrown, so the export status
		// records it as its error.
		try {
			ApplicationUser user = this.userManager.getUserByName(data.getUserName());
			// A malformed content string throws a JSONException here, which the catch below wraps.
			JSONObject dataContent = new JSONObject(data.getContent());

			// Only the first entry of "data" is used as the target issue; an empty array
			// throws and is caught below.
			String targetIssueKey = ((JSONArray) dataContent.get("data")).getJSONObject(0).getString("key");
			// getIssueObject returns null for an unknown key, so the getId call further down then
			// throws and is wrapped like any other failure.
			Issue targetIssue = ComponentAccessor.getIssueManager().getIssueObject(targetIssueKey);

			// The link object needs a string "type" and a long "linkId"; a missing key throws a
			// JSONException.
			JSONObject link = dataContent.getJSONObject("link");

			// The engine is built per call from the injected collaborators.
			ToIssueEngine toIssueEngine = new ToIssueEngineImpl(this.issueLinkManager, this.permissionService,
					this.exportStatusManager, this.queryService, this.issueLinkTypeManager);

			toIssueEngine.linkToIssue(this.issueSearcherManagerFactory.getInstance(data), targetIssue.getId(),
					link.getString("type"), link.getLong("linkId"), user);

		} catch (Exception ex) {
			// getMessage can be null, for example for the NullPointerException from an unknown
			// target key. The thrown text uses toString instead, which starts with the exception
			// class name.
			this.log.error(ex.getMessage());
			// toString is never null, so the status always gets an error text.
			throw new ExportException(ex.toString());
		}
		return "";
	}
}
