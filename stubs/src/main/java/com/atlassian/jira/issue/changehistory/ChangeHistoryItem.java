// Stand-in for Jira's ChangeHistoryItem (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.issue.changehistory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;

/** One changed field of an issue: raw old/new values (e.g. status ids) with their texts. Ids, key and user name are not kept. */
public class ChangeHistoryItem {

    private final String field;
    private final Timestamp created;
    private final String from;
    private final String fromText;
    private final String to;
    private final String toText;
    private final String userKey;

    public ChangeHistoryItem(Long id, Long changeGroupId, Long projectId, Long issueId, String issueKey, String field,
            Timestamp created, String from, String fromText, String to, String toText, String userKey, String userName) {
        this.field = field;
        this.created = created;
        this.from = from;
        this.fromText = fromText;
        this.to = to;
        this.toText = toText;
        this.userKey = userKey;
    }

    public String getField() {
        return field;
    }

    public Timestamp getCreated() {
        return created;
    }

    public String getUserKey() {
        return userKey;
    }

    /** Old raw value mapped to its text; empty when there was no old value. */
    public Map<String, String> getFroms() {
        return from == null ? Collections.<String, String>emptyMap() : Collections.singletonMap(from, fromText);
    }

    /** New raw value mapped to its text; empty when there is no new value. */
    public Map<String, String> getTos() {
        return to == null ? Collections.<String, String>emptyMap() : Collections.singletonMap(to, toText);
    }
}
