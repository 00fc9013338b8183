/*
 * A method annotation, retained at runtime, that names the operation a method performs (CREATE by
 * default). The services read action() from it when they write history.
 */
package com.belvozo.jira.profields.historical.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface HistoricalMethod {
    HistoricalOperation action() default HistoricalOperation.CREATE;
}
