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
     * The export flags choose whether comment, header and footer sections are included in the
     * generated report.
     */
    JasperPrint generate( //
            final IssueSearcherManager searcherManager, //
            final List<Field> fieldList, //
            final String title, //
            final String subtitle, //
            final boolean exportComments, //
            final boolean exportHeader, //
            final boolean exportFooter);

}
