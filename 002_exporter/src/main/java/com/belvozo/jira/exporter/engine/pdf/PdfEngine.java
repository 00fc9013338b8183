package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.fields.Field;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;

import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * PDF render engine.
 * 
 *
 */
public interface PdfEngine {

    /**
     * The export flags choose whether comment and transition sections are included in the
     * generated report; exportAttachments only adds a progress lap.
     */
    JasperPrint generate( //
            final IssueSearcherManager searcherManager, //
            final List<Field> fieldList, //
            final String size, //
            final String orientation, //
            final boolean exportComments, //
            final boolean exportTransitions, //
            final boolean exportAttachments);

}
