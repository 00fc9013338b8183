/*
 * Chooses which value service reads a given Jira field from an issue, keyed by the simple class
 * name of the field's type. Every service comes in through the constructor and sits in a final
 * field, so each lookup hands back the same shared instance instead of building a new one. Both
 * public get methods pass a name to one private switch; names the switch does not list fall to the
 * default service, and an exception during lookup is swallowed and becomes null. Per-service
 * getters let callers reach a service directly, and the switch itself goes through them.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.issue.fields.Field;

public class FieldValueServiceFactory {
	/**
	 * One service per kind of value, stored once by the constructor and never reassigned; a single
	 * instance may answer more than one field name, as the attachment service does for both
	 * attachments and thumbnails.
	 */
	private final AffectedVersionValueService affectedVersionValueService;
	private final AggregateOriginalEstimateValueService aggregateOriginalEstimateValueService;
	private final AggregateTimeEstimateValueService aggregateTimeEstimateValueService;
	private final AggregateTimeSpentValueService aggregateTimeSpentValueService;
	private final AggregateProgressValueService aggregateProgressValueService;
	private final AssigneeUserValueService assigneeUserValueService;
	private final AttachmentValueService attachmentValueService;
	private final ComponentValueService componentValueService;
	private final CreatedValueService createdValueService;
	private final CreatorUserValueService creatorUserValueService;
	private final DescriptionValueService descriptionValueService;
	private final DueDateValueService dueDateValueService;
	private final EnvironmentValueService environmentValueService;
	private final FixVersionValueService fixVersionValueService;
	private final KeyValueService keyValueService;
	private final LabelValueService labelValueService;
	private final LinkValueService linkValueService;
	private final OriginalEstimateValueService originalEstimateValueService;
	private final ParentValueService parentValueService;
	private final PriorityValueService priorityValueService;
	private final ProjectValueService projectValueService;
	private final RemoteLinkValueService remoteLinkValueService;
	private final ReporterUserValueService reporterUserValueService;
	private final ResolutionDateValueService resolutionDateValueService;
	private final ResolutionValueService resolutionValueService;
	private final SecurityLevelValueService securityLevelValueService;
	private final StatusValueService statusValueService;
	private final SubtaskValueService subtaskValueService;
	private final SummaryValueService summaryValueService;
	private final TimeEstimateValueService timeEstimateValueService;
	private final TimeSpentValueService timeSpentValueService;
	private final TypeValueService typeValueService;
	private final UpdatedDateValueService updatedDateValueService;
	private final VoteValueService voteValueService;
	private final WatcherValueService watcherValueService;
	private final WorkratioValueService workratioValueService;
	private final ProgressValueService progressValueService;
	private final IssueIdValueService issueIdValueService;
	private final ParentIssueIdValueService parentIssueIdValueService;
	/**
	 * Fallback for every name the switch does not list, and also the explicit choice for the
	 * last-viewed field.
	 */
	private final DefaultValueService defaultValueService;

	/**
	 * Every parameter has a distinct type, so passing two arguments in the wrong order fails to
	 * compile rather than wiring the wrong service. No argument is checked: a null is stored as is
	 * and later comes back from the lookup as a null service with no exception.
	 */
	public FieldValueServiceFactory(AffectedVersionValueService affectedVersionValueService, AggregateOriginalEstimateValueService aggregateOriginalEstimateValueService,
									AggregateTimeEstimateValueService aggregateTimeEstimateValueService, AggregateTimeSpentValueService aggregateTimeSpentValueService, AggregateProgressValueService aggregateProgressValueService,
									AssigneeUserValueService assigneeUserValueService, AttachmentValueService attachmentValueService, ComponentValueService componentValueService,
									CreatedValueService createdValueService, CreatorUserValueService creatorUserValueService, DescriptionValueService descriptionValueService, DueDateValueService dueDateValueService,
									EnvironmentValueService environmentValueService, FixVersionValueService fixVersionValueService, KeyValueService keyValueService, LabelValueService labelValueService,
									LinkValueService linkValueService, OriginalEstimateValueService originalEstimateValueService, ParentValueService parentValueService, PriorityValueService priorityValueService,
									ProjectValueService projectValueService, RemoteLinkValueService remoteLinkValueService, ReporterUserValueService reporterUserValueService, ResolutionDateValueService resolutionDateValueService,
									ResolutionValueService resolutionValueService, SecurityLevelValueService securityLevelValueService, StatusValueService statusValueService, SubtaskValueService subtaskValueService,
									SummaryValueService summaryValueService, TimeEstimateValueService timeEstimateValueService, TimeSpentValueService timeSpentValueService, TypeValueService typeValueService,
									UpdatedDateValueService updatedDateValueService, VoteValueService voteValueService, WatcherValueService watcherValueService, WorkratioValueService workratioValueService,
									ProgressValueService progressValueService, IssueIdValueService issueIdValueService, ParentIssueIdValueService parentIssueIdValueService, DefaultValueService defaultValueService) {
		this.affectedVersionValueService = affectedVersionValueService;
		this.aggregateOriginalEstimateValueService = aggregateOriginalEstimateValueService;
		this.aggregateTimeEstimateValueService = aggregateTimeEstimateValueService;
		this.aggregateTimeSpentValueService = aggregateTimeSpentValueService;
		this.aggregateProgressValueService = aggregateProgressValueService;
		this.assigneeUserValueService = assigneeUserValueService;
		this.attachmentValueService = attachmentValueService;
		this.componentValueService = componentValueService;
		this.createdValueService = createdValueService;
		this.creatorUserValueService = creatorUserValueService;
		this.descriptionValueService = descriptionValueService;
		this.dueDateValueService = dueDateValueService;
		this.environmentValueService = environmentValueService;
		this.fixVersionValueService = fixVersionValueService;
		this.keyValueService = keyValueService;
		this.labelValueService = labelValueService;
		this.linkValueService = linkValueService;
		this.originalEstimateValueService = originalEstimateValueService;
		this.parentValueService = parentValueService;
		this.priorityValueService = priorityValueService;
		this.projectValueService = projectValueService;
		this.remoteLinkValueService = remoteLinkValueService;
		this.reporterUserValueService = reporterUserValueService;
		this.resolutionDateValueService = resolutionDateValueService;
		this.resolutionValueService = resolutionValueService;
		this.securityLevelValueService = securityLevelValueService;
		this.statusValueService = statusValueService;
		this.subtaskValueService = subtaskValueService;
		this.summaryValueService = summaryValueService;
		this.timeEstimateValueService = timeEstimateValueService;
		this.timeSpentValueService = timeSpentValueService;
		this.typeValueService = typeValueService;
		this.updatedDateValueService = updatedDateValueService;
		this.voteValueService = voteValueService;
		this.watcherValueService = watcherValueService;
		this.workratioValueService = workratioValueService;
		this.progressValueService = progressValueService;
		this.issueIdValueService = issueIdValueService;
		this.parentIssueIdValueService = parentIssueIdValueService;
		this.defaultValueService = defaultValueService;
	}


	/**
	 * Looks up by the runtime class's simple name, not by the field's id or display name, so a
	 * field implemented by a class whose simple name is not listed, or by a subclass with a
	 * different simple name, gets the default service. Example: an object of class
	 * SummarySystemField maps to the summary service.
	 */
	public ValueService get(Field field) {
		try {
			return getService(field.getClass().getSimpleName());
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Matches the name exactly and case-sensitively against the switch labels, so
	 * summarysystemfield in lower case, or a name with trailing spaces, gets the default service
	 * rather than the summary one.
	 */
	public ValueService get(String fieldType) {
		try {
			return getService(fieldType);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Each getter returns the instance the constructor stored; getService routes through these
	 * getters rather than the fields, so overriding one in a subclass also changes which service
	 * the lookup returns for its names.
	 */
	public AffectedVersionValueService getAffectedVersionValueService() {
		return affectedVersionValueService;
	}

	public AggregateOriginalEstimateValueService getAggregateOriginalEstimateValueService() {
		return aggregateOriginalEstimateValueService;
	}

	public AggregateTimeEstimateValueService getAggregateTimeEstimateValueService() {
		return aggregateTimeEstimateValueService;
	}

	public AggregateTimeSpentValueService getAggregateTimeSpentValueService() {
		return aggregateTimeSpentValueService;
	}

	public AggregateProgressValueService getAggregateProgressValueService() {
		return aggregateProgressValueService;
	}

	public AssigneeUserValueService getAssigneeUserValueService() {
		return assigneeUserValueService;
	}

	public AttachmentValueService getAttachmentValueService() {
		return attachmentValueService;
	}

	public ComponentValueService getComponentValueService() {
		return componentValueService;
	}

	public CreatedValueService getCreatedValueService() {
		return createdValueService;
	}

	public CreatorUserValueService getCreatorUserValueService() {
		return creatorUserValueService;
	}

	public DescriptionValueService getDescriptionValueService() {
		return descriptionValueService;
	}

	public DueDateValueService getDueDateValueService() {
		return dueDateValueService;
	}

	public EnvironmentValueService getEnvironmentValueService() {
		return environmentValueService;
	}

	public FixVersionValueService getFixVersionValueService() {
		return fixVersionValueService;
	}

	public KeyValueService getKeyValueService() {
		return keyValueService;
	}

	public LabelValueService getLabelValueService() {
		return labelValueService;
	}

	public LinkValueService getLinkValueService() {
		return linkValueService;
	}

	public OriginalEstimateValueService getOriginalEstimateValueService() {
		return originalEstimateValueService;
	}

	public ParentValueService getParentValueService() {
		return parentValueService;
	}

	public PriorityValueService getPriorityValueService() {
		return priorityValueService;
	}

	public ProjectValueService getProjectValueService() {
		return projectValueService;
	}

	public RemoteLinkValueService getRemoteLinkValueService() {
		return remoteLinkValueService;
	}

	public ReporterUserValueService getReporterUserValueService() {
		return reporterUserValueService;
	}

	public ResolutionDateValueService getResolutionDateValueService() {
		return resolutionDateValueService;
	}

	public ResolutionValueService getResolutionValueService() {
		return resolutionValueService;
	}

	public SecurityLevelValueService getSecurityLevelValueService() {
		return securityLevelValueService;
	}

	public StatusValueService getStatusValueService() {
		return statusValueService;
	}

	public SubtaskValueService getSubtaskValueService() {
		return subtaskValueService;
	}

	public SummaryValueService getSummaryValueService() {
		return summaryValueService;
	}

	public TimeEstimateValueService getTimeEstimateValueService() {
		return timeEstimateValueService;
	}

	public TimeSpentValueService getTimeSpentValueService() {
		return timeSpentValueService;
	}

	public TypeValueService getTypeValueService() {
		return typeValueService;
	}

	public UpdatedDateValueService getUpdatedDateValueService() {
		return updatedDateValueService;
	}

	public VoteValueService getVoteValueService() {
		return voteValueService;
	}

	public WatcherValueService getWatcherValueService() {
		return watcherValueService;
	}

	public WorkratioValueService getWorkratioValueService() {
		return workratioValueService;
	}

	public ProgressValueService getProgressValueService() {
		return progressValueService;
	}

	public DefaultValueService getDefaultValueService() {
		return defaultValueService;
	}

	public IssueIdValueService getIssueIdValueService() {
		return issueIdValueService;
	}

	public ParentIssueIdValueService getParentIssueIdValueService() {
		return parentIssueIdValueService;
	}

	/**
	 * Resolves a simple class name to a service; every branch assigns service, so any non-null
	 * name gets a value, and the result is null only if the matching constructor argument was
	 * null.
	 */
	private ValueService getService(String fieldType) {
		ValueService service;
		// The string is compared by hash and then equals, so each label must equal a runtime
		// simple name exactly; supporting another field type means adding a case here and, if it
		// needs its own service, a field, constructor parameter and getter.
		switch (fieldType) {
			case "KeySystemField":
				service = getKeyValueService();
				break;
			case "SummarySystemField":
				service = getSummaryValueService();
				break;
			case "DescriptionSystemField":
				service = getDescriptionValueService();
				break;
			case "AffectedVersionsSystemField":
				service = getAffectedVersionValueService();
				break;
			case "FixVersionsSystemField":
				service = getFixVersionValueService();
				break;
			case "AssigneeSystemField":
				service = getAssigneeUserValueService();
				break;
			case "CreatorSystemField":
				service = getCreatorUserValueService();
				break;
			case "ReporterSystemField":
				service = getReporterUserValueService();
				break;
			case "CreatedSystemField":
				service = getCreatedValueService();
				break;
			case "DueDateSystemField":
				service = getDueDateValueService();
				break;
			case "ResolutionSystemField":
				service = getResolutionValueService();
				break;
			case "ResolutionDateSystemField":
				service = getResolutionDateValueService();
				break;
			case "UpdatedSystemField":
				service = getUpdatedDateValueService();
				break;
			case "OriginalEstimateSystemField":
				service = getOriginalEstimateValueService();
				break;
			case "TimeEstimateSystemField":
				service = getTimeEstimateValueService();
				break;
			case "TimeSpentSystemField":
				service = getTimeSpentValueService();
				break;
			case "AggregateOriginalEstimateSystemField":
				service = getAggregateOriginalEstimateValueService();
				break;
			// This label lacks the word Time, unlike the service it maps to, so the name checked
			// here must stay AggregateEstimateSystemField for the aggregate time estimate service
			// to be chosen.
			case "AggregateEstimateSystemField":
				service = getAggregateTimeEstimateValueService();
				break;
			case "AggregateTimeSpentSystemField":
				service = getAggregateTimeSpentValueService();
				break;
			case "WorkRatioSystemField":
				service = getWorkratioValueService();
				break;
			// Progress and aggregate progress use separate services; the plain one computes a
			// rounded-down percentage from time spent and remaining estimate.
			case "ProgressBarSystemField":
				service = getProgressValueService();
				break;
			case "AggregateProgressBarSystemField":
				service = getAggregateProgressValueService();
				break;
			case "StatusSystemField":
				service = getStatusValueService();
				break;
			case "IssueTypeSystemField":
				service = getTypeValueService();
				break;
			case "PrioritySystemField":
				service = getPriorityValueService();
				break;
			case "ProjectSystemField":
				service = getProjectValueService();
				break;
			case "WatchesSystemField":
				service = getWatcherValueService();
				break;
			case "VotesSystemField":
				service = getVoteValueService();
				break;
			case "EnvironmentSystemField":
				service = getEnvironmentValueService();
				break;
			case "ComponentsSystemField":
				service = getComponentValueService();
				break;
			case "AttachmentSystemField":
				service = getAttachmentValueService();
				break;
			// Thumbnails reuse the attachment service, so both field names yield the same instance
			// and the same kind of model.
			case "ThumbnailSystemField":
				service = getAttachmentValueService();
				break;
			case "ParentSystemField":
				service = getParentValueService();
				break;
			case "IssueLinksSystemField":
				service = getLinkValueService();
				break;
			case "SubTaskSystemField":
				service = getSubtaskValueService();
				break;
			case "RemoteLinkSystemField":
				service = getRemoteLinkValueService();
				break;
			case "LabelsSystemField":
				service = getLabelValueService();
				break;
			case "SecurityLevelSystemField":
				service = getSecurityLevelValueService();
				break;
			// Gives the same result as the default branch; listing it makes the choice explicit
			// for this name.
			case "LastViewedSystemField":
				service = getDefaultValueService();
				break;
			// These two labels lack the SystemField suffix of the others; the issue-id service
			// sets an id only for issues without a parent, and the parent-id service stores the
			// parent's id.
			case "IssueIdField":
				service = getIssueIdValueService();
				break;
			case "ParentIssueIdField":
				service = getParentIssueIdValueService();
				break;
			// Unknown names are not an error: they get the default service, so a misspelt label
			// silently changes which service reads the field.
			default:
				service = getDefaultValueService();
				break;
		}
		return service;
	}
}
