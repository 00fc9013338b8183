// Stand-in for a third-party plugin's AbstractCustomFieldCommand (third-party plugin API, not served by any registry): only the members this project calls.
package com.onresolve.scriptrunner.canned.jira.fields.model;

public abstract class AbstractCustomFieldCommand {
}
