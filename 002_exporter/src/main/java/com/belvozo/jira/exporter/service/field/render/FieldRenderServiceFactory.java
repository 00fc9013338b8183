/*
 * Picks the render service that formats a Jira field's value for Excel, CSV and PDF output. One
 * instance of each render service is passed to the constructor and kept in a final field.
 * get(Field) derives a type name from the simple name of the field object's class, get(String)
 * takes the name as given, and both hand it to the private getService switch. Several field types
 * share one service, and every name the switch does not list goes to the default service. Any
 * exception raised during a lookup is caught and turned into a null result, so callers need to
 * handle null.
 */
package com.belvozo.jira.exporter.service.field.render;

import com.atlassian.jira.issue.fields.Field;

/**
 * All fields are final and set once in the constructor, so repeated lookups for the same type name
 * return the same service instance rather than a new one.
 */
public class FieldRenderServiceFactory {

    /**
     * One service per rendering style; getService maps many field types onto the same one, e.g.
     * userRenderService backs the assignee, creator and reporter fields.
     */
    private final AttachmentRenderService attachmentRenderService;
    private final ComponentRenderService componentRenderService;
    private final DateRenderService dateRenderService;
    private final DateTimeRenderService dateTimeRenderService;
    private final DescriptionRenderService descriptionRenderService;
    private final DurationTimeTrackingRenderService durationTimeTrackingRenderService;
    private final EnvironmentRenderService environmentRenderService;
    private final KeyRenderService keyRenderService;
    private final ParentKeyRenderService parentKeyRenderService;
    private final LabelRenderService labelRenderService;
    private final LinkRenderService linkRenderService;
    private final PriorityRenderService priorityRenderService;
    private final ProjectRenderService projectRenderService;
    private final RemoteLinkRenderService remoteLinkRenderService;
    private final ResolutionRenderService resolutionRenderService;
    private final SecurityLevelRenderService securityLevelRenderService;
    private final StatusRenderService statusRenderService;
    private final SubtaskRenderService subtaskRenderService;
    private final SummaryRenderService summaryRenderService;
    private final TypeRenderService typeRenderService;
    private final UserRenderService userRenderService;
    private final VersionRenderService versionRenderService;
    private final VoteRenderService voteRenderService;
    private final WatcherRenderService watcherRenderService;
    private final WorkratioRenderService workratioRenderService;
    /**
     * The two id services are matched by the names IssueIdField and ParentIssueIdField, which lack
     * the SystemField suffix carried by every other case in getService.
     */
    private final IssueIdRenderService issueIdRenderService;
    private final ParentIssueIdRenderService parentIssueIdRenderService;
    /**
     * Fallback for every type name that getService does not list, and also the explicit choice for
     * LastViewedSystemField.
     */
    private final DefaultRenderService defaultRenderService;

    /**
     * Stores each argument as given without checking it; a null argument is later handed back
     * unchanged by the matching getter and by the lookup methods.
     */
    public FieldRenderServiceFactory(AttachmentRenderService attachmentRenderService,
                                     ComponentRenderService componentRenderService,
                                     DateRenderService dateRenderService,
                                     DateTimeRenderService dateTimeRenderService,
                                     DescriptionRenderService descriptionRenderService,
                                     DurationTimeTrackingRenderService durationTimeTrackingRenderService,
                                     EnvironmentRenderService environmentRenderService,
                                     KeyRenderService keyRenderService,
                                     ParentKeyRenderService parentKeyRenderService,
                                     LabelRenderService labelRenderService,
                                     LinkRenderService linkRenderService,
                                     PriorityRenderService priorityRenderService,
                                     ProjectRenderService projectRenderService,
                                     RemoteLinkRenderService remoteLinkRenderService,
                                     ResolutionRenderService resolutionRenderService,
                                     SecurityLevelRenderService securityLevelRenderService,
                                     StatusRenderService statusRenderService,
                                     SubtaskRenderService subtaskRenderService,
                                     SummaryRenderService summaryRenderService,
                                     TypeRenderService typeRenderService,
                                     UserRenderService userRenderService,
                                     VersionRenderService versionRenderService,
                                     VoteRenderService voteRenderService,
                                     WatcherRenderService watcherRenderService,
                                     WorkratioRenderService workratioRenderService,
                                     IssueIdRenderService issueIdRenderService,
                                     ParentIssueIdRenderService parentIssueIdRenderService,
                                     DefaultRenderService defaultRenderService) {

        this.attachmentRenderService = attachmentRenderService;
        this.componentRenderService = componentRenderService;
        this.dateRenderService = dateRenderService;
        this.dateTimeRenderService = dateTimeRenderService;
        this.descriptionRenderService = descriptionRenderService;
        this.durationTimeTrackingRenderService = durationTimeTrackingRenderService;
        this.environmentRenderService = environmentRenderService;
        this.keyRenderService = keyRenderService;
        this.parentKeyRenderService = parentKeyRenderService;
        this.labelRenderService = labelRenderService;
        this.linkRenderService = linkRenderService;
        this.priorityRenderService = priorityRenderService;
        this.projectRenderService = projectRenderService;
        this.remoteLinkRenderService = remoteLinkRenderService;
        this.resolutionRenderService = resolutionRenderService;
        this.securityLevelRenderService = securityLevelRenderService;
        this.statusRenderService = statusRenderService;
        this.subtaskRenderService = subtaskRenderService;
        this.summaryRenderService = summaryRenderService;
        this.typeRenderService = typeRenderService;
        this.userRenderService = userRenderService;
        this.versionRenderService = versionRenderService;
        this.voteRenderService = voteRenderService;
        this.watcherRenderService = watcherRenderService;
        this.workratioRenderService = workratioRenderService;
        this.issueIdRenderService = issueIdRenderService;
        this.parentIssueIdRenderService = parentIssueIdRenderService;
        this.defaultRenderService = defaultRenderService;
    }

    @SuppressWarnings("Duplicates")
    public RenderService get(Field field) {
        try {
            return getService(field.getClass().getSimpleName());
        } catch (Exception ex) {
            return null;
        }
    }

    @SuppressWarnings("Duplicates")
    public RenderService get(String fieldType) {
        try {
            return getService(fieldType);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Public accessors expose each service by type so callers can use one without the name lookup;
     * the two id services have private getters instead.
     */
    public AttachmentRenderService getAttachmentRenderService() {
        return attachmentRenderService;
    }

    public ComponentRenderService getComponentRenderService() {
        return componentRenderService;
    }

    public DateRenderService getDateRenderService() {
        return dateRenderService;
    }

    public DateTimeRenderService getDateTimeRenderService() {
        return dateTimeRenderService;
    }

    public DescriptionRenderService getDescriptionRenderService() {
        return descriptionRenderService;
    }

    public DurationTimeTrackingRenderService getDurationTimeTrackingRenderService() {
        return durationTimeTrackingRenderService;
    }

    public EnvironmentRenderService getEnvironmentRenderService() {
        return environmentRenderService;
    }

    public KeyRenderService getKeyRenderService() {
        return keyRenderService;
    }

    public ParentKeyRenderService getParentKeyRenderService() {
        return parentKeyRenderService;
    }

    public LabelRenderService getLabelRenderService() {
        return labelRenderService;
    }

    public LinkRenderService getLinkRenderService() {
        return linkRenderService;
    }

    public PriorityRenderService getPriorityRenderService() {
        return priorityRenderService;
    }

    public ProjectRenderService getProjectRenderService() {
        return projectRenderService;
    }

    public RemoteLinkRenderService getRemoteLinkRenderService() {
        return remoteLinkRenderService;
    }

    public ResolutionRenderService getResolutionRenderService() {
        return resolutionRenderService;
    }

    public SecurityLevelRenderService getSecurityLevelRenderService() {
        return securityLevelRenderService;
    }

    public StatusRenderService getStatusRenderService() {
        return statusRenderService;
    }

    public SubtaskRenderService getSubtaskRenderService() {
        return subtaskRenderService;
    }

    public SummaryRenderService getSummaryRenderService() {
        return summaryRenderService;
    }

    public TypeRenderService getTypeRenderService() {
        return typeRenderService;
    }

    public UserRenderService getUserRenderService() {
        return userRenderService;
    }

    public VersionRenderService getVersionRenderService() {
        return versionRenderService;
    }

    public VoteRenderService getVoteRenderService() {
        return voteRenderService;
    }

    public WatcherRenderService getWatcherRenderService() {
        return watcherRenderService;
    }

    public WorkratioRenderService getWorkratioRenderService() {
        return workratioRenderService;
    }

    public DefaultRenderService getDefaultRenderService() {
        return defaultRenderService;
    }

    /**
     * Private, so outside this class the issue-id and parent-issue-id services are reachable only
     * through get with the matching name.
     */
    private IssueIdRenderService getIssueIdRenderService() {
        return issueIdRenderService;
    }

    private ParentIssueIdRenderService getParentIssueIdRenderService() {
        return parentIssueIdRenderService;
    }

    @SuppressWarnings("Duplicates")
    private RenderService getService(String fieldType) {

        RenderService service;

        // A string switch first calls hashCode on fieldType, so a null name throws
        // NullPointerException here before any case is compared; both public get methods catch it.
        switch (fieldType) {

            // The key service links the cell to the issue view; summary and description each have
            // their own service.
            case "KeySystemField": service = getKeyRenderService(); break;
            case "SummarySystemField": service = getSummaryRenderService(); break;
            case "DescriptionSystemField": service = getDescriptionRenderService(); break;
            // Affected versions and fix versions both go through the version service.
            case "AffectedVersionsSystemField": service = getVersionRenderService(); break;
            case "FixVersionsSystemField": service = getVersionRenderService(); break;
            // Assignee, creator and reporter all render through the user service.
            case "AssigneeSystemField": service = getUserRenderService(); break;
            case "CreatorSystemField": service = getUserRenderService(); break;
            case "ReporterSystemField": service = getUserRenderService(); break;
            // Created, resolution date and updated use the date-time service, while due date on
            // the next line uses the date service.
            case "CreatedSystemField": service = getDateTimeRenderService(); break;
            case "DueDateSystemField": service = getDateRenderService(); break;
            case "ResolutionSystemField": service = getResolutionRenderService(); break;
            case "ResolutionDateSystemField": service = getDateTimeRenderService(); break;
            case "UpdatedSystemField": service = getDateTimeRenderService(); break;
            // All six estimate and time-spent fields, plain and aggregate, share the duration
            // service.
            case "OriginalEstimateSystemField": service = getDurationTimeTrackingRenderService(); break;
            case "TimeEstimateSystemField": service = getDurationTimeTrackingRenderService(); break;
            case "TimeSpentSystemField": service = getDurationTimeTrackingRenderService(); break;
            case "AggregateOriginalEstimateSystemField": service = getDurationTimeTrackingRenderService(); break;
            case "AggregateEstimateSystemField": service = getDurationTimeTrackingRenderService(); break;
            case "AggregateTimeSpentSystemField": service = getDurationTimeTrackingRenderService(); break;
            // Work ratio and both progress bar fields share the work-ratio service.
            case "WorkRatioSystemField": service = getWorkratioRenderService(); break;
            case "ProgressBarSystemField": service = getWorkratioRenderService(); break;
            case "AggregateProgressBarSystemField": service = getWorkratioRenderService(); break;
            case "StatusSystemField": service = getStatusRenderService(); break;
            case "IssueTypeSystemField": service = getTypeRenderService(); break;
            case "PrioritySystemField": service = getPriorityRenderService(); break;
            case "ProjectSystemField": service = getProjectRenderService(); break;
            case "WatchesSystemField": service = getWatcherRenderService(); break;
            case "VotesSystemField": service = getVoteRenderService(); break;
            case "EnvironmentSystemField": service = getEnvironmentRenderService(); break;
            case "ComponentsSystemField": service = getComponentRenderService(); break;
            // Attachments and thumbnails share the attachment service.
            case "AttachmentSystemField": service = getAttachmentRenderService(); break;
            case "ThumbnailSystemField": service = getAttachmentRenderService(); break;
            // Parent renders through the parent-key service, which writes the key as plain text
            // without the hyperlink the key service adds.
            case "ParentSystemField": service = getParentKeyRenderService(); break;
            case "IssueLinksSystemField": service = getLinkRenderService(); break;
            case "SubTaskSystemField": service = getSubtaskRenderService(); break;
            case "RemoteLinkSystemField": service = getRemoteLinkRenderService(); break;
            case "LabelsSystemField": service = getLabelRenderService(); break;
            case "SecurityLevelSystemField": service = getSecurityLevelRenderService(); break;
            // Listed on its own, but it resolves to the same default service as the fallback
            // branch.
            case "LastViewedSystemField": service = getDefaultRenderService(); break;
            case "IssueIdField": service = getIssueIdRenderService(); break;
            case "ParentIssueIdField": service = getParentIssueIdRenderService(); break;
            // Any name not listed above, e.g. "FooSystemField", gets the default service rather
            // than null.
            default: service = getDefaultRenderService();
        }

        return service;
    }
}
