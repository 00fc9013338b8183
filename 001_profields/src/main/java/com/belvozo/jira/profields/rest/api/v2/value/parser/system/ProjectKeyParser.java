/*
 * Declares the parser contract for the project key field, mapping a String key to ProjectKeyValue
 * output.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser.system;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectKeyValue;
import com.belvozo.jira.profields.rest.api.v2.value.parser.ValueSingleParser;

public interface ProjectKeyParser extends ValueSingleParser<String, ProjectKeyValue, FakeValueInputModel> {

}
