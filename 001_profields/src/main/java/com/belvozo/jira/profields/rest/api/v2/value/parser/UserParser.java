package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.model.value.in.UserValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

/**
 * Parser UserValue in the Rest Api v2.
 */
public interface UserParser extends ValueSingleParser<ApplicationUser ,UserValue, UserValueInputModel> {
}
