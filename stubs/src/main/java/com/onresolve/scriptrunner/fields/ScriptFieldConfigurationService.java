// Stand-in for a third-party plugin's ScriptFieldConfigurationService (third-party plugin API, not served by any registry): only the members this project calls.
package com.onresolve.scriptrunner.fields;

import com.atlassian.jira.issue.fields.CustomField;
import com.onresolve.scriptrunner.canned.jira.fields.model.AbstractCustomFieldCommand;

public interface ScriptFieldConfigurationService {
    AbstractCustomFieldCommand getConfigFor(CustomField customField);
}
