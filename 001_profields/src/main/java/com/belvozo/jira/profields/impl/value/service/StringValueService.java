/*
 * Stores plain text project values unchanged. The stored value is the string itself, with no
 * display or parent. Reading a record returns the stored value as is.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

public class StringValueService extends AbstractValueServiceSingle<String> {

    public StringValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator,
                              ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
    }

    @Override
    protected String parseParentValue(String object) {
        return null;
    }

    @Override
    protected String parseDisplay(String object) {
        // Text needs no separate display form, so none is stored.
        return null;
    }

    @Override
    protected String parseValue(String object) {
        return format(object);
    }

    @Override
    public String objectFromAo(Field field, AOProjectValue aoValue) {
        // No lookup or conversion is done, so a record without a value simply yields null.
        return aoValue.getValue();
    }

    @Override
    public String format(String value) {
        return value;
    }
}
