// Stand-in for Jira's URLCodec (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URLCodec {

    private URLCodec() {
    }

    /** URL-encodes the text as UTF-8. */
    public static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
