/*
 * Picks the render service for an Xray custom field by exact match on the key of the field's
 * custom field type. The constructor stores eleven render services in final fields, and the
 * getters return them unchanged. get delegates to getService and returns null in two cases: when
 * the key is not one of the listed Xray keys, or when the lookup throws. Several keys share one
 * service; for example, all five status and root-folder keys use the to-string renderer. The
 * factory keeps no other state, so one instance can answer any number of lookups.
 */
package com.belvozo.jira.exporter.service.field.render.custom.xray;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.DecimalNumberRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.TextRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;

public class XrayRenderServiceFactory implements ThirdPartyRenderServiceFactory {

	private final TextRenderService textRenderService;

	private final DecimalNumberRenderService decimalNumberRenderService;

	private final TextListRenderService textListRenderService;

	private final TestExecRenderService testExecRenderService;

	private final TestEnvironmentsRenderService testEnvironmentsRenderService;

	private final ToStringRenderService toStringRenderService;

	private final ListCountRenderService listCountRenderService;

	private final DatasetRenderService datasetRenderService;

	private final ManualTestRenderService manualTestRenderService;

	private final TestFilterRenderService testFilterRenderService;

	private final TestPlanRenderService testPlanRenderService;

	/**
	 * Each argument is stored as given with no null check. A null service passed here is returned
	 * as null by get for the keys that map to it, which looks the same as an unknown key.
	 */
	public XrayRenderServiceFactory(TextRenderService textRenderService,
									DecimalNumberRenderService decimalNumberRenderService,
									TextListRenderService textListRenderService,
									TestExecRenderService testExecRenderService,
									TestEnvironmentsRenderService testEnvironmentsRenderService,
									ToStringRenderService toStringRenderService,
									ListCountRenderService listCountRenderService,
									DatasetRenderService datasetRenderService,
									ManualTestRenderService manualTestRenderService,
									TestFilterRenderService testFilterRenderService,
									TestPlanRenderService testPlanRenderService) {

		this.textRenderService = textRenderService;
		this.decimalNumberRenderService = decimalNumberRenderService;
		this.textListRenderService = textListRenderService;
		this.testExecRenderService = testExecRenderService;
		this.testEnvironmentsRenderService = testEnvironmentsRenderService;
		this.toStringRenderService = toStringRenderService;
		this.listCountRenderService = listCountRenderService;
		this.datasetRenderService = datasetRenderService;
		this.manualTestRenderService = manualTestRenderService;
		this.testFilterRenderService = testFilterRenderService;
		this.testPlanRenderService = testPlanRenderService;
	}

	public TextRenderService getTextRenderService() {
		return textRenderService;
	}

	public DecimalNumberRenderService getDecimalNumberRenderService() {
		return decimalNumberRenderService;
	}

	public TextListRenderService getTextListRenderService() {
		return textListRenderService;
	}

	public TestExecRenderService getTestExecRenderService() {
		return testExecRenderService;
	}

	public TestEnvironmentsRenderService getTestEnvironmentsRenderService() {
		return testEnvironmentsRenderService;
	}

	public ToStringRenderService getToStringRenderService() {
		return toStringRenderService;
	}

	public ListCountRenderService getListCountRenderService() {
		return listCountRenderService;
	}

	public DatasetRenderService getDatasetRenderService() {
		return datasetRenderService;
	}

	public ManualTestRenderService getManualTestRenderService() {
		return manualTestRenderService;
	}

	public TestFilterRenderService getTestFilterRenderService() {
		return testFilterRenderService;
	}

	public TestPlanRenderService getTestPlanRenderService() {
		return testPlanRenderService;
	}

	/**
	 * Any exception from the lookup is swallowed and turned into null. For example, a null
	 * customField throws a NullPointerException in getService and ends up here, so callers must
	 * treat null as "no renderer" whatever the cause.
	 */
	@Override
	public RenderService get(CustomField customField) {
		try {
			return getService(customField);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * A Java string switch compares with equals, so a key only matches if it is spelled and cased
	 * exactly as listed. A null key throws a NullPointerException, which get then catches.
	 */
	private RenderService getService(CustomField customField) {

		RenderService service = null;

		switch (customField.getCustomFieldType().getKey()) {
			case "com.xpandit.plugins.xray:test-plan-filter-custom-field":
				service = getTestFilterRenderService();
				break;

			case "com.xpandit.plugins.xray:manual-test-steps-custom-field":
				service = getManualTestRenderService();
				break;

			case "com.xpandit.plugins.xray:test-dataset-custom-field":
				service = getDatasetRenderService();
				break;

			// The execution-defects field is rendered as a count of its list, not as the list
			// items.
			case "com.xpandit.plugins.xray:test-execution-defects-custom-field":
				service = getListCountRenderService();
				break;

			// These five cases fall through to one branch, so each of them is rendered with the
			// to-string service.
			case "com.xpandit.plugins.xray:test-plan-root-folders-custom-field":
			case "com.xpandit.plugins.xray:test-run-status-custom-field":
			case "com.xpandit.plugins.xray:test-execution-status-custom-field":
			case "com.xpandit.plugins.xray:test-plan-status-custom-field":
			case "com.xpandit.plugins.xray:test-set-status-custom-field":
				service = getToStringRenderService();
				break;

			case "com.xpandit.plugins.xray:test-environments-custom-field":
				service = getTestEnvironmentsRenderService();
				break;

			case "com.xpandit.plugins.xray:testexec-tests-custom-field":
				service = getTestExecRenderService();
				break;

			case "com.xpandit.plugins.xray:test-plan-custom-field":
				service = getTestPlanRenderService();
				break;

			// All six association keys, such as tests, test sets, preconditions and plans, fall
			// through to the text-list renderer.
			case "com.xpandit.plugins.xray:precondition-test-custom-field":
			case "com.xpandit.plugins.xray:tests-associated-with-test-plan-custom-field":
			case "com.xpandit.plugins.xray:test-sets-tests-custom-field":
			case "com.xpandit.plugins.xray:test-sets-custom-field":
			case "com.xpandit.plugins.xray:test-precondition-custom-field":
			case "com.xpandit.plugins.xray:test-plans-associated-with-test-custom-field":
				service = getTextListRenderService();
				break;

			// Both count fields are rendered as decimal numbers.
			case "com.xpandit.plugins.xray:issue-link-count-custom-field":
			case "com.xpandit.plugins.xray:manual-test-steps-count-count-custom-field":
				service = getDecimalNumberRenderService();
				break;

			// The blank line before test-type-custom-field does not end this group. All six keys
			// from here down to the break fall through to the text renderer.
			case "com.xpandit.plugins.xray:test-repository-path-custom-field":
			case "com.xpandit.plugins.xray:path-editor-custom-field":
			case "com.xpandit.plugins.xray:steps-editor-custom-field":
			case "com.xpandit.plugins.xray:precondition-editor-custom-field":

			case "com.xpandit.plugins.xray:test-type-custom-field":
			case "com.xpandit.plugins.xray:precondition-test-type-custom-field":
				service = getTextRenderService();
				break;

			// Unmatched keys leave service null, and get passes that null to its caller.
			default:
				break;
		}

		return service;
	}
}
