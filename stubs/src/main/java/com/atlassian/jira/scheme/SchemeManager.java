// Stand-in for Jira's SchemeManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.scheme;

import java.util.List;

public interface SchemeManager {

    List<Scheme> getSchemeObjects();
}
