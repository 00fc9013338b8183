/*
 * Converts an issue's comments into CommentModel records for export.
 */
package com.belvozo.jira.exporter.manager.comment;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.comments.in.CommentModel;

import java.util.List;

public interface CommentManager {

    List<CommentModel> get(Issue issue);

}
