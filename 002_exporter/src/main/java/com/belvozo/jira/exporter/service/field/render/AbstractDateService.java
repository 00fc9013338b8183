/*
 * Base for date renderers. It formats dates with one shared pattern and can shift a date so that
 * it shows the current user's wall-clock time. Subclasses call formatDate for text output and
 * getUserZonedDate before formatting or writing a cell. Formatting goes through a single
 * SimpleDateFormat under a lock. The zone shift reads the user's zone from TimezoneService on
 * every call.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.service.timezone.TimezoneService;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

public abstract class AbstractDateService {

    /**
     * SimpleDateFormat is not thread safe, so every use locks it.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat(Constants.JIRA_DATE_FORMAT);
    /**
     * Source of the user's zone ID string, read fresh on each conversion.
     */
    private final TimezoneService timezoneService;

    protected AbstractDateService(TimezoneService timezoneService) {
        this.timezoneService = timezoneService;
    }

    protected String formatDate(Date date) {
        synchronized (sdf) {
            // A null date becomes an empty string, so callers get text without checking for null.
            // The formatter uses the JVM default zone.
            return date == null ? "" : sdf.format(date);
        }
    }

    /**
     * A null date stays null; any other date is shifted.
     */
    protected Date getUserZonedDate(Date date) {
        return date == null ? null : convertToUserZonedDate(date);
    }

    private Date convertToUserZonedDate(Date date) {
        Date convertedDate;
        try {
            // The wall-clock time in the user's zone is placed in the system zone. With the user
            // at UTC+2 and the system at UTC, 10:00 UTC reads as 12:00 and becomes 12:00 UTC, so
            // default-zone formatting shows 12:00.
            LocalDateTime localDateTime = LocalDateTime.ofInstant(date.toInstant(), getUserTimezone());
            ZonedDateTime zonedDateTime = localDateTime.atZone(getSystemTimezone());
            convertedDate = Date.from(zonedDateTime.toInstant());
        } catch (Exception ex) {
            // Any failure, such as ZoneId.of rejecting an unknown zone ID, falls back to the
            // unshifted date instead of failing the export.
            convertedDate = date;
        }
        return convertedDate;
    }

    private ZoneId getUserTimezone() {
        return ZoneId.of(this.timezoneService.getUserTimezone());
    }

    private ZoneId getSystemTimezone() {
        return ZoneId.systemDefault();
    }

}
