/*
 * Search parser type turning query text into BigDecimal numbers.
 */
package com.belvozo.jira.profields.search.parser;

import java.math.BigDecimal;

public interface NumberParser extends SearchParser<BigDecimal> {

}
