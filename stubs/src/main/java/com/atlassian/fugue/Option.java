// Stand-in for the old com.atlassian.fugue Option (host API, not served by any registry): only the members this project calls.
package com.atlassian.fugue;

public interface Option<T> {
    T getOrNull();
}
