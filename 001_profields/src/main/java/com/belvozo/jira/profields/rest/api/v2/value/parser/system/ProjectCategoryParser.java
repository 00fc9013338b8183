/*
 * Declares the parser contract for the project category field, mapping a Jira ProjectCategory to
 * ProjectCategoryValue output with FakeValueInputModel as the input type.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.atlassian.jira.project.ProjectCategory;
import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectCategoryValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectCategoryParser extends ValueSingleParser<ProjectCategory, ProjectCategoryValue, FakeValueInputModel> {

}
