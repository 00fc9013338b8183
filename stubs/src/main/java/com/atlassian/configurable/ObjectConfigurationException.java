// Stand-in for atlassian-configurable's ObjectConfigurationException (host API, not served by any registry): only the members this project calls.
package com.atlassian.configurable;

public class ObjectConfigurationException extends Exception {
}
