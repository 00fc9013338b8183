/*
 * Handles a priority field: the chosen item is stored by its text, and the lower-cased enum name
 * of its type is stored as display. Loading looks the text up among the field's priority items
 * through the injected PriorityItemService, and falls back to an UnknownPriorityItemImpl built
 * from the stored value and display when nothing matches.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItem;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemService;
import com.belvozo.jira.profields.api.field.priority.PriorityField;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;
import com.belvozo.jira.profields.impl.unknown.UnknownPriorityItemImpl;

import org.apache.log4j.Logger;

public class PriorityValueService extends AbstractValueServiceSingle<PriorityItem> {

    private final PriorityItemService priorityItemService;

    private final static Logger LOGGER = Logger.getLogger(PriorityValueService.class);

    public PriorityValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, PriorityItemService priorityItemService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
        this.priorityItemService = priorityItemService;
    }

    @Override
    protected String parseParentValue(PriorityItem object) {
        return null;
    }

    @Override
    protected String parseDisplay(PriorityItem object) {
        // toLowerCase runs with the default locale, so a type constant named MEDIUM is stored as
        // medium.
        return object.getType().name().toLowerCase();
    }

    @Override
    protected String parseValue(PriorityItem object) {
        return format(object);
    }

    @Override
    public PriorityItem objectFromAo(Field field, AOProjectValue aoValue) {
        // The null check sits before the try, so an empty row returns null without calling the
        // item service.
        if (aoValue.getValue() == null) {
            return null;
        }
        // Any exception in the lookup, including a ClassCastException when the field is not a
        // PriorityField, is logged and turns into null rather than reaching the caller.
        try {
            PriorityItem priorityItem = priorityItemService.getItemByText((PriorityField) field, aoValue.getValue());
            return priorityItem != null ?
                        priorityItem :
                        new UnknownPriorityItemImpl(field, aoValue.getValue(), aoValue.getDisplay());
        } catch (Exception ex) {
            LOGGER.error("Error while getting the Priority field value: " + ex.getMessage());
            LOGGER.debug("Details:", ex);
            return null;
        }
    }

    @Override
    public String format(PriorityItem value) {
        return value == null ? null : value.getText();
    }
}
