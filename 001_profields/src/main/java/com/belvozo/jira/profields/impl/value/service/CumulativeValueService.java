/*
 * Computes a project's value for a cumulative field from the project's issues instead of from
 * stored rows. getValue finds the issue field named by the cumulative field, gets a Cumulative
 * calculator for it from CumulativeFactory, and runs it over every issue id of the project.
 * setValue and the storage hooks do nothing or return null, so nothing is ever written. Values
 * listed through the base class come out empty.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.project.Project;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.cumulative.CumulativeField;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;
import com.belvozo.jira.profields.rest.api.v2.value.formatted.Cumulative;
import com.belvozo.jira.profields.rest.api.v2.value.formatted.CumulativeFactory;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.ofbiz.core.entity.GenericEntityException;

public class CumulativeValueService extends AbstractValueServiceSingle<BigDecimal> {
    private static final Logger LOGGER = Logger.getLogger(CumulativeValueService.class);
    private final FieldManager fieldManager;
    private final IssueManager issueManager;
    private final CumulativeFactory cumulativeFactory;

    public CumulativeValueService(ProjectValueMgr projectValueMgr,
                                  DataCenterValidator dataCenterValidator,
                                  ClusterMessagingService clusterMessagingService,
                                  ProjectIndexService projectIndexService,
                                  FieldManager fieldManager,
                                  IssueManager issueManager,
                                  CumulativeFactory cumulativeFactory) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
        this.fieldManager = fieldManager;
        this.issueManager = issueManager;
        this.cumulativeFactory = cumulativeFactory;
    }

    @Override
    protected String parseParentValue(BigDecimal object) {
        return null;
    }

    @Override
    protected String parseDisplay(BigDecimal object) {
        return null;
    }

    @Override
    protected String parseValue(BigDecimal object) {
        return null;
    }

    @Override
    public BigDecimal objectFromAo(Field field, AOProjectValue aoValue) {
        return null;
    }

    @Override
    public String format(BigDecimal value) {
        return null;
    }

    @Override
    public void setValue(Project project, Field field, BigDecimal value) throws Exception {

    }

    @Override
    public BigDecimal getValue(Project project, Field field) throws Exception {
        // The field must be a CumulativeField, or the cast fails. A cumulative field with no issue
        // field id yields null without any lookup.
        CumulativeField cumulativeField = (CumulativeField) field;
        if (cumulativeField.getFieldId() == null) {
            return null;
        }

        // Any failure here is logged and returns null: an unknown field id, an error in the
        // calculator, or a null calculator. Callers therefore see null both for a failure and for
        // a field with no id.
        try {
            com.atlassian.jira.issue.fields.Field issueField = fieldManager.getField(cumulativeField.getFieldId());
            if (issueField == null) {
                throw new IllegalArgumentException("Cumulative field [" + cumulativeField.getFieldId() + "] not found ");
            }

            Cumulative cumulative = cumulativeFactory.getCumulativeType(issueField);
            return cumulative.calculate(getIssueProjectIds(project), issueField);
        } catch (Exception ex) {
            // Only the message is logged at error level; the stack trace goes to the debug level.
            LOGGER.error("Error while getting the Cumulative field value: " + ex.getMessage());
            LOGGER.debug("Details:", ex);
            return null;
        }
    }

    /**
     * A database error while listing the project's issues returns an empty id list, so the
     * calculation runs over no issues instead of failing.
     */
    private Collection<Long> getIssueProjectIds(Project project) {
        try {
            return issueManager.getIssueIdsForProject(project.getId());
        } catch (GenericEntityException e) {
            return Collections.EMPTY_LIST;
        }
    }
}
