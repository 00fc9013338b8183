/*
 * Declares the parser contract for the project type field, mapping a Jira ProjectTypeKey to
 * ProjectTypeValue output with FakeValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.project.type.ProjectTypeKey;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectTypeValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectTypeParser extends ValueSingleParser<ProjectTypeKey, ProjectTypeValue, FakeValueInputModel> {

}
