/*
 * Stores whatever issue.getWatches() returns in a new WatcherModel; no manager lookup happens, so
 * the result is only what the issue object itself carries.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.WatcherModel;

public class WatcherValueService implements ValueService {

    @Override
    public WatcherModel getValue(Issue issue, Field field) {
        WatcherModel watcherModel = new WatcherModel();
        watcherModel.setWatchers(issue.getWatches());
        return watcherModel;
    }

}
