/*
 * A marker for a type that is retained at runtime and can be read by reflection. It carries a
 * HistoricalType, which defaults to GENERAL.
 */
package com.belvozo.jira.profields.historical.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HistoricalClass {
    HistoricalType type() default HistoricalType.GENERAL;
}
