// Stand-in for Crowd's User (host API, not served by any registry): only the members this project calls.
package com.atlassian.crowd.embedded.api;

public interface User {
}
