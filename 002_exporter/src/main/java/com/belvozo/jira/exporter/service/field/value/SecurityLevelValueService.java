/*
 * Produces a SecurityLevelModel for an issue and resolves the level's display name through
 * IssueSecurityLevelManager when the issue carries a security level id.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.security.IssueSecurityLevelManager;
import com.belvozo.jira.exporter.model.field.SecurityLevelModel;

public class SecurityLevelValueService implements ValueService {

    private final IssueSecurityLevelManager issueSecurityLevelManager;

    public SecurityLevelValueService(IssueSecurityLevelManager issueSecurityLevelManager){
        this.issueSecurityLevelManager = issueSecurityLevelManager;
    }

    @Override
    public SecurityLevelModel getValue(Issue issue, Field field) {
        SecurityLevelModel securityLevelModel = new SecurityLevelModel();
        // When there is no security level id, neither setter is called and a bare model comes back
        // rather than null.
        if(issue.getSecurityLevelId() != null){
            // The numeric id is stored in its string form, so 10001 becomes "10001".
            securityLevelModel.setId(issue.getSecurityLevelId().toString());
            securityLevelModel.setName(issueSecurityLevelManager.getIssueSecurityName(issue.getSecurityLevelId()));
        }
        return securityLevelModel;
    }

}
