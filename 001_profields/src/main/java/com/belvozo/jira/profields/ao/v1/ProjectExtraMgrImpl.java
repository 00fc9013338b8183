/*
 * Binds the shared ActiveObjects manager base to the ProjectExtra entity and publishes its column
 * names for callers that build queries.
 */
package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;

@Deprecated
public class ProjectExtraMgrImpl extends AoBaseManagerImpl<ProjectExtra> implements ProjectExtraMgr {

    /**
     * Upper-case column names matching the entity's getters; this class does not use them itself.
     */
    public static final String PROJECT_ID = "PROJECTID";
    public static final String CREATION_DATE = "CREATIONDATE";
    public static final String REINDEX_STATUS = "REINDEXSTATUS";
    public static final String LAST_REINDEX_INIT = "LASTREINDEXINIT";
    public static final String LAST_REINDEX_END = "LASTREINDEXEND";

    /**
     * Default constructor, sets the underlying {@link ActiveObjects} instance.
     *
     * @param ao
     *            Active objects
     */
    public ProjectExtraMgrImpl(final ActiveObjects ao) {

        super(ao);
    }

    @Override
    protected Class<ProjectExtra> getEntityClass() {

        return ProjectExtra.class;
    }
}
