/*
 * Gathers the link data of exported issues and turns it into CSV columns, one per link direction
 * and link type. addLinkValues stores each LinkModel and merges its outward and inward link type
 * names into two sorted, duplicate-free sets. fill then writes, for every stored model, one value
 * list per direction and per type seen in that direction across all models, into a
 * CsvFieldContainerManager. fill uses the type sets as they stand when it runs, so rows are
 * written only for types known at that moment.
 */
package com.belvozo.jira.exporter.model;

import com.belvozo.jira.exporter.manager.export.ExportStatusManager;
import com.belvozo.jira.exporter.model.field.LinkModel;
import com.belvozo.jira.exporter.model.util.FieldModelUtil;
import com.belvozo.jira.exporter.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CsvLinkContainerManager {

    private Logger log = LoggerFactory.getLogger(getClass());

    private List<LinkModel> issuesLinks;
    private Set<String> issueOutwardLinkTypes;
    private Set<String> issueInwardLinkTypes;

    public CsvLinkContainerManager() {
        this.issuesLinks = new ArrayList<>();
        this.issueOutwardLinkTypes = new TreeSet<>();
        this.issueInwardLinkTypes = new TreeSet<>();
    }

    public void addLinkValues(LinkModel linkModel) {
        issuesLinks.add(linkModel);
        issueOutwardLinkTypes.addAll(linkModel.getOutwardLinkedIssuesKeysByLinkType().keySet());
        issueInwardLinkTypes.addAll(linkModel.getInwardLinkedIssuesKeysByLinkType().keySet());
    }

    public Set<String> getOutwardIssueLinkTypes() {
        return issueOutwardLinkTypes;
    }

    public Set<String> getInwardIssueLinkTypes() {
        return issueInwardLinkTypes;
    }

    public List<LinkModel> getIssuesLinks() {
        return issuesLinks;
    }

    public void fill(CsvFieldContainerManager containerManager, ExportStatusManager exportStatusManager, ExportStatus exportStatus) {
        for (LinkModel model: issuesLinks) {
            for (String linkDir: FieldModelUtil.LINK_DIRECTIONS) {
                Set<String> linkTypes = (FieldModelUtil.isOutwardDir(linkDir)) ? issueOutwardLinkTypes : issueInwardLinkTypes;
                for (String linkType: linkTypes) {
                    List<String> linkedIssuesKeys = (FieldModelUtil.isOutwardDir(linkDir))
                            ? model.getOutwardLinkedIssuesKeysByLinkType(linkType)
                            : model.getInwardLinkedIssuesKeysByLinkType(linkType);
                    // Each model adds exactly one list to every link column, empty when it has no
                    // links of that type, so row i of each column belongs to the same issue; the
                    // field id is "issuelinks" followed by the capitalized direction and the link
                    // type name.
                    containerManager.addFieldValues("issuelinks" + StringUtils.capitalize(linkDir) + linkType, 
                            linkedIssuesKeys != null ? linkedIssuesKeys : new ArrayList<>() );
                }
            }
            // One iteration per exported issue
            exportStatusManager.addIteration(exportStatus);
        }
    }

    public Set<String> getIssueLinkTypes() {
        // A new TreeSet is built on each call, so the returned union of inward and outward types
        // is sorted, has no duplicates and leaves the stored sets unchanged.
        Set<String> linkTypes = new TreeSet<>();
        linkTypes.addAll(issueInwardLinkTypes);
        linkTypes.addAll(issueOutwardLinkTypes);
        return linkTypes;
    }

}
