/*
 * Contract for turning one issue's transitions into rows for the PDF transitions report.
 */
package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.belvozo.jira.exporter.model.transitions.out.TransitionModelPdf;

import java.util.List;

public interface PdfTransitionEngine {

	public List<TransitionModelPdf> get(Issue issue);
}
