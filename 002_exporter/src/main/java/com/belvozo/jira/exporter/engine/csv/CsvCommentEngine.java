package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;

import java.util.List;

/**
 * Comment engine responsible for retrieving an Issue's comments to add to a CSV file.
 */
public interface CsvCommentEngine {

    /**
     * Gets all the comments of an issue.
     *
     * @param issue issue to get the comments from.
     * @return list of comments for the issue.
     */
    List<String> getData(Issue issue);
}
