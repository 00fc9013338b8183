/*
 * Reuses UserParserImpl unchanged, so input is matched by user key, by user name and through the
 * user value service. Duplicates are removed and an empty result is returned as null.
 */
package com.belvozo.jira.profields.search.parser.system;

import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.impl.value.service.ValueServiceFactory;
import com.belvozo.jira.profields.search.parser.UserParserImpl;

public class ProjectLeadParserImpl extends UserParserImpl implements ProjectLeadParser {

    public ProjectLeadParserImpl(I18nHelper i18nHelper, UserManager userManager, ValueServiceFactory valueServiceFactory) {
        super(i18nHelper, userManager, valueServiceFactory);
    }

}
