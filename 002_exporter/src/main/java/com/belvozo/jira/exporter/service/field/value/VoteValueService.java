/*
 * Copies the issue's vote count into a new VoteModel; like the other system-field value services
 * here, it does not use the Field argument.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.VoteModel;

public class VoteValueService implements ValueService {

    @Override
    public VoteModel getValue(Issue issue, Field field) {
        VoteModel voteModel = new VoteModel();
        voteModel.setVotes(issue.getVotes());
        return voteModel;
    }

}
