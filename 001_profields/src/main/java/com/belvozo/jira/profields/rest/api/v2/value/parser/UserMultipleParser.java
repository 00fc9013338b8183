package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.model.value.in.UserMultiValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.UserValue;

/**
 * Parser multiple UserValue in the Rest Api v2.
 */
public interface UserMultipleParser extends ValueMultipleParser<ApplicationUser, UserValue, UserMultiValueInputModel> {
}
