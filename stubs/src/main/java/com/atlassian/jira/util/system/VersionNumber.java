// Stand-in for Jira's VersionNumber (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.system;

/** A dotted version such as "7.13.0", compared part by part as numbers (missing parts count as 0). */
public class VersionNumber implements Comparable<VersionNumber> {

    private final String version;
    private final int[] parts;

    public VersionNumber(String version) {
        this.version = version;
        String[] tokens = version.trim().split("[.\\-_]");
        this.parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            String digits = tokens[i].replaceFirst("^(\\d*).*$", "$1");
            parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }
    }

    @Override
    public int compareTo(VersionNumber other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    public boolean isLessThan(VersionNumber other) {
        return compareTo(other) < 0;
    }

    public boolean isLessThanOrEquals(VersionNumber other) {
        return compareTo(other) <= 0;
    }

    public boolean isGreaterThanOrEquals(VersionNumber other) {
        return compareTo(other) >= 0;
    }

    @Override
    public String toString() {
        return version;
    }
}
