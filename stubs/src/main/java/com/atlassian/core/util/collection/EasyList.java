// Stand-in for atlassian-core's EasyList (host API, not served by any registry): only the members this project calls.
package com.atlassian.core.util.collection;

import java.util.ArrayList;
import java.util.List;

public class EasyList {
    /** A list holding one null element. */
    public static List buildNull() {
        List list = new ArrayList();
        list.add(null);
        return list;
    }
}
