/*
 * Declares the parser contract for the project assignee field, binding a Long stored value to
 * ProjectAssigneeValue output and FakeValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectAssigneeValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectAssigneeParser extends ValueSingleParser<Long, ProjectAssigneeValue, FakeValueInputModel> {

}
