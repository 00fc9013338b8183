/*
 * Contract for fetching an issue's comments as a list of Jira Comment objects.
 */
package com.belvozo.jira.exporter.service.comment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;

import java.util.List;

public interface CommentService {

    List<Comment> get(Issue issue);

}
