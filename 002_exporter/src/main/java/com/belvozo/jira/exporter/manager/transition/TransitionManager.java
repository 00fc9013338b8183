/*
 * Builds the status transition history of one issue, optionally with approval details.
 */
package com.belvozo.jira.exporter.manager.transition;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;

import java.util.List;

public interface TransitionManager {
    List<TransitionModel> get(Issue issue, boolean hasApprovals);
}
