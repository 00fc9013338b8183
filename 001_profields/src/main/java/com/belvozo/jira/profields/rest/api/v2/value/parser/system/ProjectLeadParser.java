/*
 * Declares the parser contract for the project lead field, mapping a Jira ApplicationUser to
 * ProjectLeadValue output with FakeValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectLeadValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectLeadParser extends ValueSingleParser<ApplicationUser, ProjectLeadValue, FakeValueInputModel> {

}
