/*
 * Converts project values of Status fields between StatusItem objects and stored project-value
 * records. The stored value is the item's text and the stored display is the lowercased name of
 * the item's type. Reading a record back looks the item up by that text. When no item matches, it
 * builds a placeholder from the stored value and display.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.atlassian.jira.cluster.ClusterMessagingService;
import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.item.status.StatusItem;
import com.belvozo.jira.profields.api.field.item.status.StatusItemService;
import com.belvozo.jira.profields.api.field.status.StatusField;
import com.belvozo.jira.profields.api.reindex.ProjectIndexService;
import com.belvozo.jira.profields.datacenter.DataCenterValidator;
import com.belvozo.jira.profields.impl.unknown.UnknownStatusItemImpl;

import org.apache.log4j.Logger;

public class StatusValueService extends AbstractValueServiceSingle<StatusItem> {

    private final StatusItemService statusItemService;
    private final static Logger LOGGER = Logger.getLogger(StatusValueService.class);

    public StatusValueService(ProjectValueMgr projectValueMgr, DataCenterValidator dataCenterValidator, ClusterMessagingService clusterMessagingService, ProjectIndexService projectIndexService, StatusItemService statusItemService) {
        super(projectValueMgr, dataCenterValidator, clusterMessagingService, projectIndexService);
        this.statusItemService = statusItemService;
    }

    @Override
    protected String parseParentValue(StatusItem object) {
        // Status values have no parent, so no parent value is stored.
        return null;
    }

    @Override
    protected String parseDisplay(StatusItem object) {
        // The item must be non-null here, because its type is read directly.
        return object.getType().name().toLowerCase();
    }

    @Override
    protected String parseValue(StatusItem object) {
        // Storing the item's text, as format does, is what lets objectFromAo find the same item
        // again through getItemByText.
        return format(object);
    }

    @Override
    public StatusItem objectFromAo(Field field, AOProjectValue aoValue) {
        // A record without a stored value means the project has no status set for this field.
        if (aoValue.getValue() == null) {
            return null;
        }
        try {
            // The cast needs a StatusField. With any other field the cast throws, and the catch
            // below turns that into a null result.
            StatusItem statusItem = statusItemService.getItemByText((StatusField) field, aoValue.getValue());
            // The placeholder keeps the stored text and display, so a status that no longer
            // matches an item can still be shown.
            return statusItem != null ? statusItem : new UnknownStatusItemImpl(field, aoValue.getValue(), aoValue.getDisplay());
        } catch (Exception ex) {
            // Only the message is logged at error level, and the stack trace only at debug. The
            // method then returns null, the same as for an empty record.
            LOGGER.error("Error while getting the Status field value: " + ex.getMessage());
            LOGGER.debug("Details:", ex);
        }
        return null;
    }

    @Override
    public String format(StatusItem value) {
        return value == null ? null : value.getText();
    }
}
