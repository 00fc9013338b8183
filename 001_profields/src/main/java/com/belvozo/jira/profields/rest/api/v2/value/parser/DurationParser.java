/*
 * Binds the single-value parser contract to Long durations, DurationValue output and
 * DurationValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.model.value.in.DurationValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.DurationValue;

public interface DurationParser extends ValueSingleParser<Long, DurationValue, DurationValueInputModel> {

}
