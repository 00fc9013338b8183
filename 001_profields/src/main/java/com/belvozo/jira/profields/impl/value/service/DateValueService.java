/*
 * Stores a date field as day-only text in yyyy-MM-dd form and turns that text back into a Date.
 * format writes the text and parseValue reuses it, while objectFromAo parses it back; both go
 * through one shared formatter under its own lock. No display or parent text is kept, so those
 * hooks return null.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateValueService extends AbstractValueServiceSingle<Date> {

    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so every use of this shared
     * instance is wrapped in synchronized on it; the JVM default time zone applies.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private final static Logger LOGGER = Logger.getLogger(DateValueService.class);

    public DateValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
    }

    @Override
    protected String parseParentValue(Date object) {
        return null;
    }

    @Override
    protected String parseDisplay(Date object) {
        return null;
    }

    @Override
    protected String parseValue(Date object) {
        return format(object);
    }

    @Override
    public Date objectFromAo(Field field, AOProjectValue aoValue) {
        try {
            synchronized (dateFormat) {
                // The pattern has no hours, so a Date taken at 15:30 formats to its day alone and
                // parses back to midnight of that day; a null stored value gives null without
                // parsing.
                return aoValue.getValue() == null ? null : dateFormat.parse(aoValue.getValue());
            }
        } catch (Exception ex) {
            LOGGER.error("Error parsing the Date field value: " + ex.getMessage());
            LOGGER.debug("Details: ", ex);
            return null;
        }
    }

    @Override
    public String format(Date value) {
        synchronized (dateFormat) {
            return value == null ? null : dateFormat.format(value);
        }
    }
}
