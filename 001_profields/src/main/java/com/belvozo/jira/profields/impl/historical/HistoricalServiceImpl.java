/*
 * Loads the recorded field value changes for one project and returns them as HistoricalField
 * objects. It passes the manager an empty list to fill and the constructor that wraps each stored
 * record.
 */
package com.belvozo.jira.profields.impl.historical;

import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.api.historical.HistoricalField;
import com.belvozo.jira.profields.api.historical.HistoricalService;
import com.belvozo.jira.profields.exception.unchecked.HistoricalException;
import com.belvozo.jira.profields.impl.historical.wrapper.HistoricalFieldImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class HistoricalServiceImpl implements HistoricalService {

    private static final Logger LOGGER = Logger.getLogger(HistoricalServiceImpl.class);
    private HistoricalFieldMgr historicalFieldMgr;

    public HistoricalServiceImpl(final HistoricalFieldMgr historicalFieldMgr) {
        this.historicalFieldMgr = historicalFieldMgr;
    }

    @Override
    public List<HistoricalField> getHistorical(Long projectId) {
        try {
            List<HistoricalField> historicalFields = new ArrayList<>();
            // HistoricalFieldImpl::new serves as the factory, so each record's dates and values
            // are formatted when it is wrapped.
            this.historicalFieldMgr.fillByProject(historicalFields, HistoricalFieldImpl::new, projectId);
            return historicalFields;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new HistoricalException(ex);
        }
    }
}
