// Stand-in for Crowd's Group (host API, not served by any registry): only the members this project calls.
package com.atlassian.crowd.embedded.api;

public interface Group extends Comparable<Group> {
    String getName();
}
