// Stand-in for the commons-lang copy inside the host's gzip filter (not served by any registry): hands on to the served commons-lang 2.6 for the members this project calls.
package com.atlassian.gzipfilter.org.apache.commons.lang;

import java.util.Collection;

public class StringUtils {
    public static String join(Collection collection, String separator) {
        return org.apache.commons.lang.StringUtils.join(collection, separator);
    }
}
