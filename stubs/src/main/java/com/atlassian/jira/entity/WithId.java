// Stand-in for Jira's WithId (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.entity;

import java.util.Comparator;

/** An entity with a numeric id. */
public interface WithId {

    Comparator<WithId> ID_COMPARATOR = new Comparator<WithId>() {
        @Override
        public int compare(WithId a, WithId b) {
            if (a.getId() == null) {
                return b.getId() == null ? 0 : -1;
            }
            return b.getId() == null ? 1 : a.getId().compareTo(b.getId());
        }
    };

    Long getId();
}
