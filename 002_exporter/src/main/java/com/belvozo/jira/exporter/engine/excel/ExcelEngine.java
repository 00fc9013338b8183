/*
 * Entry point that turns an issue search and a list of field columns into a Workbook; the flags
 * select optional sections, and any Exception may propagate.
 */
package com.belvozo.jira.exporter.engine.excel;

import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.engine.excel.wrapper.Workbook;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;

import java.util.List;

public interface ExcelEngine {

	Workbook generate(IssueSearcherManager issueSearcherManager, List<Field> columns, boolean hasComments, boolean hasTransitions, boolean hasApprovers, boolean hasAttachments) throws Exception;

}
