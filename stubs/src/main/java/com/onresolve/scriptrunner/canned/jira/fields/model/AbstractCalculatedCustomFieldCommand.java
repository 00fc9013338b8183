// Stand-in for a third-party plugin's AbstractCalculatedCustomFieldCommand (third-party plugin API, not served by any registry): only the members this project calls.
package com.onresolve.scriptrunner.canned.jira.fields.model;

public abstract class AbstractCalculatedCustomFieldCommand extends AbstractCustomFieldCommand {
    public abstract ModelTemplate getModelTemplate();
}
