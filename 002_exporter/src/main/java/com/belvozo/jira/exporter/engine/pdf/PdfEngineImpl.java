/*
 * Builds one JasperReports print for a PDF export of the issues that an IssueSearcherManager
 * finds. generate first fills the issue table. The table is split into pages of at most a size-
 * and orientation-dependent number of field columns, and each page is led by the issue key. It
 * then optionally appends a comments section and a transitions section. Every section rewinds the
 * search, walks all issues again and fills a compiled .jasper template only through parameters,
 * and each partial print's pages are appended to the first print produced. Progress is reported
 * through the ExportStatus held in a field, which generate sets and the data-gathering loops read.
 */
package com.belvozo.jira.exporter.engine.pdf;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.exporter.Constants;
import com.belvozo.jira.exporter.license.PluginLicenseService;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.model.comments.out.CommentModelPdf;
import com.belvozo.jira.exporter.model.transitions.out.TransitionModelPdf;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfEngineImpl implements PdfEngine {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	private I18nHelper i18nHelper;
	private PluginLicenseService pluginLicenseService;
	private FieldManager fieldManager;
	private PdfColumnEngine pdfColumnEngine;
	private PdfCommentEngine pdfCommentEngine;
	private PdfTransitionEngine pdfTransitionEngine;
	/**
	 * Picks which cell of a row is overwritten in evaluation mode; it is created once per engine
	 * instance.
	 */
	private Random randomGenerator;
	private ExportStatusManager exportStatusManager;
	/**
	 * Assigned by generate when the export data carry a status key, and read by the three
	 * data-gathering loops; while it is null, no progress is recorded.
	 */
	private ExportStatus exportStatus;
	private QueryService queryService;	

	public PdfEngineImpl(
			I18nHelper i18nHelper, 
			PluginLicenseService pluginLicenseService,
			FieldManager fieldManager,
			PdfColumnEngine pdfColumnEngine, 
			PdfCommentEngine pdfCommentEngine,
			PdfTransitionEngine pdfTransitionEngine,
			ExportStatusManager exportStatusManager,
			QueryService queryService) {

		this.i18nHelper = i18nHelper;
		this.pluginLicenseService = pluginLicenseService;
		this.fieldManager = fieldManager;
		this.pdfColumnEngine = pdfColumnEngine;
		this.pdfCommentEngine = pdfCommentEngine;
		this.pdfTransitionEngine = pdfTransitionEngine;
		this.exportStatusManager = exportStatusManager;
		this.randomGenerator = new Random();
		this.queryService = queryService;
	}

	/**
	 * Errors are logged and rethrown, so a failed step fails the export.
	 */
	@Override
	public JasperPrint generate(
			IssueSearcherManager issueSearcherManager, 
			List<Field> fields,
			String size, String orientation, 
			boolean hasComments,
			boolean hasTransitions,
			boolean hasAttachments) {

		// Stays null until the first section produces a print; that print then serves as the
		// accumulator for all later pages.
		JasperPrint jasperPrint = null;

		try {

			String exportStatusKey = issueSearcherManager.getExportData().getExportStatusKey();

			// Without a status key, no laps are added and no status is looked up.
			if (exportStatusKey != null) {

				this.exportStatus = exportStatusManager.get(exportStatusKey);
				// Adds one extra lap for each optional section requested, on top of whatever the
				// status already counts.
				if (hasComments) {
					exportStatus.addLap();
				}
				if (hasTransitions) {
					exportStatus.addLap();
				}
				if (hasAttachments) {
					exportStatus.addLap();
				}
			}

			// The issue table always comes first, so comment pages and then transition pages
			// follow it.
			jasperPrint = generateForIssues(jasperPrint, issueSearcherManager, fields, size, orientation);


			if (hasComments) {
				jasperPrint = generateForComments(jasperPrint, issueSearcherManager, size, orientation);
			}
			if (hasTransitions) {
				jasperPrint = generateForTransitions(jasperPrint, issueSearcherManager, size, orientation);
			}

		} catch (Exception ex) {
			log.error("Pdf engine error: " + ex.getMessage());
			log.debug("Details: ", ex);
			// Wrapping in RuntimeException lets the checked exceptions of the steps leave this
			// method, whose signature declares none.
			throw new RuntimeException("Pdf engine error: " + ex.getMessage(), ex);
		}

		return jasperPrint;
	}

	private JasperPrint generateForIssues(JasperPrint jasperPrint, IssueSearcherManager issueSearcherManager, List<Field> fields, String size, String orientation) throws Exception {

		// With A4 portrait this is 6 data columns per page, plus the issue key that getPageFields
		// prepends.
		int maxPageColumns = getMaxPageColumns(size, orientation);		
		// The caller's list is changed in place, so it must be modifiable; issuekey is removed
		// here so it appears only as the leading column that getPageFields inserts.
		normalizeFields(fields);

		// The step is one larger than the page width because getPageFields inserts issuekey into
		// the backing list, growing it by one per page. With 7 fields and width 3, page one
		// becomes [key,a,b,c] and the list grows to 8. The key for page two lands at 4 and the
		// list grows to 9. The third page starts at 8, so pages start at 0, 4 and 8.
		for (int fieldPos = 0; fieldPos < fields.size(); fieldPos += (maxPageColumns + 1)) {

			List<String> pageColumnsData = null;

			try {

				List<Field> pageFields = getPageFields(fields, maxPageColumns, fieldPos);

				pageColumnsData = getColumnsData(pageFields);

				// templateOrder is the zero-based page index (positions 0, 4 and 8 with width 3
				// give 0, 1 and 2). The total is taken from the list size after this page's key
				// was inserted. Both values only steer which rows get evaluation cells.
				List<List<String>> pageIssuesData = getIssuesData(issueSearcherManager, pageFields, Math.floorDiv(fieldPos, maxPageColumns), Math.floorDiv(fields.size(), maxPageColumns) + 1);				

				jasperPrint = addPagesToFinalReport(jasperPrint,
						getIssuesReportPrint(pageColumnsData, pageIssuesData, getRelativePageNumber(jasperPrint), size, orientation, issueSearcherManager.getExportData().getJql()));

			} catch (JRException ex) {
				// A template failure drops only this page's columns; the loop goes on with the
				// next page.
				log.warn("JRException, the following columns won't be rendered on the PDF file: " + pageColumnsData, ex);
			}
		}

		return jasperPrint;
	}

	private JasperPrint generateForComments(JasperPrint jasperPrint, IssueSearcherManager issueSearcherManager, String size, String orientation) throws Exception {
		// As with issue pages, a JRException drops only this section and the export continues with
		// what was already collected.
		try {
			jasperPrint = addPagesToFinalReport(jasperPrint, 
					getCommentsReportPrint(getCommentData(issueSearcherManager), getRelativePageNumber(jasperPrint), size, orientation));
		} catch (JRException ex) {
			log.warn("JRException, the comments won't be renderer on the PDF file", ex);
		}

		return jasperPrint;
	}

	private JasperPrint generateForTransitions(JasperPrint jasperPrint, IssueSearcherManager issueSearcherManager, String size, String orientation) throws Exception {
		// A JRException here skips the transitions section only; other exceptions propagate to
		// generate.
		try {
			jasperPrint = addPagesToFinalReport(jasperPrint, 
					getTransitionsReportPrint(getTransitionData(issueSearcherManager), getRelativePageNumber(jasperPrint), size, orientation));
		} catch (JRException ex) {
			log.warn("JRException, the comments won't be renderer on the PDF file", ex);
		}

		return jasperPrint;
	}

	private void normalizeFields (List<Field> fields) {
		fields.removeIf(field -> "issuekey".equals(field.getId()));
	}

	private List<Field> getPageFields (List<Field> fields, int maxPageColumns, int partialColumns) {
		// Returns a view of fields, not a copy, so adding the key through it inserts the key into
		// fields itself at partialColumns, which the loop's step relies on. The last page may hold
		// fewer than maxPageColumns data fields.
		List<Field> pageFields = fields.subList(partialColumns, Math.min((partialColumns + maxPageColumns), fields.size()));
		pageFields.add(0, fieldManager.getField("issuekey"));		
		return pageFields;
	}

	private int getRelativePageNumber(JasperPrint jasperPrint) {
		// Number of pages collected so far, 0 before the first section; it is passed to each
		// template as relative_page_number.
		return (jasperPrint == null ? 0 : jasperPrint.getPages().size());
	}

	private JasperPrint addPagesToFinalReport(JasperPrint jasperPrint, JasperPrint partialJasperPrint) {

		// The first partial print becomes the accumulator itself; later ones only contribute their
		// pages.
		if (jasperPrint == null) {        	
			return partialJasperPrint; 
		}

		for (JRPrintPage page : partialJasperPrint.getPages()) {
			jasperPrint.addPage(page);
		}

		return jasperPrint;
	}

	private JasperPrint getIssuesReportPrint(List<String> pageColumnsData, List<List<String>> pageIssuesData, int relativePageNumber, String size, String orientation, String jql) throws Exception {

		Map<String,Object> params = new HashMap<>();

		params.put("columns", pageColumnsData);
		params.put("issues", pageIssuesData);
		params.put("relative_page_number", relativePageNumber);
		// The footer text is given the generation time, formatted with the plugin's Jira date
		// pattern.
		params.put("date_generated", i18nHelper.getText("exporter.field.footer.header", new SimpleDateFormat(Constants.JIRA_DATE_FORMAT).format(new Date())));
		params.put("jql_query", i18nHelper.getText("exporter.field.footer.JQL", queryService.clean(jql)));
		// Only in evaluation mode does the map get a trial_message entry; otherwise the key is
		// absent.
		if (pluginLicenseService.isEvaluation()) {
			params.put("trial_message", i18nHelper.getText("exporter.field.footer.trial.header"));
		}

		JasperReport reportTemplate = getReportTemplate("issues", size, orientation);

		return getReportPrint(reportTemplate, params);
	}

	private JasperPrint getCommentsReportPrint(List<CommentModelPdf> commentsData, int relativePageNumber, String size, String orientation) throws Exception {

		Map<String,Object> params = new HashMap<>();

		params.put("comments", commentsData);
		params.put("relative_page_number", relativePageNumber);
		params.put("key_header", i18nHelper.getText("export.field.header.issuekey"));
		params.put("comments_header", i18nHelper.getText("exporter.field.comment.header"));
		params.put("author_header", i18nHelper.getText("exporter.field.comment.header.author"));
		params.put("date_header", i18nHelper.getText("exporter.field.comment.header.date"));
		params.put("security_header", i18nHelper.getText("exporter.field.comment.header.security"));
		params.put("body_header", i18nHelper.getText("exporter.field.comment.header.body"));


		JasperReport reportTemplate = getReportTemplate("comments", size, orientation);

		return getReportPrint(reportTemplate, params);
	}

	private JasperPrint getTransitionsReportPrint(List<TransitionModelPdf> transitionData, int relativePageNumber, String size, String orientation) throws Exception {

		Map<String,Object> params = new HashMap<>();

		params.put("transitions", transitionData);
		params.put("relative_page_number", relativePageNumber);		
		params.put("key_header", i18nHelper.getText("export.field.header.issuekey"));
		params.put("transitions_header", i18nHelper.getText("exporter.field.transition.header"));
		params.put("origin_status_header", i18nHelper.getText("exporter.field.transition.header.initialstatus"));
		params.put("origin_duration_header", i18nHelper.getText("exporter.field.transition.header.initialstatustime.formatted"));		
		params.put("target_status_header", i18nHelper.getText("exporter.field.transition.header.finalstatus"));
		params.put("target_duration_header", i18nHelper.getText("exporter.field.transition.header.finalstatustime.formatted"));
		params.put("user_header", i18nHelper.getText("exporter.field.transition.header.user"));
		params.put("date_header", i18nHelper.getText("exporter.field.transition.header.date"));
		params.put("times_header", i18nHelper.getText("exporter.field.transition.header.times"));

		JasperReport reportTemplate = getReportTemplate("transitions", size, orientation);

		return getReportPrint(reportTemplate, params);
	}	

	private JasperReport getReportTemplate(String type, String size, String orientation) throws JRException {

		// Size a4, orientation landscape and type issues give /pdf/a4-landscape-issues.jasper on
		// the classpath; size and orientation are inserted verbatim, so they must match the
		// resource names.
		String resourceName = "/pdf/"+ size + "-" + orientation + "-" + type + ".jasper";

		InputStream inputStream = getClass().getResourceAsStream(resourceName);

		return (JasperReport) JRLoader.loadObject(inputStream);
	}

	private JasperPrint getReportPrint(JasperReport report, Map<String,Object> params) throws JRException {

		// A JREmptyDataSource built with no arguments supplies a single record, so all content
		// reaches the template through params.
		return JasperFillManager.fillReport(report, params, new JREmptyDataSource());
	}

	private int getMaxPageColumns(String size, String orientation) {

		int pageColumns;

		// Any size other than a3 is laid out as A4, and any orientation other than portrait as
		// landscape.
		if ("a3".equals(size)) {
			/*
			 * PORTRAIT FORMAT A3
			 */
			if ("portrait".equals(orientation)) {
				pageColumns = 9;
			} else {
			/*
			 * LANDSCAPE FORMAT A3
			 */
				pageColumns = 13;
			}
		} else {
			/*
			 * PORTRAIT FORMAT A4
			 */
			if ("portrait".equals(orientation)) {
				pageColumns = 6;
			} else {
			/*
			 * LANDSCAPE FORMAT A4
			 */
				pageColumns = 9;
			}
		}

		return pageColumns;
	}

	private List<String> getColumnsData(List<Field> fields) {

		return pdfColumnEngine.getColumns(fields);
	}

	private List<List<String>> getIssuesData(IssueSearcherManager issueSearcherManager, List<Field> columns, int templateOrder, int totalTemplates) throws Exception {

		List<List<String>> issuesData = new ArrayList<>();

		// Each call restarts the search, so every issue page and every later section walks the
		// whole result again.
		issueSearcherManager.resetSearch();

		while (issueSearcherManager.hasNext()) {
			for (Issue issue : issueSearcherManager.nextIssues()) {

				issuesData.add(pdfColumnEngine.getData(issue, columns));

				// Progress advances once per issue for each column page, so an export with three
				// column pages counts each issue three times here.
				if (exportStatus != null) {
					exportStatusManager.addIteration(exportStatus);
				}
			}
		}

		// Runs once, after all rows for this page are built, so the marked rows are chosen over
		// the whole result.
		postprocess(issuesData, templateOrder, totalTemplates);

		return issuesData;
	}

	private List<CommentModelPdf> getCommentData(IssueSearcherManager issueSearcherManager) throws Exception {

		List<CommentModelPdf> commentsData = new ArrayList<>();

		issueSearcherManager.resetSearch();

		while (issueSearcherManager.hasNext()) {
			for (Issue issue : issueSearcherManager.nextIssues()) {

				// The comments of every issue go into one flat list that feeds a single comments
				// report.
				commentsData.addAll(pdfCommentEngine.get(issue));

				if (exportStatus != null) {
					exportStatusManager.addIteration(exportStatus);
				}
			}
		}
		return commentsData;
	}

	private List<TransitionModelPdf> getTransitionData(IssueSearcherManager issueSearcherManager) throws Exception {

		List<TransitionModelPdf> transitionsData = new ArrayList<>();

		issueSearcherManager.resetSearch();

		while (issueSearcherManager.hasNext()) {
			for (Issue issue : issueSearcherManager.nextIssues()) {

				transitionsData.addAll(pdfTransitionEngine.get(issue));

				if (exportStatus != null) {
					// Progress here advances once per issue, however many transitions the issue
					// has.
					exportStatusManager.addIteration(exportStatus);
				}
			}
		}
		return transitionsData;
	}

	private void postprocess(List<List<String>> pageIssuesData, int templateOrder, int totalTemplates) {

		if (pluginLicenseService.isEvaluation()) {
			renderTrialCells(pageIssuesData, templateOrder, totalTemplates);
		}
	}

	private void renderTrialCells(List<List<String>> pageIssuesData, int templateOrder, int totalTemplates) {

		// Marks every totalTemplates-th row, starting at templateOrder; with totalTemplates 3 and
		// templateOrder 1 that is rows 1, 4, 7 and so on. Each marked row has one randomly chosen
		// cell replaced by the demo text, at any index from 0 up to the row size minus one.
		for (int row = 0; row < pageIssuesData.size(); row++) {
			if (row % totalTemplates == templateOrder) {
				int trialColumn = randomGenerator.nextInt(pageIssuesData.get(row).size());
				pageIssuesData.get(row).set(trialColumn, i18nHelper.getText("exporter.export.value.demo"));
			}
		}
	}
}
