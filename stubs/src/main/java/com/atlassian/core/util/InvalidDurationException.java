// Stand-in for atlassian-core's InvalidDurationException (host API, not served by any registry): only the members this project calls.
package com.atlassian.core.util;

public class InvalidDurationException extends Exception {
    public InvalidDurationException(String message) {
        super(message);
    }
}
