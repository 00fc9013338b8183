/*
 * Binds the single-value parser contract to java.util.Date values, DateValue output and
 * DateValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.model.value.in.DateValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DateValue;

import java.util.Date;

public interface DateParser extends ValueSingleParser<Date, DateValue, DateValueInputModel> {

}
