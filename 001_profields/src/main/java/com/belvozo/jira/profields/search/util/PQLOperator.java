/*
 * Logic operators: AND selects list intersection, anything else union.
 */
package com.belvozo.jira.profields.search.util;

public enum PQLOperator {
  AND,
  OR
}
