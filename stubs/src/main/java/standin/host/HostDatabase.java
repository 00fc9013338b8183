// Part of the stand-in for Jira (the host program): the host database, an embedded H2 under jira-home.
package standin.host;

import com.atlassian.jira.database.DatabaseAccessor;

import java.util.Optional;

import org.ofbiz.core.entity.DelegatorInterface;

/** One helper ("defaultDS", served by the host's DataSource) in the default schema; Active Objects' tables live there too. */
public class HostDatabase implements DelegatorInterface, DatabaseAccessor {

    @Override
    public String getGroupHelperName(String groupName) {
        // groupName is ignored, unlike in OfBiz.
        return "defaultDS";
    }

    @Override
    public Optional<String> getSchemaName() {
        return Optional.empty();
    }
}
