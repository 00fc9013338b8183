/*
 * Declares the search that turns export filter data into a list of issues.
 */
package com.belvozo.jira.exporter.manager.issue;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.ExportData;

import java.util.List;

public interface IssueManager {

    List<Issue> search (ExportData data) ;

}
