// Stand-in for atlassian-core's DateUtils (host API, not served by any registry): only the members this project calls.
package com.atlassian.core.util;

public class DateUtils {
    private static final String[] UNITS = {"w", "d", "h", "m", "s"};

    /** Seconds as e.g. "1w 2d 3h 4m": a day has hoursPerDay hours, a week daysPerWeek days; zero parts are left out. */
    public static String getDurationString(long seconds, int hoursPerDay, int daysPerWeek) {
        long day = hoursPerDay * 3600L;
        long[] sizes = {day * daysPerWeek, day, 3600L, 60L, 1L};
        StringBuilder result = new StringBuilder();
        long rest = Math.abs(seconds);
        for (int i = 0; i < sizes.length; i++) {
            if (rest >= sizes[i]) {
                result.append(result.length() == 0 ? "" : " ").append(rest / sizes[i]).append(UNITS[i]);
                rest %= sizes[i];
            }
        }
        return result.length() == 0 ? "0m" : (seconds < 0 ? "-" : "") + result;
    }
}
