// Stand-in for Jira's velocity NumberTool (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util.velocity;

import java.text.NumberFormat;
import java.util.Locale;

/** Formats numbers for a locale, as templates show them. */
public class NumberTool {

    private final Locale locale;

    public NumberTool(Locale locale) {
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    /** The number in the locale's number format; null when it is not a number. */
    public String format(Object number) {
        if (!(number instanceof Number)) {
            return null;
        }
        return NumberFormat.getNumberInstance(locale).format(number);
    }
}
