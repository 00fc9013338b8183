/*
 * Moves Profields view items from the old scheme-field rows into the new layout structure. run
 * first deletes the view items that the new manager returns. It then builds one section per
 * distinct scheme that has at least one valid row, splits that scheme's fields into two column
 * containers, and saves the section against the scheme's layout. ExchangeData must already map
 * each old field id to a new field id and each scheme id to a layout id. Any failure is logged and
 * rethrown as UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v1.Scheme;
import com.belvozo.jira.profields.ao.v1.SchemeField;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgr;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.field.FieldMgrImpl;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgrImpl;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgrImpl;
import com.belvozo.jira.profields.api.layout.viewitem.ContainerItem;
import com.belvozo.jira.profields.api.layout.viewitem.FieldItem;
import com.belvozo.jira.profields.api.layout.viewitem.SectionItem;
import com.belvozo.jira.profields.exception.UpgradeException;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.impl.layout.wrapper.LayoutImpl;
import com.belvozo.jira.profields.viewitem.action.StructureToViewItem;
import com.belvozo.jira.profields.viewitem.action.StructureToViewItemImpl;
import com.belvozo.jira.profields.viewitem.item.ColumnViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.java.ao.Query;

import org.apache.log4j.Logger;

public class ViewItems_21 implements Steps {

    private final static Logger LOGGER = Logger.getLogger("Profields_AO_21");

    private final ModelVersion currentVersion;
    private final SchemeFieldMgr oldViewItemMgr;
    private final ViewItemMgrImpl newViewItemMgr;
    private final FieldMgrImpl fieldMgr;
    private final LayoutMgrImpl layoutMgr;
    private final StructureToViewItem structureToViewItem;

    public ViewItems_21(ModelVersion currentVersion, SchemeFieldMgr oldViewItemMgr, ViewItemMgr newViewItemMgr, FieldMgr fieldMgr, LayoutMgr layoutMgr) {
        this.currentVersion = currentVersion;
        this.oldViewItemMgr = oldViewItemMgr;
        // The managers are cast to their Impl classes here, so any other implementation fails with
        // ClassCastException when this step is built, not during the migration.
        this.newViewItemMgr = (ViewItemMgrImpl)newViewItemMgr;
        this.fieldMgr = (FieldMgrImpl)fieldMgr;
        this.layoutMgr = (LayoutMgrImpl)layoutMgr;

        I18nHelper i18nHelper = ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
        // The converter gets the uncast managers and the I18nHelper of the user currently in the
        // authentication context.
        this.structureToViewItem = new StructureToViewItemImpl(i18nHelper, newViewItemMgr, fieldMgr);

    }

    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("View Items migration started");

        long num = 0;

        try {
            // Items from an earlier run are deleted before the new ones are created, so a rerun
            // does not add them a second time.
            this.newViewItemMgr.delete(this.newViewItemMgr.get());
            // The count covers only valid scheme-field rows. Invalid rows are logged and left out.
            num+= this.createAllViewItems(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("View Items migration ends with error: " + ex.getMessage());
            throw new UpgradeException(ex);
        }

        LOGGER.warn("View Items migration ends successfully, " + num + " field view items migrated");
        LOGGER.warn("View Items ****************************************************************************** [OK]");
    }

    private long createAllViewItems(ExchangeData exchangeData){
        long num = 0;
        List<Scheme> listSchemes = getListSchemes();
        for(Scheme scheme: listSchemes) {

            SectionItem section = new SectionItem();
            ContainerItem containerToFirstColumn = new ContainerItem();
            ContainerItem containerToSecondColumn = new ContainerItem();

            // The containers are filled before they are attached to the section, so each column
            // receives its final field list.
            long numFields = this.createFieldsInContainer(scheme, containerToFirstColumn, containerToSecondColumn, exchangeData);
            section.addFirstColumn(containerToFirstColumn);
            section.addSecondColumn(containerToSecondColumn);

            // The layout comes from ExchangeData keyed by the old scheme id, so the layout step
            // must have filled that mapping first.
            Layout layout = this.getLayoutBySchemeId(scheme.getID(), exchangeData);
            this.saveStructure(layout, section);
            num += numFields;
        }
        return num;
    }

    private List<Scheme> getListSchemes() {
        // Reads every scheme-field row in SCHEME_ID order, keeps only valid rows and reduces them
        // to distinct schemes. For rows (s1,f1), (s1,f2) and (s2, no field), the result is [s1],
        // so s2 gets no section. A null or empty result gives an empty list.
        SchemeField[] listSchemesField = this.oldViewItemMgr.get((Query.select().order("SCHEME_ID ASC")));
        if(listSchemesField != null && listSchemesField.length > 0){
            return Stream.of(listSchemesField)
                    .filter(this::isValid)
                    .map(SchemeField::getScheme)
                    .distinct()
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    private long createFieldsInContainer(Scheme scheme, ContainerItem containerToFirstColumn, ContainerItem containerToSecondColumn, ExchangeData exchangeData) {
        long num = 0;
        SchemeField[] schemeFields = this.getFieldsByScheme(scheme);
        // Rows arrive in POSITIONID order, so each container keeps the old field order. An invalid
        // row is logged and not counted.
        for(SchemeField schemeField: schemeFields) {
            if(this.isValid(schemeField)){
                this.migrateField(schemeField, containerToFirstColumn, containerToSecondColumn, exchangeData);
                num ++;
            } else {
                this.showError(schemeField);
            }
        }
        return num;
    }

    /**
     * A row is usable only when it exists and has both a scheme and a field.
     */
    private boolean isValid(SchemeField schemeField) {
        return schemeField != null && schemeField.getScheme() != null
                && schemeField.getField() != null;
    }

    private void showError(SchemeField schemeField) {

        // A null row gets a fixed message, so the dump never dereferences it.
        String message = ((schemeField == null) ? "This Scheme-Field is NULL" : "This Scheme-Field (old version) is not valid: ID(" + schemeField.getID() +
                "), Scheme(" + schemeField.getScheme() +
                "), Field(" + schemeField.getField() +
                "), Column(" + schemeField.getColumnid() +
                "), Position(" + schemeField.getPositionid() +
                "), Required(" + schemeField.isRequired() + ")");

        LOGGER.error(message);
    }

    private SchemeField[] getFieldsByScheme(Scheme scheme) {
        return this.oldViewItemMgr.get((Query.select()
                .where(" SCHEME_ID = ? ", scheme.getID())
                .order("POSITIONID ASC")
        ));
    }

    private void migrateField(SchemeField schemeField, ContainerItem containerToFirstColumn, ContainerItem containerToSecondColumn, ExchangeData exchangeData) {
        FieldItem field = this.createField(schemeField, exchangeData);
        // Only column id 1 goes to the first column. Every other value, such as 0, 2 or 3, lands
        // in the second column.
        if(schemeField.getColumnid() == 1) {
            containerToFirstColumn.addFieldItem(field);
        } else {
            containerToSecondColumn.addFieldItem(field);
        }
    }

    private FieldItem createField(SchemeField schemeField, ExchangeData exchangeData) {
        // The old field id is translated through ExchangeData. The new field is then loaded by
        // that id and wrapped by FieldFactory.
        Integer idField = exchangeData.getField(schemeField.getField().getID());
        Field field = (Field) FieldFactory.createWrapper(this.fieldMgr.get(idField));
        FieldItem fieldItem = new FieldItem(field, schemeField.isRequired());
        LOGGER.warn("View Field Item (" + fieldItem.getId() + ") migrated successfully");
        return fieldItem;
    }

    private Layout getLayoutBySchemeId(Integer schemeId, ExchangeData exchangeData) {
        Integer id = exchangeData.getLayout(schemeId);
        return new LayoutImpl(this.layoutMgr.get(id));
    }

    /**
     * The single section is wrapped in a list because saveLayoutStructure takes a list of
     * sections.
     */
    private void saveStructure(Layout layout, SectionViewItem sections) {
        try{
            List<SectionViewItem> listSection = new ArrayList<>();
            listSection.add(sections);

            this.structureToViewItem.saveLayoutStructure(layout, listSection);
            LOGGER.warn("View Items of Layout (" + layout.getId() + ") migrated successfully");
        }catch (Exception ex) {
            // The partial structure is dumped, and then the original exception is rethrown so that
            // run turns it into UpgradeException.
            this.printErrorInSaveViewItems(layout, sections);
            throw ex;
        }
    }

    /**
     * Logs the section tree column by column, then container by container, then field by field.
     * Null entries are reported and skipped. Counters advance only for non-null entries, so for
     * columns [null, c] the column c is logged as Column(1).
     */
    private void printErrorInSaveViewItems(Layout layout, SectionViewItem sections) {

        Integer layoutId = ( layout == null ? null : layout.getId() );
        LOGGER.error("Error to save ViewItem: layoutId("  + layoutId + ")");

        if(sections == null) {
            LOGGER.error("Sections is NULL");
            return;
        }

        LOGGER.error("Section: name(" + sections.getName() + ")");

        int indexColumn = 0;
        for(ColumnViewItem column: sections.getColumns()){
            if(column == null) {
                LOGGER.error("  Column is NULL");
                continue;
            }
            LOGGER.error("  Column(" + ++indexColumn + ")");

            int indexContainer = 0;
            for(ContainerViewItem container: column.getContainer()) {

                if(container == null){
                    LOGGER.error("    Container is NULL");
                    continue;
                }

                LOGGER.error("    Container(" + ++indexContainer + "): name(" + container.getName() + ")");

                int indexField = 0;
                for(FieldViewItem fieldItem: container.getFieldItem()) {
                    if(fieldItem == null) {
                        LOGGER.error("      Field is NULL");
                        continue;
                    }
                    LOGGER.error("      Field(" + ++indexField + "): Id(" + fieldItem.getId() + "), required(" + fieldItem.isRequired() + ")");
                }
            }
        }
    }
}
