/*
 * Returns an issue's status-change history. get reads every change item that ChangeHistoryManager
 * holds for the issue, keeps those whose field is "status", and sorts them by creation time,
 * oldest first.
 */
package com.belvozo.jira.exporter.service.transition;

import com.atlassian.jira.config.StatusManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.changehistory.ChangeHistoryItem;
import com.atlassian.jira.issue.changehistory.ChangeHistoryManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.util.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link TransitionServiceImpl} implements {@link TransitionService}.
 * 
 */
public class TransitionServiceImpl implements TransitionService {

  private Logger log = LoggerFactory.getLogger(getClass());

  /**
   * This is compared exactly and case-sensitively against each item's field name.
   */
  private static final String STATUS_FIELD = "status";
  private final ChangeHistoryManager changeHistoryManager;
  private final JiraAuthenticationContext jiraAuthenticationContext;
  private final ApplicationProperties applicationProperties;
  private final StatusManager statusManager;
  private final UserManager userManager;

  public TransitionServiceImpl(JiraAuthenticationContext jiraAuthenticationContext, ChangeHistoryManager changeHistoryManager,
      ApplicationProperties applicationProperties, StatusManager statusManager, UserManager userManager) {

    this.changeHistoryManager = changeHistoryManager;
    this.jiraAuthenticationContext = jiraAuthenticationContext;
    this.applicationProperties = applicationProperties;
    this.statusManager = statusManager;
    this.userManager = userManager;

  }

  @Override
  public List<ChangeHistoryItem> get(Issue issue) {

    // A fresh list is built, so callers can sort or trim it without touching the manager's
    // results.
    List<ChangeHistoryItem> statusItems = new ArrayList<ChangeHistoryItem>();

    for (ChangeHistoryItem changeHistoryItem : changeHistoryManager.getAllChangeItems(issue)) {
      if (changeHistoryItem.getField().equals(STATUS_FIELD)) {
        statusItems.add(changeHistoryItem);
      }
    }

    // The comparator uses ascending getCreated order. For example, items created at 10:05 and
    // 09:30 come out as 09:30 then 10:05. Collections.sort is stable, so items with equal
    // timestamps keep the order the manager returned them in.
    Collections.sort(statusItems, (ChangeHistoryItem item1, ChangeHistoryItem item2) -> item1.getCreated().compareTo(item2.getCreated()));

    return statusItems;
  }

}
