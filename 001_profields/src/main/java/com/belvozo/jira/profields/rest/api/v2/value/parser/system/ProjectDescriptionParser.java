/*
 * Declares the parser contract for the project description field, with a plain String stored value
 * and ProjectDescriptionValue output.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectDescriptionValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectDescriptionParser extends ValueSingleParser<String, ProjectDescriptionValue, FakeValueInputModel> {

}
