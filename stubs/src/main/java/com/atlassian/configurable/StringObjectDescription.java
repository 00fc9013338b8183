// Stand-in for atlassian-configurable's StringObjectDescription (host API, not served by any registry): only the members this project calls.
package com.atlassian.configurable;

public class StringObjectDescription {
    private final String description;

    public StringObjectDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
