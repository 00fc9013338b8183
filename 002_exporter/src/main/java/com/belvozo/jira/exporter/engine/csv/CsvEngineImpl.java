/*
 * Builds a CSV export in two passes: generate first walks every batch of issues from the searcher
 * and collects each issue's cell values per field key into a CsvFieldContainerManager, with link
 * data also gathered in a CsvLinkContainerManager, and only then writes one header row and one row
 * per issue. Column widths are known only after the first pass, because a field can yield several
 * values per issue and each value gets its own cell. Header and data rows are built by matching
 * helpers in the same order: selected columns, special fields, comments, then links. Per-run
 * settings live in instance fields, so generate calls on one instance must not overlap.
 */
package com.belvozo.jira.exporter.engine.csv;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.belvozo.jira.exporter.model.CsvFieldContainerManager;
import com.belvozo.jira.exporter.model.CsvLinkContainerManager;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.model.util.FieldModelUtil;
import com.belvozo.jira.exporter.util.StringUtils;
import com.opencsv.CSVWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvEngineImpl implements CsvEngine {

    private Logger log = LoggerFactory.getLogger(getClass());

    private I18nHelper i18nHelper;

    private CsvColumnEngine csvColumnEngine;

    private CsvCommentEngine csvCommentEngine;

    private CsvSpecialFieldsEngine csvSpecialFieldsEngine;

    private CsvLinkEngine csvLinkEngine;

    private PluginLicenseService pluginLicenseService;

    private ExportStatusManager exportStatusManager;

    /**
     * Progress tracker for the current run; it is assigned only when the export data carries a
     * status key, otherwise the field keeps its earlier value, which may be null.
     */
    private ExportStatus exportStatus;

    private boolean hasComments;

    private boolean hasAttachments;
    
    private boolean hasLinks = false;

    /**
     * Number of issues collected in the first pass; renderData writes exactly this many rows,
     * reading the containers at indexes 0 to totalIssues - 1.
     */
    private int totalIssues; // Issue count

    /**
     * Names of the extra fields exported after the selected columns; the list order fixes both
     * header order and cell order.
     */
    private List<String> specialFields;
    
    private Random randomGenerator;

    public CsvEngineImpl(I18nHelper i18nHelper, CsvColumnEngine csvColumnEngine, CsvCommentEngine csvCommentEngine, CsvSpecialFieldsEngine csvSpecialFieldsEngine, CsvLinkEngine csvLinkEngine, PluginLicenseService pluginLicenseService, ExportStatusManager exportStatusManager) {
        this.i18nHelper = i18nHelper;
        this.csvColumnEngine = csvColumnEngine;
        this.csvCommentEngine = csvCommentEngine;
        this.csvSpecialFieldsEngine = csvSpecialFieldsEngine;
        this.csvLinkEngine = csvLinkEngine;
        this.pluginLicenseService = pluginLicenseService;
        this.exportStatusManager = exportStatusManager;
        this.randomGenerator = new Random();
    }

    @Override
    public void generate(CSVWriter writer, IssueSearcherManager issueSearcherManager, List<Field> columns, boolean hasComments, boolean hasAttachments) {
        // A failure while collecting or writing is logged and rethrown as a RuntimeException that
        // keeps the cause; the finally block closes the writer in every case, and a failure to
        // close is only logged.
        try {
            CsvFieldContainerManager containerManager = new CsvFieldContainerManager();
            CsvLinkContainerManager linkContainerManager = new CsvLinkContainerManager();
            String exportStatusKey = issueSearcherManager.getExportData().getExportStatusKey();
            if (exportStatusKey != null) {
                exportStatus = exportStatusManager.get(exportStatusKey);
            }
            // setGlobals must run before generateData because fillContainerManager reads
            // hasComments and specialFields, and headers can only be rendered after all data is
            // collected since they depend on each field's largest value count.
            setGlobals(hasComments, hasAttachments, columns);
            generateData(issueSearcherManager, columns, containerManager, linkContainerManager);
            renderHeaders(writer, columns, containerManager, linkContainerManager);
            renderData(writer, columns, containerManager, linkContainerManager);
        } catch (Exception ex) {
            log.error("Csv engine error: " + ex.getMessage());
            log.debug("Details: ", ex);
            throw new RuntimeException("Csv engine error: " + ex.getMessage(), ex);
        } finally {
            try {
                writer.close();
            } catch (Exception ex) {
                log.error(ex.getMessage());
            }
        }
    }

    private void setGlobals(boolean hasComments, boolean hasAttachments, List<Field> columns) {
        this.hasComments = hasComments;
        this.hasAttachments = hasAttachments;
        // True when any selected column has the id issuelinks; that column is then routed through
        // the link engine and expands into per-type link columns.
        this.hasLinks = columns.stream().filter((column) -> column.getId().equals("issuelinks")).findFirst().orElse(null) != null;
        this.totalIssues = 0;
        // Registers progress laps for this run: three always, one more when links are exported and
        // one more for attachments, so 3 to 5 in total.
        if (exportStatus != null) {
            exportStatus.addLap();
            exportStatus.addLap();
            if (hasLinks) {
                exportStatus.addLap(); // Link fill
            }
            if (hasAttachments) {
                exportStatus.addLap(); //Attachments
            }
            exportStatus.addLap();
        }
        // Rebuilt on each call so an earlier run's attachment choice does not linger; with
        // attachments on the list holds five names, otherwise four.
        this.specialFields = new ArrayList<String>();
        specialFields.add("IssueIdField");
        specialFields.add("ParentIssueIdField");
        specialFields.add("ParentSystemField");
        if (hasAttachments) {
            specialFields.add("AttachmentSystemField");
        }
        specialFields.add("RemoteLinkSystemField");
    }

    /**
     * Pulls batches until the searcher is exhausted, skipping a null batch without counting it.
     * Each issue adds values under every field key in turn, so the n-th issue's values sit at
     * index n for each key, which renderData relies on; progress advances once per issue.
     */
    private void generateData(IssueSearcherManager issueSearcherManager, List<Field> columns, CsvFieldContainerManager containerManager, CsvLinkContainerManager linkContainerManager) throws Exception {
        while (issueSearcherManager.hasNext()) {
            List<Issue> issues = issueSearcherManager.nextIssues();
            if (issues != null) {
                totalIssues += issues.size();
                for (Issue issue : issues) {
                    fillContainerManager(containerManager, columns, issue, linkContainerManager);
                    if (exportStatus != null) {
                        exportStatusManager.addIteration(exportStatus);
                    }
                }
            }
        }
        // Link data is merged into the field container only when a status object exists and a
        // links column was selected.
        if (exportStatus != null && hasLinks) {
            linkContainerManager.fill(containerManager, exportStatusManager, exportStatus);
        }
    }

    /**
     * Every selected column gets a value list for this issue, even an empty one, which keeps each
     * key's per-issue index in step; the issuelinks column goes to the link engine so the links
     * are also recorded in linkContainerManager.
     */
    private void fillContainerManager(CsvFieldContainerManager containerManager, List<Field> columns, Issue issue, CsvLinkContainerManager linkContainerManager) {
        for (Field column : columns) {
            if (!"issuelinks".equals(column.getId())) {
                containerManager.addFieldValues(column.getId(), csvColumnEngine.getData(issue, column));
            } else {
                containerManager.addFieldValues(column.getId(), this.csvLinkEngine.getData(issue, column, linkContainerManager));
            }
        }

        for (String specialField : specialFields) {
            containerManager.addFieldValues(specialField, csvSpecialFieldsEngine.getData(issue, specialField));
        }
        // Comments are stored under the fixed key comment, which the comment header and data
        // methods read back.
        if (hasComments) {
            containerManager.addFieldValues("comment", csvCommentEngine.getData(issue));
        }
    }

    /**
     * The header helpers run in the same order as the data helpers in renderData; changing one
     * order without the other would shift every label off its cells.
     */
    private void renderHeaders(CSVWriter writer, List<Field> columns, CsvFieldContainerManager containerManager, CsvLinkContainerManager linkContainerManager) {
        List<String> headers = new ArrayList<String>();
        renderColumnsHeaders(columns, containerManager, headers);
        renderSpecialFieldsHeaders(containerManager, headers);
        renderCommentsHeaders(containerManager, headers);
        renderLinksHeader(containerManager, headers, linkContainerManager);
        writer.writeNext(headers.toArray(new String[0]));
    }

    /**
     * For each link type and direction the key is issuelinks plus the capitalised direction plus
     * the type; removing that prefix again leaves the type, so a type Blocks gives the translated
     * direction header followed by (Blocks), repeated once per possible value.
     */
    private void renderLinksHeader(CsvFieldContainerManager containerManager, List<String> headers, CsvLinkContainerManager linkContainerManager) {
        if (hasLinks) {
            for (String linkType : linkContainerManager.getIssueLinkTypes()) {
                for (String linkDir : FieldModelUtil.LINK_DIRECTIONS) {
                    String column = "issuelinks" + StringUtils.capitalize(linkDir) + linkType;

                    for (int i = 0; i < containerManager.getContainerMax(column); i++) {
                        headers.add(
                                i18nHelper.getText("exporter.field.link." + linkDir
                                        + ".header") + " (" + column.replace("issuelinks" + StringUtils.capitalize(linkDir), "") + ")"
                        );
                    }
                }
            }
        }
    }

    private void renderCommentsHeaders(CsvFieldContainerManager containerManager, List<String> headers) {
        if (hasComments) {
            for (int i = 0; i < containerManager.getContainerMax("comment"); i++) {
                headers.add(i18nHelper.getText("exporter.field.comment.header"));
            }
        }
    }

    /**
     * Each special field contributes as many headers as its largest value count, all carrying the
     * same translated label from exporter.field.<name>.header.
     */
    private void renderSpecialFieldsHeaders(CsvFieldContainerManager containerManager, List<String> headers) {
        for (String specialField : specialFields) {
            for (int i = 0; i < containerManager.getContainerMax(specialField); i++) {
                headers.add(i18nHelper.getText("exporter.field." + specialField + ".header"));
            }
        }
    }

    /**
     * A field whose issues hold at most three values gets its display name three times, and a
     * field with no values on any issue gets no header column.
     */
    private void renderColumnsHeaders(List<Field> columns, CsvFieldContainerManager containerManager, List<String> headers) {
        for (Field column : columns) {
            for (int i = 0; i < containerManager.getContainerMax(column.getId()); i++) {
                headers.add(column.getName());
            }
        }
    }

    /**
     * Writes one row per collected issue in collection order; progress advances once per written
     * row, after the optional demo marker is applied.
     */
    private void renderData(CSVWriter writer, List<Field> columns, CsvFieldContainerManager containerManager, CsvLinkContainerManager linkContainerManager) {
        for (int issueNumber = 0; issueNumber < totalIssues; issueNumber++) {

            List<String> csvLine = new ArrayList<String>();
            renderColumnsData(containerManager, columns, issueNumber, csvLine);
            renderSpecialFieldsData(containerManager, issueNumber, csvLine);
            renderCommentsData(containerManager, issueNumber, csvLine);
            renderLinksData(containerManager, issueNumber, csvLine, linkContainerManager);
            postprocess(csvLine);
            writer.writeNext(csvLine.toArray(new String[0]));

            if (exportStatus != null) {
                exportStatusManager.addIteration(exportStatus);
            }
        }
    }

    private void renderColumnsData(CsvFieldContainerManager containerManager, List<Field> columns, int issueNumber, List<String> csvLine) {
        for (Field column : columns) {
            // The column's largest value count is passed with this issue's values so the cells can
            // be matched to the number of header slots reserved for the column.
            List<String> parsedValues = FieldModelUtil.getParsedValues(containerManager.getValues(column.getId(), issueNumber), containerManager.getContainerMax(column.getId()));
            csvLine.addAll(parsedValues);
        }
    }

    private void renderSpecialFieldsData(CsvFieldContainerManager containerManager, int issueNumber, List<String> csvLine) {
        for (String specialField : specialFields) {
            List<String> parsedValues = FieldModelUtil.getParsedValues(containerManager.getValues(specialField, issueNumber), containerManager.getContainerMax(specialField));
            csvLine.addAll(parsedValues);
        }
    }

    private void renderCommentsData(CsvFieldContainerManager containerManager, int issueNumber, List<String> csvLine) {
        if (hasComments) {
            List<String> parsedValues = FieldModelUtil.getParsedValues(containerManager.getValues("comment", issueNumber), containerManager.getContainerMax("comment"));
            csvLine.addAll(parsedValues);
        }
    }
    
    /**
     * Rebuilds the same issuelinks keys as renderLinksHeader, in the same type and direction
     * order, so link cells line up with their headers.
     */
    private void renderLinksData(CsvFieldContainerManager containerManager, int issueNumber, List<String> csvLine, CsvLinkContainerManager linkContainerManager) {
        if (hasLinks) {
            for (String linkType : linkContainerManager.getIssueLinkTypes()) {
                for (String linkDir : FieldModelUtil.LINK_DIRECTIONS) {
                    String column = "issuelinks" + StringUtils.capitalize(linkDir) + linkType;
                    List<String> parsedValues = FieldModelUtil.getParsedValues(containerManager.getValues(column, issueNumber), containerManager.getContainerMax(column));
                    csvLine.addAll(parsedValues);
                }
            }
        }
    }

    /**
     * Overwrites one randomly chosen existing cell with the translated demo value; on an empty
     * line nextInt(0) throws, which is caught and only logged, so that line is written unchanged.
     */
    private void renderTrialCells(List<String> csvLine) {
        try {
            csvLine.set(
                this.randomGenerator.nextInt(csvLine.size()), 
                this.i18nHelper.getText("exporter.export.value.demo")
            );
        } catch (Exception ex) {
            log.warn("Problems on renderTrialCells for CSV format");
            log.warn(ex.getMessage());
        }
    }

    /**
     * Replaces a random cell of the line with a demo marker when the
     * license is an evaluation one.
     */
    private void postprocess(List<String> csvLine) {
        // Checked once per row, so each row of an evaluation export gets its own randomly chosen
        // marked cell.
        if (this.pluginLicenseService.isEvaluation()) {
            this.renderTrialCells(csvLine);
        }
    }
    

}
