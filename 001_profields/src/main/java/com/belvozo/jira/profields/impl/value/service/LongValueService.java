/*
 * Stores a whole-number field as its decimal text and reads it back with Long.valueOf; no display
 * or parent text is kept.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

public class LongValueService extends AbstractValueServiceSingle<Long> {

    public LongValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
    }

    @Override
    protected String parseParentValue(Long object) {
        return null;
    }

    @Override
    protected String parseDisplay(Long object) {
        return null;
    }

    @Override
    protected String parseValue(Long object) {
        return format(object);
    }

    @Override
    public Long objectFromAo(Field field, AOProjectValue aoValue) {
        // Null stays null, and text such as 42 becomes 42L; non-numeric text throws
        // NumberFormatException, which this method does not catch.
        return aoValue.getValue() == null ? null : Long.valueOf(aoValue.getValue());
    }

    @Override
    public String format(Long value) {
        // String.valueOf gives plain decimal without grouping, so -1500 is stored as -1500, the
        // form Long.valueOf reads back.
        return value == null ? null : String.valueOf(value);
    }
}
