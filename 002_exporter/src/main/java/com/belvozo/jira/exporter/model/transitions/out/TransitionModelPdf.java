/*
 * Flat, all-string form of a transition row, with the issue key, statuses, durations, user and
 * date kept as ready text. The only number is times. Each property is a plain getter and setter
 * with no conversion or validation.
 */
package com.belvozo.jira.exporter.model.transitions.out;

import com.belvozo.jira.exporter.model.field.FieldModel;

public class TransitionModelPdf extends FieldModel
{
    /**
     * The name's casing, issuekey, is what the getter and setter names follow, so any serializer
     * that goes by property names sees it as issuekey.
     */
    private String issuekey;
    private String originStatus;
    private String originDuration;
    private String targetStatus;
    private String targetDuration;
    private String user;
    private String date;
    /**
     * A primitive int, so it reads 0 until set, unlike the String fields, which start as null.
     */
    private int times;

    public String getIssuekey() { return issuekey; }

    public void setIssuekey(String issuekey) { this.issuekey = issuekey; }

    public String getOriginStatus() { return originStatus; }

    public void setOriginStatus(String originStatus) { this.originStatus = originStatus; }

    public String getOriginDuration() { return originDuration; }

    public void setOriginDuration(String originDuration) { this.originDuration = originDuration; }

    public String getTargetStatus() { return targetStatus; }

    public void setTargetStatus(String targetStatus) { this.targetStatus = targetStatus; }

    public String getTargetDuration() { return targetDuration; }

    public void setTargetDuration(String targetDuration) { this.targetDuration = targetDuration; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public int getTimes() { return times; }

    public void setTimes(int times) { this.times = times; }
}
