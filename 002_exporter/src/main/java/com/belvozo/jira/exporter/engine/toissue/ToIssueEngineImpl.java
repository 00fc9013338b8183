/*
 * Links each issue that an issue searcher returns, page by page, to one target issue, and records
 * each success or failure in the export's status record. linkToIssue pulls the pages,
 * createLinkToIssue checks link permission and records the outcome, and createLink picks the link
 * direction. After the run, even one that ends in an exception, setNotLinkedJQL builds a JQL query
 * for the issues left unlinked when any failures were counted.
 */
package com.belvozo.jira.exporter.engine.toissue;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.json.JSONArray;
import com.atlassian.jira.util.json.JSONObject;
import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.manager.search.IssueSearcherManager;
import com.belvozo.jira.exporter.model.ExportData;
import com.belvozo.jira.exporter.model.ExportStatus;
import com.belvozo.jira.exporter.service.permission.PermissionService;
import com.belvozo.jira.exporter.service.query.QueryService;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToIssueEngineImpl implements ToIssueEngine {

    private Logger log = LoggerFactory.getLogger(getClass());
    private final IssueLinkManager issueLinkManager;
    private final PermissionService permissionService;
    private ExportStatusManager exportStatusManager;
    private QueryService queryService;
    private IssueLinkTypeManager issueLinkTypeManager;

    public ToIssueEngineImpl(IssueLinkManager issueLinkManager, PermissionService permissionService, ExportStatusManager exportStatusManager,
                             QueryService queryService, IssueLinkTypeManager issueLinkTypeManager) {
        this.issueLinkManager = issueLinkManager;
        this.permissionService = permissionService;
        this.exportStatusManager = exportStatusManager;
        this.queryService = queryService;
        this.issueLinkTypeManager = issueLinkTypeManager;
    }

    @Override
    public void linkToIssue(IssueSearcherManager issueSearcherManager, Long targetIssueId, String linkType, Long linkId, ApplicationUser user) {

        ExportStatus exportStatus = null;

        try {

            // The status record is looked up by the key stored in the export data and is shared by
            // every call below.
            exportStatus = exportStatusManager.get(issueSearcherManager.getExportData().getExportStatusKey());
            List<Issue> issues = issueSearcherManager.nextIssues();

            int issueCount = 0;

            // The loop ends only when nextIssues returns null; an empty page adds nothing and the
            // loop fetches again.
            while (issues != null){

                // The link sequence keeps counting across all pages of issues
                for (int i = issueCount; i < (issues.size()+issueCount); i++) {

                    // Example: a page of 50 issues then a page of 30 gives i = 0..49, then i =
                    // 50..79 with list index i - 50 = 0..29.
                    Issue issue = issues.get(i-issueCount);

                    createLinkToIssue(issue, targetIssueId, linkType, linkId, i, user, exportStatus);

                    // One iteration is counted per issue, whether it was linked or not.
                    exportStatusManager.addIteration(exportStatus);

                }

                issueCount += issues.size();

                issues = issueSearcherManager.nextIssues();

            }

        }catch (Exception ex){

            exportStatus.updateLinked(false);

            log.error("Link to issue engine error: "+ex.getMessage());

            log.debug("Details: ", ex);

            return;

        }finally {

            // The finally block also runs after the return in the catch block, so the not-linked
            // query is built after failures too.
            setNotLinkedJQL(issueSearcherManager.getExportData(), exportStatus);

        }

    }

    /**
     * Never throws: any exception, including the CreateException for a self-link, is recorded as
     * one not-linked issue and the run goes on.
     */
    private void createLinkToIssue(Issue originIssue, Long destinationIssueId, String linkType, Long linkId, int sequence, ApplicationUser user, ExportStatus exportStatus) {

        try {

            boolean hasPermission = this.hasPermissionToIssueLink(originIssue, destinationIssueId, user);

            if (hasPermission) {

                this.createLink(destinationIssueId, linkType, linkId, user, sequence, originIssue);

                exportStatus.updateLinked(true);

            } else {

                exportStatus.updateLinked(false);

                // The same debug message is logged whether permission was refused or an exception
                // was caught.
                this.logIssueNotLinked(originIssue, destinationIssueId, user);

            }

        }catch (Exception ex){

            exportStatus.updateLinked(false);

            this.logIssueNotLinked(originIssue, destinationIssueId, user);

        }

    }

    private void createLink(Long targetIssueId, String linkType, Long linkId, ApplicationUser user, int sequence, Issue issue) throws CreateException {

        // An issue cannot be linked to itself; throwing here makes the caller count it as not
        // linked.
        if(issue.getId().equals(targetIssueId))
            throw new CreateException();

        // For "inward" the target issue is the link's source; any other value, including null,
        // makes the searched issue the source.
        if("inward".equals(linkType)) {

            // The running sequence becomes the link's sequence number; it is never negative, so
            // toUnsignedLong keeps its value.
            issueLinkManager.createIssueLink(targetIssueId, issue.getId(), linkId, Integer.toUnsignedLong(sequence), user);

        }else {

            issueLinkManager.createIssueLink(issue.getId(), targetIssueId, linkId, Integer.toUnsignedLong(sequence), user);

        }

    }

    private boolean hasPermissionToIssueLink(Issue sourceIssue, Long destinationIssueId, ApplicationUser user){

        return permissionService.hasPermissionToLinkIssue(sourceIssue, destinationIssueId, user);

    }

    private void logIssueNotLinked(Issue originIssue, Long destinationIssueId, ApplicationUser user) {

        log.debug("This user(" + user.getDisplayName() + ") does not have permission to Link Issue." +
                "Origin Issue("+ originIssue.getKey() +") to Destination Issue("+ destinationIssueId + ").");

    }

    /**
     * Runs only when at least one link failed; any parsing or lookup error is logged at debug
     * level and leaves the query unset.
     */
    private void setNotLinkedJQL(ExportData data, ExportStatus exportStatus){

        try {

            if(exportStatus.getLinked().getErrors() > 0){

                JSONObject content = new JSONObject(data.getContent());
                // The target issue key is taken from the first element of the "data" array in the
                // export's JSON content.
                String targetIssueKey = ((JSONArray)content.get("data")).getJSONObject(0).getString("key");

                JSONObject contentLink = content.getJSONObject("link");
                String linkKey = contentLink.getString("text");
                String linkType = contentLink.getString("type");

                // The link text is matched against the description for the chosen direction, and
                // the first matching link type is used.
                Collection<IssueLinkType> issueLinkTypes = linkType.equals("inward") ?
                        issueLinkTypeManager.getIssueLinkTypesByInwardDescription(linkKey) :
                        issueLinkTypeManager.getIssueLinkTypesByOutwardDescription(linkKey);

                Optional<IssueLinkType> optionalIssueLinkType = issueLinkTypes.stream().findFirst();

                if(optionalIssueLinkType.isPresent()){
                    // Example: type "inward" with text T finds a link type whose inward
                    // description is T and uses its outward description; with no match T is used
                    // as is.
                    linkKey = linkType.equals("inward") ? optionalIssueLinkType.get().getOutward() : optionalIssueLinkType.get().getInward();
                }

                // Example: target ABC-1 and description D give issue NOT IN
                // linkedIssues(ABC-1,"D"), which is ANDed onto the export's JQL.
                String condition = "issue NOT IN linkedIssues("+ targetIssueKey +",\""+ linkKey +"\")";

                exportStatus.getLinked().setNotLinkedJQL(queryService.addCondition(data.getJql(), condition, "AND"));

            }

        }catch (Exception ex){

            log.debug("Details: ", ex);

        }

    }
}
