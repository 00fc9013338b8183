/*
 * Declares the parser contract for the project name field, mapping a String name to
 * ProjectNameValue output.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectNameValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectNameParser extends ValueSingleParser<String, ProjectNameValue, FakeValueInputModel> {

}
