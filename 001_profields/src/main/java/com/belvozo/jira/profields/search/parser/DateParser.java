/*
 * Search parser type that turns query text into dates.
 */
package com.belvozo.jira.profields.search.parser;

import java.util.Date;

public interface DateParser extends SearchParser<Date> {

}
