/*
 * Gathers an issue's attachments into an AttachmentModel, copied into a new list. The model also
 * records the project key and the issue key next to them.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.AttachmentModel;
import com.google.common.collect.Lists;

public class AttachmentValueService implements ValueService {

    @Override
    public AttachmentModel getValue(Issue issue, Field field) {

        AttachmentModel model = new AttachmentModel();
        model.setAttachments(Lists.newArrayList(issue.getAttachments()));
        // This requires the issue to have a project object; a null project throws here.
        model.setProjectKey(issue.getProjectObject().getKey());
        model.setIssueKey(issue.getKey());

        return model;
    }
}
