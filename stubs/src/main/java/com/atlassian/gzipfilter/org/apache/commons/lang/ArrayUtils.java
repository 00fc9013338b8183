// Stand-in for the commons-lang copy inside the host's gzip filter (not served by any registry): hands on to the served commons-lang 2.6 for the members this project calls.
package com.atlassian.gzipfilter.org.apache.commons.lang;

public class ArrayUtils {
    public static final String[] EMPTY_STRING_ARRAY = org.apache.commons.lang.ArrayUtils.EMPTY_STRING_ARRAY;
}
