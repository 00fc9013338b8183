/*
 * Contract for turning an issue's links column into CSV cells while recording its link data into a
 * shared link container.
 */
package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.CsvLinkContainerManager;

import java.util.List;

public interface CsvLinkEngine {

    List<String> getData(Issue issue, Field column, CsvLinkContainerManager linkContainerManager);

}
