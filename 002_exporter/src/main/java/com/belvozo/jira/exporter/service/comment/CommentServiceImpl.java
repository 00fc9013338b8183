/*
 * Looks up an issue's comments through Jira's CommentManager. It passes the user from
 * JiraAuthenticationContext, so the list holds the comments that user may see. Both collaborators
 * arrive through the constructor and are kept without further state.
 */
package com.belvozo.jira.exporter.service.comment;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.issue.comments.CommentManager;
import com.atlassian.jira.security.JiraAuthenticationContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommentServiceImpl implements CommentService {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private CommentManager commentManager;
    private JiraAuthenticationContext jiraAuthenticationContext;

    public CommentServiceImpl(CommentManager commentManager, JiraAuthenticationContext jiraAuthenticationContext) {
        this.commentManager = commentManager;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
    }

    @Override
    public List<Comment> get(Issue issue) {
        // The user is read on every call rather than stored, so each request gets its own user's
        // view.
        return commentManager.getCommentsForUser(issue, jiraAuthenticationContext.getLoggedInUser());
    }
}
