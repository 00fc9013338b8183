/*
 * Binds the single-value parser contract to Crowd Group values, GroupValue output and
 * GroupValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.profields.model.value.in.GroupValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

public interface GroupParser extends ValueSingleParser<Group, GroupValue, GroupValueInputModel> {

}
