package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.comments.out.CommentModelPdf;

import java.util.List;

/**
 * Engine to export JIRA comments to PDF.
 *
 */
public interface PdfCommentEngine {

    /**
     * Returns the comments already rendered as strings for the PDF report.
     */
    List<CommentModelPdf> get(Issue issue);

}
