// Part of the stand-in for Jira: host implementation of DateTimeFormatter, JiraDurationUtils, TimeTrackingConfiguration, UserFormats, DateFieldFormat and RendererManager.
package standin.jira;

import com.atlassian.core.util.DateUtils;
import com.atlassian.core.util.InvalidDurationException;
import com.atlassian.jira.bc.issue.worklog.TimeTrackingConfiguration;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.fields.renderer.JiraRendererPlugin;
import com.atlassian.jira.plugin.userformat.UserFormats;
import com.atlassian.jira.plugin.userformat.UserFormatter;
import com.atlassian.jira.util.DateFieldFormat;
import com.atlassian.jira.util.JiraDurationUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.data.HostData;

/**
 * Formats as Jira's defaults do, configured by the application properties jira.lf.date.complete,
 * jira.timetracking.hours.per.day and jira.timetracking.days.per.week. Text renders as escaped HTML.
 */
public class Formats implements DateTimeFormatter, JiraDurationUtils, TimeTrackingConfiguration, UserFormats,
        DateFieldFormat, RendererManager {

    private static final Pattern DURATION_PART = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*([wdhm])", Pattern.CASE_INSENSITIVE);

    private final HostData data;
    private final ApplicationProperties applicationProperties;

    public Formats(HostData data, ApplicationProperties applicationProperties) {
        this.data = data;
        this.applicationProperties = applicationProperties;
    }

    private String property(String key, String defaultValue) {
        String value = applicationProperties.getDefaultBackedString(key);
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }

    public String format(Date date) {
        // The pattern is applied in English and in the JVM's default time zone, whereas Jira's
        // formatter uses the time zone and locale of the user it is set up for.
        return date == null ? "" : new SimpleDateFormat(property("jira.lf.date.complete", "dd/MMM/yy h:mm a"), Locale.ENGLISH).format(date);
    }

    public BigDecimal getHoursPerDay() {
        return new BigDecimal(property("jira.timetracking.hours.per.day", "8"));
    }

    public BigDecimal getDaysPerWeek() {
        return new BigDecimal(property("jira.timetracking.days.per.week", "5"));
    }

    /** E.g. "1 week, 2 days, 30 minutes". */
    public String getFormattedDuration(Long seconds, Locale locale) {
        return seconds == null ? "" : new PrettyDurationFormatter(getHoursPerDay(), getDaysPerWeek(), null).format(seconds, locale);
    }

    /** E.g. "1w 2d 30m". */
    public String getShortFormattedDuration(Long seconds, Locale locale) {
        return seconds == null ? "" : DateUtils.getDurationString(seconds, getHoursPerDay().intValue(), getDaysPerWeek().intValue());
    }

    /** Seconds of e.g. "1w 2d 3h 30m" or "1.5h"; a bare number counts minutes. */
    public Long parseDuration(String duration, Locale locale) throws InvalidDurationException {
        String text = duration == null ? "" : duration.trim();
        if (text.matches("\\d+")) {
            return Long.parseLong(text) * 60;
        }
        BigDecimal hour = BigDecimal.valueOf(3600);
        BigDecimal day = getHoursPerDay().multiply(hour);
        Matcher matcher = DURATION_PART.matcher(text);
        BigDecimal seconds = BigDecimal.ZERO;
        int end = 0;
        while (matcher.find() && text.substring(end, matcher.start()).trim().isEmpty()) {
            char unit = Character.toLowerCase(matcher.group(2).charAt(0));
            BigDecimal size = unit == 'w' ? day.multiply(getDaysPerWeek()) : unit == 'd' ? day : unit == 'h' ? hour : BigDecimal.valueOf(60);
            seconds = seconds.add(new BigDecimal(matcher.group(1)).multiply(size));
            end = matcher.end();
        }
        if (end == 0 || !text.substring(end).trim().isEmpty()) {
            throw new InvalidDurationException("Invalid duration format: " + duration);
        }
        return seconds.longValue();
    }

    /** profileLink: a link to the user's profile; any other format: the display name (escaped). */
    public UserFormatter formatter(String type) {
        return (userKey, id) -> {
            HostData.User user = data.user(userKey);
            String name = escape(user == null ? (userKey == null ? "Anonymous" : userKey) : new Values.User(user).getDisplayName());
            if (user == null || type == null || !type.toLowerCase().contains("link")) {
                return name;
            }
            String baseUrl = applicationProperties.getString("jira.baseurl");
            return "<a class=\"user-hover\" rel=\"" + escape(user.key) + "\" id=\"" + escape(id) + "_" + escape(user.key)
                    + "\" href=\"" + (baseUrl == null ? "" : baseUrl) + "/secure/ViewProfile.jspa?name=" + escape(user.name) + "\">" + name + "</a>";
        };
    }

    /** Every renderer shows the text as escaped HTML with line breaks. */
    public JiraRendererPlugin getRendererForType(String rendererType) {
        // The renderer type is ignored, so wiki markup comes out as escaped plain text, whereas
        // Jira's wiki renderer turns that markup into HTML.
        return (value, context) -> value == null ? "" : escape(value).replace("\r\n", "\n").replace("\n", "<br/>");
    }

    /** The text with HTML's special characters escaped (also for templates); null gives "". */
    public static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
