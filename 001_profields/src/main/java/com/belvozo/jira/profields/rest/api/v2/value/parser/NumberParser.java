package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.model.value.in.NumberValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.NumberValue;

import java.math.BigDecimal;

/**
 * This interface provides methods to parse number fields
 */
public interface NumberParser extends ValueSingleParser<BigDecimal, NumberValue, NumberValueInputModel>{

}
