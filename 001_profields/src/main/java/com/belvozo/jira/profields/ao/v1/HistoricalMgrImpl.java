package com.belvozo.jira.profields.ao.v1;

import com.atlassian.activeobjects.external.ActiveObjects;

/**
 * Uses the base manager behaviour unchanged for Historical.
 */
@Deprecated
public class HistoricalMgrImpl extends AoBaseManagerImpl<Historical> implements HistoricalMgr {

    /**
     * Default constructor, sets the underlying {@link ActiveObjects} instance.
     *
     * @param ao
     *            Active objects
     */
    public HistoricalMgrImpl(ActiveObjects ao) {
        super(ao);
    }

    @Override
    protected Class<Historical> getEntityClass() {
        return Historical.class;
    }
}
