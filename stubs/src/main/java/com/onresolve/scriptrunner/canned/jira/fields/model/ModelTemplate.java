// Stand-in for a third-party plugin's ModelTemplate (third-party plugin API, not served by any registry): only the members this project calls.
package com.onresolve.scriptrunner.canned.jira.fields.model;

public interface ModelTemplate {
    String getModelName();
}
