/*
 * Binds the single-value parser contract to BigDecimal values, CumulativeValue output and
 * FakeValueInputModel input.
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.model.value.in.FakeValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.CumulativeValue;

import java.math.BigDecimal;

public interface CumulativeParser extends ValueSingleParser<BigDecimal, CumulativeValue, FakeValueInputModel> {

}
