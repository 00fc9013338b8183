// Stand-in for Jira's JiraDurationUtils (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.util;

import com.atlassian.core.util.InvalidDurationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** Formats and parses durations given in seconds. */
public interface JiraDurationUtils {

    String getFormattedDuration(Long seconds, Locale locale);

    String getShortFormattedDuration(Long seconds, Locale locale);

    Long parseDuration(String duration, Locale locale) throws InvalidDurationException;

    /** Formats a duration in seconds. */
    interface DurationFormatter {

        String format(Long seconds, Locale locale);
    }

    /** Weeks, days, hours and minutes, e.g. "1 week, 2 days, 30 minutes"; days and weeks as configured. */
    class PrettyDurationFormatter implements DurationFormatter {

        private final long secondsPerDay;
        private final long secondsPerWeek;

        public PrettyDurationFormatter(int hoursPerDay, int daysPerWeek, I18nHelper i18nHelper) {
            this(BigDecimal.valueOf(hoursPerDay), BigDecimal.valueOf(daysPerWeek), i18nHelper);
        }

        /**
         * The i18nHelper is ignored here and the unit words are always English, unlike Jira, whose
         * formatter takes its unit words from the I18nHelper.
         */
        public PrettyDurationFormatter(BigDecimal hoursPerDay, BigDecimal daysPerWeek, I18nHelper i18nHelper) {
            this.secondsPerDay = hoursPerDay.multiply(BigDecimal.valueOf(3600)).longValue();
            this.secondsPerWeek = secondsPerDay * daysPerWeek.longValue();
        }

        @Override
        public String format(Long seconds, Locale locale) {
            long rest = Math.abs(seconds);
            long[] sizes = {secondsPerWeek, secondsPerDay, 3600, 60};
            String[] units = {"week", "day", "hour", "minute"};
            StringBuilder out = new StringBuilder(seconds < 0 ? "-" : "");
            for (int i = 0; i < sizes.length; i++) {
                long count = rest / sizes[i];
                rest = rest % sizes[i];
                if (count > 0) {
                    out.append(out.length() > 1 ? ", " : "").append(count).append(' ').append(units[i]).append(count == 1 ? "" : "s");
                }
            }
            return out.length() > 1 ? out.toString() : "0 minutes";
        }
    }

    /** Hours with up to two decimals, e.g. "1.5h". */
    class HoursDurationFormatter implements DurationFormatter {

        public HoursDurationFormatter(I18nHelper i18nHelper) {
        }

        @Override
        public String format(Long seconds, Locale locale) {
            return BigDecimal.valueOf(seconds).divide(BigDecimal.valueOf(3600), 2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString() + "h";
        }
    }

    /** Days of the configured length with up to two decimals, e.g. "1.25d". */
    class DaysDurationFormatter implements DurationFormatter {

        private final BigDecimal secondsPerDay;

        public DaysDurationFormatter(BigDecimal hoursPerDay, I18nHelper i18nHelper) {
            this.secondsPerDay = hoursPerDay.multiply(BigDecimal.valueOf(3600));
        }

        @Override
        public String format(Long seconds, Locale locale) {
            return BigDecimal.valueOf(seconds).divide(secondsPerDay, 2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString() + "d";
        }
    }
}
