package com.belvozo.jira.exporter.model.comments.out;

import com.belvozo.jira.exporter.model.field.FieldModel;

/**
 * Output form of a comment, already turned into strings for the PDF comments report, which reads
 * the values through the getters.
 */
public class CommentModelPdf extends FieldModel {
    /**
     * Every field starts null and reaches the report as null until set.
     */
    private String issuekey;
    private String author;
    private String date;
    private String security;
    private String body;

    /**
     * The lowercase k makes the property name issuekey; renaming a getter changes the name the
     * report reads.
     */
    public String getIssuekey() { return issuekey; }

    public void setIssuekey(String issuekey) { this.issuekey = issuekey; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getSecurity() { return security; }

    public void setSecurity(String security) { this.security = security; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }
}
