/*
 * Declares the parser contract for the project URL field, with a String stored value and
 * ProjectURLValue output.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectURLValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectURLParser extends ValueSingleParser<String, ProjectURLValue, FakeValueInputModel> {

}
