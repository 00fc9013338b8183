package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.IssueIdModel;

/**
 * Reports the id only for top-level issues; a subtask yields a model whose issueId is left unset.
 */
public class IssueIdValueService implements ValueService {
	/**
	 * Gets the issueId. If this issue has a parent, it is a child issue, so the issueId is left unset.
	 *
	 * @return model holding the issueId
	 */
	@Override
	public IssueIdModel getValue(Issue issue, Field field) {
		IssueIdModel model = new IssueIdModel();
		if (issue.getParentId() == null) {
			model.setIssueId(issue.getId());
		}
		return model;
	}
}
