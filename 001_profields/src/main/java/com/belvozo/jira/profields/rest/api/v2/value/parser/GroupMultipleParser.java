/*
 * Binds the multi-value parser contract to Crowd Group values, GroupValue output and
 * GroupMultiValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.crowd.embedded.api.Group;
import com.belvozo.jira.profields.model.value.in.GroupMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.GroupValue;

public interface GroupMultipleParser extends ValueMultipleParser<Group, GroupValue, GroupMultiValueInputModel> {

}
