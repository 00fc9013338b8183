// Stand-in for Jira's PagerFilter (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.web.bean;

/** A page of search results: the index of its first result and the most results it holds (-1: no limit). */
public class PagerFilter<T> {

    private final int start;
    private final int max;

    public PagerFilter(int start, int max) {
        this.start = Math.max(start, 0);
        this.max = max;
    }

    public static PagerFilter getUnlimitedFilter() {
        return new PagerFilter(0, -1);
    }

    /** The page of the given size that holds the result at the given index. */
    public static PagerFilter newPageAlignedFilter(int index, int pageSize) {
        return new PagerFilter(pageSize > 0 ? (Math.max(index, 0) / pageSize) * pageSize : 0, pageSize);
    }

    public int getStart() {
        return start;
    }

    public int getMax() {
        return max;
    }
}
