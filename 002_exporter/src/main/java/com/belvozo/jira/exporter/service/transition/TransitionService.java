package com.belvozo.jira.exporter.service.transition;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.changehistory.ChangeHistoryItem;

import java.util.List;

/**
 * The {@link TransitionService} is interface for Transitions.
 * 
 */
public interface TransitionService {

  /**
   * Method to brings all status changes (change log) of an {@link Issue} object. These list is ordered by date ASC.
   * 
   * @param issue
   *          the issue
   * @return the status change items
   */
  List<ChangeHistoryItem> get(Issue issue);;

}
