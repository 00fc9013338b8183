/*
 * Rebuilds the new layout table from the old schemes. run deletes all existing layouts, then
 * creates one layout per non-null scheme and records the old scheme id against the new layout id
 * in ExchangeData. Names and descriptions are cut to the configured maximum lengths before saving,
 * and any failure aborts the step as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.belvozo.jira.profields.ao.v1.Scheme;
import com.belvozo.jira.profields.ao.v1.SchemeMgr;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.belvozo.jira.profields.validation.constants.ProfieldsLength;

import java.util.Objects;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class Layout_21 implements Steps {

    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private final ModelVersion currentVersion;
    private final SchemeMgr oldLayoutMgr;
    /**
     * The constructor casts the injected LayoutMgr to this implementation; a different
     * implementation fails there with ClassCastException.
     */
    private final LayoutMgrImpl newLayoutMgr;

    public Layout_21(ModelVersion currentVersion, SchemeMgr oldLayoutMgr, LayoutMgr newLayoutMgr) {
        this.currentVersion = currentVersion;
        this.oldLayoutMgr = oldLayoutMgr;
        this.newLayoutMgr = (LayoutMgrImpl) newLayoutMgr;
    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Layouts migration started");
        long num = 0;
        try {
            // Clears every existing layout first, so a rerun starts from an empty table.
            newLayoutMgr.delete(newLayoutMgr.get());

            num += createAllLayouts(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("Layouts migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }
        LOGGER.warn("Layouts migration ends successfully, " + num + " layouts migrated");
        LOGGER.warn("Layouts ************************************************************************* [OK]");
    }

    private long createAllLayouts(ExchangeData exchangeData) {
        Scheme[] listSchemes = oldLayoutMgr.get();
        if (listSchemes != null && listSchemes.length > 0) {
            // The filter makes the stream size unknown in advance, so count must walk every
            // element and peek creates a layout for each. Null schemes are skipped and not
            // counted.
            return Stream.of(listSchemes)
                    .filter(Objects::nonNull)
                    .peek(scheme -> createNewLayout(scheme, exchangeData))
                    .count();
        }
        return 0;
    }

    private void createNewLayout(Scheme scheme, ExchangeData exchangeData) {
        AOLayout layout = createLayout(scheme.getName(), scheme.getDescription());
        // Records the pair so the new layout id can be looked up later from the old scheme id.
        exchangeData.addLayout(scheme.getID(), layout.getID());
    }

    private AOLayout createLayout(String name, String description) {
        try {
            AOLayout layout = newLayoutMgr.create(truncate(name, ProfieldsLength.LAYOUT_NAME_MAX), truncate(description, ProfieldsLength.LAYOUT_DESCRIPTION_MAX));
            LOGGER.warn("Layout " + name + "(" + layout.getID() + ") migrated successfully");
            return layout;
        } catch (Exception ex) {
            LOGGER.error("Error to save Layout: name(" + name + "), description(" + description + ").");
            throw ex;
        }
    }

    private String truncate(String text, Integer size) {
        // Null passes through unchanged. Example with size 3: "abcdef" becomes "abc", while "ab"
        // is returned as is.
        return text != null && text.length() > size ? text.substring(0, size) : text;
    }
}
