/*
 * Stores a single decimal number per project as the value string of one row, with no display or
 * parent value.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

import java.math.BigDecimal;

public class BigDecimalValueService extends AbstractValueServiceSingle<BigDecimal> {

    public BigDecimalValueService(ProjectValueMgr projectValueMgr,
                                  DataCenterValidator dataCenterValidator,
                                  ClusterMessagingService clusterMessagingService,
                                  ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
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
        return format(object);
    }

    @Override
    public BigDecimal objectFromAo(Field field, AOProjectValue aoValue) {
        // The stored string is parsed as a double first, so precision is limited to a double's.
        // "0.1" reads back as 0.1, but a value with more than about 17 significant digits comes
        // back rounded. A non-numeric string throws NumberFormatException.
        return aoValue.getValue() == null ? null : BigDecimal.valueOf(Double.valueOf(aoValue.getValue()));
    }

    @Override
    public String format(BigDecimal value) {
        // toString can use exponent notation: new BigDecimal("1E+3") formats as "1E+3", which
        // Double.valueOf still parses on read.
        return value == null ? null : value.toString();
    }

}
