// Stand-in for Jira's DatabaseAccessor (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.database;

import java.util.Optional;

public interface DatabaseAccessor {

    Optional<String> getSchemaName();
}
