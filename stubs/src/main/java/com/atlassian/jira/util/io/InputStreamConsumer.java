// Stand-in for Jira's InputStreamConsumer (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.io;

import java.io.IOException;
import java.io.InputStream;

/** Reads a stream handed over by the host and returns a result. */
public interface InputStreamConsumer<T> {

    T withInputStream(InputStream inputStream) throws IOException;
}
