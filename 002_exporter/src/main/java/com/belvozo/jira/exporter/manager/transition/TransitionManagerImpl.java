/*
 * Turns an issue's status change history, as supplied by TransitionService, into one
 * TransitionModel per change, in list order. Each model records the from and to statuses, who made
 * the change and when, and how long the issue sat in the origin status before it. It also records
 * how long the issue stayed in the target status afterwards, and how many times the same from-to
 * pair had occurred up to that point. Neighbouring items supply the durations: the issue's
 * creation time is used before the first change and the current time after the last. When
 * approvals are requested, the finished list is passed to the approval manager.
 */
package com.belvozo.jira.exporter.manager.transition;

import com.atlassian.jira.config.StatusManager;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.changehistory.ChangeHistoryItem;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.exporter.manager.transition.approval.TransitionApprovalManager;
import com.belvozo.jira.exporter.manager.transition.approval.TransitionApprovalManagerImpl;
import com.belvozo.jira.exporter.model.field.DateModel;
import com.belvozo.jira.exporter.model.field.DurationModel;
import com.belvozo.jira.exporter.model.field.KeyModel;
import com.belvozo.jira.exporter.model.field.StatusModel;
import com.belvozo.jira.exporter.model.field.UserModel;
import com.belvozo.jira.exporter.model.field.common.NumberModel;
import com.belvozo.jira.exporter.model.transitions.in.TransitionModel;
import com.belvozo.jira.exporter.service.transition.TransitionService;
import com.google.common.annotations.VisibleForTesting;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TransitionManagerImpl implements TransitionManager {

    private final TransitionService transitionService;
    private final UserManager userManager;
    private final StatusManager statusManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final CustomFieldManager customFieldManager;
    /**
     * Not final because getTransitionApprovalManager creates it on first use.
     */
    private TransitionApprovalManager transitionApprovalManager;

    public TransitionManagerImpl(UserManager userManager,
                                 StatusManager statusManager,
                                 TransitionService transitionService,
                                 JiraAuthenticationContext jiraAuthenticationContext,
                                 CustomFieldManager customFieldManager) {

        this.userManager = userManager;
        this.statusManager = statusManager;
        this.transitionService = transitionService;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.customFieldManager = customFieldManager;
    }

    /**
     * Creates the approval manager on first use from the authentication context and custom field
     * manager, then reuses it; being package-private, it can be replaced in a subclass.
     */
    @VisibleForTesting
    TransitionApprovalManager getTransitionApprovalManager() {
        if (transitionApprovalManager == null) {
            transitionApprovalManager = new TransitionApprovalManagerImpl(jiraAuthenticationContext, customFieldManager);
        }
        return transitionApprovalManager;
    }

    /**
     * Kept as a separate package-private method so model creation can be replaced in a subclass.
     */
    @VisibleForTesting
    TransitionModel getTransitionModel() {
        return new TransitionModel();
    }

    @Override
    public List<TransitionModel> get(Issue issue, boolean hasApprovals) {
        List<TransitionModel> transitionList = new ArrayList<>();
        // The durations below subtract each item's time from the following one, so they come out
        // negative if this list is not in time order.
        List<ChangeHistoryItem> historyItems = transitionService.get(issue);

        for (int i = 0; i < historyItems.size(); i++) {
            ChangeHistoryItem historyItem = historyItems.get(i);
            TransitionModel transitionModel = getTransitionModel();
            transitionModel.setIssueKey(getIssueKeyModel(issue));
            transitionModel.setOriginStatus(getStatusModel(getStatus(historyItem.getFroms())));
            // For the first item, the origin date is the issue's creation date.
            transitionModel.setOriginDate(getDateModel(getDate(getPreviousChangeHistoryItem(issue, i, historyItems))));

            // Seconds from the previous change (or from creation) to this one, which is the time
            // spent in the origin status.
            transitionModel.setOriginDuration(getDurationModel(getDuration(
                    getPreviousChangeHistoryItem(issue, i, historyItems),
                    historyItem)));

            transitionModel.setTargetStatus(getStatusModel(getStatus(historyItem.getTos())));

            // Seconds from this change to the next one, or to now for the last change, so the
            // latest status's duration keeps growing between exports.
            transitionModel.setTargetDuration(getDurationModel(getDuration(
                    historyItem,
                    getNextChangeHistoryItem(i, historyItems))));


            transitionModel.setUser(getUserModel(getUser(historyItem)));
            transitionModel.setDate(getDateModel(getDate(historyItem)));
            // 1-based occurrence count of this from-to pair; for example, the history A→B, B→A,
            // A→B gives 1, 1, 2.
            transitionModel.setTimes(getNumberModel((long) getTransitionTimes(historyItems, i)));

            transitionList.add(transitionModel);
        }

        // Approvals are added only after the full list is built, and only when requested.
        if (hasApprovals) {
            getTransitionApprovalManager().fillIssueApprovalsInTransitionModels(issue, transitionList);
        }

        return transitionList;
    }

    private KeyModel getIssueKeyModel(Issue issue) {
        KeyModel keyModel = new KeyModel();
        keyModel.setKey(issue.getKey());
        return keyModel;
    }

    private StatusModel getStatusModel(Status status) {
        StatusModel statusModel = new StatusModel();
        statusModel.setStatus(status);
        return statusModel;
    }

    /**
     * Resolves the status for each key in the map and keeps the last one visited; an empty map
     * yields null.
     */
    private Status getStatus(Map<String, String> statusMap) {
        Status status = null;
        for (String key : statusMap.keySet()) {
            status = statusManager.getStatus(key);
        }
        return status;
    }

    private DateModel getDateModel(Date date) {
        DateModel dateModel = new DateModel();
        dateModel.setDate(date);
        return dateModel;
    }

    private Date getDate(ChangeHistoryItem transition) {
        Date value = null;
        // Null when there is no item or the item has no creation time.
        if (transition != null && transition.getCreated() != null) {
            value = new Date(getTime(transition));
        }
        return value;
    }

    private UserModel getUserModel(ApplicationUser user) {
        UserModel userModel = new UserModel();
        userModel.setUser(user);
        return userModel;
    }

    private ApplicationUser getUser(ChangeHistoryItem transition) {
        ApplicationUser value = null;
        // A missing user key gives a null user without any lookup.
        if (transition != null && transition.getUserKey() != null) {
            value = userManager.getUserByKey(transition.getUserKey());
        }
        return value;
    }

    private DurationModel getDurationModel(long duration) {
        DurationModel durationModel = new DurationModel();
        durationModel.set(duration);
        return durationModel;
    }

    /**
     * Rounds the gap to whole seconds, with halves rounded up: 1499 ms gives 1 and 1500 ms gives
     * 2. Any exception, such as a missing creation time, yields 0.
     */
    private Long getDuration(ChangeHistoryItem previousTransition, ChangeHistoryItem transition) {
        try {
            long milliseconds = getTime(transition) - getTime(previousTransition);
            return (long) Math.round(milliseconds / 1000f);
        } catch (Exception ex) {
            return 0L;
        }
    }

    /**
     * Throws NullPointerException when the item or its creation time is null; getDate checks for
     * this first and getDuration catches it.
     */
    private long getTime(ChangeHistoryItem transition) {
        return transition.getCreated().getTime();
    }

    private NumberModel getNumberModel(Long number) {
        NumberModel numberModel = new NumberModel();
        numberModel.set(number);
        return numberModel;
    }

    /**
     * Counts this item plus every earlier item with the same origin and target status ids. Returns
     * 1 when either current status cannot be resolved, skips earlier items with an unresolved
     * status, and returns 0 on any exception.
     */
    private int getTransitionTimes(List<ChangeHistoryItem> transitions, int index) {
        try {
            int times = 0;
            ChangeHistoryItem changeHistoryItem = transitions.get(index);
            Status fromCurrent = getStatus(changeHistoryItem.getFroms());
            Status toCurrent = getStatus(changeHistoryItem.getTos());
            int counter = 1;
            if (fromCurrent == null || toCurrent == null) {
                return counter;
            }
            // Scans only the items before index, starting from 0.
            for (Integer i = times; i < index; i++) {
                Status fromItem = getStatus(transitions.get(i).getFroms());
                Status toItem = getStatus(transitions.get(i).getTos());

                if (fromItem == null || toItem == null) {
                    continue;
                }

                if (fromCurrent.getId().equals(fromItem.getId())
                        && toCurrent.getId().equals(toItem.getId())) {
                    counter++;
                }
            }
            return counter;

        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Before the first item, a placeholder carrying only the issue's creation time makes the
     * origin date and duration measure from creation.
     */
    private ChangeHistoryItem getPreviousChangeHistoryItem(Issue issue, Integer index, List<ChangeHistoryItem> historyItems) {
        return (index > 0) ? historyItems.get(index - 1) :
                new ChangeHistoryItem(null, null, null, null, null, null, issue.getCreated(), null, null, null, null, null, null);
    }

    /**
     * After the last item, a placeholder stamped with the current time makes the target duration
     * run until now.
     */
    private ChangeHistoryItem getNextChangeHistoryItem(Integer index, List<ChangeHistoryItem> historyItems) {
        return (index < historyItems.size() - 1) ? historyItems.get(index + 1) :
                new ChangeHistoryItem(null, null, null, null, null, null, new Timestamp((new Date()).getTime()), null, null, null, null, null, null);
    }
}
