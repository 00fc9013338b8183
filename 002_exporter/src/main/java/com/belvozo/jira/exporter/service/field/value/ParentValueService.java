/*
 * Puts the parent issue's key into a KeyModel; when getParentObject returns null the key stays
 * unset, so top-level issues yield an empty model instead of an error.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.model.field.KeyModel;

public class ParentValueService implements ValueService {
	public ParentValueService() {
	}

	@Override
	public KeyModel getValue(Issue issue, Field field) {
		KeyModel model = new KeyModel();
		if (issue.getParentObject() != null) {
			model.setKey(issue.getParentObject().getKey());
		}
		return model;
	}
}
