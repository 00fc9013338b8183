/*
 * Carries one scheduled export between the stored row, JSON and the schedule services. The
 * AOSchedule constructor copies the stored columns and rebuilds the ExportData from them, parsing
 * the stored selection JSON. The no-arg constructor and setters serve JSON binding and callers
 * that fill a schedule by hand. updateCron derives the cron from the frequency JSON and replaces
 * the field only when Spring's CronSequenceGenerator accepts the result. Both paths parse through
 * readJson, which turns null or unreadable text into null, so each caller falls back to its
 * defaults. The account and recipient-list fields are not set by either constructor and are filled
 * only through their setters.
 */
package com.belvozo.jira.exporter.model.schedule;

import com.belvozo.jira.exporter.ao.schedule.AOSchedule;
import com.belvozo.jira.exporter.model.ExportData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.support.CronSequenceGenerator;

/**
 * A scheduled export: when it runs (frequency, cron, time zone), what it exports and who gets it.
 *
 * The frequency is a JSON text from which updateCron builds the cron, read in the schedule's time
 * zone, e.g. {"type":"weekly","time":"08:30","days":["MON","THU"]} gives "0 30 8 * * MON,THU".
 * Types: hourly (minute of time), daily, weekly (days, default MON) and monthly (day, default 1).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Schedule {

    /**
     * Shared by updateCron, which warns about a frequency that gives no cron, and readJson, which
     * logs parse errors at debug level only.
     */
    private static final Logger log = LoggerFactory.getLogger(Schedule.class);

    private Integer id;
    private String name;
    private String userKey;
    private String frequency;
    /**
     * Six-field Spring cron with seconds first, as updateCron builds it; only the AOSchedule
     * constructor and updateCron assign it.
     */
    private String cron;
    private String timeZone;
    private String sendTo;
    private Date created;
    private Date lastRun;
    /**
     * Boxed, so it stays null when the stored column is null.
     */
    private Boolean active;
    private ExportData export;
    private String accountName;
    private String accountEMail;
    private String accountAvatarUrl;
    /**
     * Null until setUsersSendTo is called; neither constructor fills it.
     */
    private ArrayList<UserToSend> usersSendTo;

    /**
     * Used for JSON binding and by callers that fill every field through the setters; export stays
     * null until setExport is called.
     */
    public Schedule() {
    }

    /**
     * The export data is rebuilt from the stored columns; the stored selection
     * {"all": true, "unselected": [...]} gives its all and unselected values.
     */
    public Schedule(AOSchedule aoSchedule) {
        this.id = aoSchedule.getID();
        this.name = aoSchedule.getName();
        this.userKey = aoSchedule.getUserKey();
        this.frequency = aoSchedule.getFrequency();
        this.cron = aoSchedule.getCron();
        this.timeZone = aoSchedule.getTimeZone();
        this.sendTo = aoSchedule.getSendTo();
        this.created = aoSchedule.getCreated();
        this.lastRun = aoSchedule.getLastRun();
        this.active = aoSchedule.getActive();

        // Defaults apply when no selection is stored or it cannot be parsed: everything is
        // selected and nothing is excluded.
        boolean all = true;
        List<String> unselected = new ArrayList<>();
        JsonNode selection = readJson(aoSchedule.getSelection());
        if (selection != null) {
            // asBoolean(true) keeps the default when "all" is missing or cannot be read as a
            // boolean.
            all = selection.path("all").asBoolean(true);
            // path gives a missing node rather than null, so a missing "unselected" adds nothing;
            // each element is read with asText, so a number 5 becomes "5".
            selection.path("unselected").forEach(key -> unselected.add(key.asText()));
        }
        // A null filter id stays null rather than becoming "null". The export takes the same
        // sendTo string as the schedule.
        Integer filterId = aoSchedule.getFilterId();
        this.export = new ExportData(aoSchedule.getJql(), filterId == null ? null : filterId.toString(),
                aoSchedule.getColumnType(), aoSchedule.getFormat(), aoSchedule.getContent(), this.sendTo,
                all, unselected.toArray(new String[0]));
    }

    /**
     * Rebuilds the cron from the frequency. A frequency that cannot be read, or that gives an
     * invalid cron, leaves the cron unchanged.
     */
    public void updateCron() {
        JsonNode json = readJson(frequency);
        // A null or malformed frequency returns quietly, without the warning below, and leaves the
        // cron as it was.
        if (json == null) {
            return;
        }
        // Hour and minute are kept as written, not parsed as numbers. "08:30" gives "08" and "30",
        // so a daily schedule gets "0 30 08 * * *". "7" with no colon gives minute "0".
        String[] time = json.path("time").asText("00:00").split(":");
        String hour = time[0].trim();
        String minute = time.length > 1 ? time[1].trim() : "0";
        String newCron;
        // The type is lowercased, so "Weekly" matches. A missing type gives "", which falls to
        // default.
        switch (json.path("type").asText("").toLowerCase()) {
            case "hourly":
                // Only the minute is used. "00:15" gives "0 15 * * * *", which fires at a quarter
                // past every hour.
                newCron = "0 " + minute + " * * * *";
                break;
            case "daily":
                newCron = "0 " + minute + " " + hour + " * * *";
                break;
            case "weekly":
                List<String> days = new ArrayList<>();
                // Days are uppercased but not checked here; an unknown day makes the expression
                // invalid, and the check below rejects it.
                json.path("days").forEach(day -> days.add(day.asText().toUpperCase()));
                newCron = "0 " + minute + " " + hour + " * * " + (days.isEmpty() ? "MON" : String.join(",", days));
                break;
            case "monthly":
                // A missing day gives 1, so {"type":"monthly","time":"09:00","day":15} gives "0 00
                // 09 15 * *".
                newCron = "0 " + minute + " " + hour + " " + json.path("day").asInt(1) + " * *";
                break;
            default:
                newCron = null;
        }
        // Out-of-range values such as an hour of "25" or a day of 40 fail this check. The old cron
        // then stays, and the warning is logged.
        if (newCron != null && CronSequenceGenerator.isValidExpression(newCron)) {
            this.cron = newCron;
        } else {
            log.warn("Schedule " + id + ": frequency " + frequency + " gives no valid cron");
        }
    }

    private static JsonNode readJson(String text) {
        try {
            // A new mapper is made on each call. Any parse failure becomes null.
            return text == null ? null : new ObjectMapper().readTree(text);
        } catch (Exception e) {
            log.debug(e.getMessage());
            return null;
        }
    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /**
     * Name and id for log messages, e.g. "Weekly bugs (3)".
     */
    @JsonIgnore
    public String getFullName() { return name + " (" + id + ")"; }

    public String getUserKey() { return userKey; }

    public String getFrequency() { return frequency; }

    public void setFrequency(String frequency) { this.frequency = frequency; }

    public String getCron() { return cron; }

    public String getTimeZone() { return timeZone; }

    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

    /**
     * Comma separated user keys of the recipients; empty means the owner.
     */
    public String getSendTo() { return sendTo; }

    /**
     * Only the schedule's field changes; the export keeps the sendTo string it was built with.
     */
    public void setSendTo(String sendTo) { this.sendTo = sendTo; }

    public Date getCreated() { return created; }

    public Date getLastRun() { return lastRun; }

    public Boolean getActive() { return active; }

    public void setActive(Boolean active) { this.active = active; }

    public ExportData getExport() { return export; }

    public void setExport(ExportData export) { this.export = export; }

    public String getAccountName() { return accountName; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public String getAccountEMail() { return accountEMail; }

    public void setAccountEMail(String accountEMail) { this.accountEMail = accountEMail; }

    public String getAccountAvatarUrl() { return accountAvatarUrl; }

    public void setAccountAvatarUrl(String accountAvatarUrl) { this.accountAvatarUrl = accountAvatarUrl; }

    /**
     * Returns the stored list itself, so a caller's changes show in this schedule.
     */
    public ArrayList<UserToSend> getUsersSendTo() { return usersSendTo; }

    public void setUsersSendTo(ArrayList<UserToSend> usersSendTo) { this.usersSendTo = usersSendTo; }
}
