/*
 * Rebuilds the version 21 data model from the version 1 tables. run creates the version 2 managers
 * over the same ActiveObjects instance and wraps old and new managers in per-area migration steps.
 * It then clears every new table and runs the steps in a fixed order. One ExchangeData object is
 * passed to each step in turn, so anything a step records there is available to the steps that
 * follow. The new managers are held in fields so deleteAllNewTables can reach them, and only run
 * assigns them. Any exception from the clearing or from a step surfaces as an UpgradeException.
 */
package com.belvozo.jira.profields.ao.upgrade.v2;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.jira.bc.portal.PortalPageService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.portal.PortletConfigurationManager;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.ao.upgrade.ProfieldsActiveObjectsUpgradeTask;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Configuration_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Connections_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ExchangeData;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Fields_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Gadgets_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Historical_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Layout_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ListItem_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Permissions_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ProjectExtra_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ProjectFilter_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ProjectLayout_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ProjectValue_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.ViewItems_21;
import com.belvozo.jira.profields.ao.upgrade.v2.classes21.Workflows_21;
import com.belvozo.jira.profields.ao.v1.DbConnectionMgr;
import com.belvozo.jira.profields.ao.v1.DbConnectionMgrImpl;
import com.belvozo.jira.profields.ao.v1.HistoricalMgr;
import com.belvozo.jira.profields.ao.v1.HistoricalMgrImpl;
import com.belvozo.jira.profields.ao.v1.ProjectFilterMgr;
import com.belvozo.jira.profields.ao.v1.ProjectFilterMgrImpl;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgr;
import com.belvozo.jira.profields.ao.v1.ProjectSchemeMgrImpl;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgr;
import com.belvozo.jira.profields.ao.v1.SchemeFieldMgrImpl;
import com.belvozo.jira.profields.ao.v1.SchemeMgr;
import com.belvozo.jira.profields.ao.v1.SchemeMgrImpl;
import com.belvozo.jira.profields.ao.v1.SourceMgr;
import com.belvozo.jira.profields.ao.v1.SourceMgrImpl;
import com.belvozo.jira.profields.ao.v2.configuration.ConfigurationMgr;
import com.belvozo.jira.profields.ao.v2.configuration.ConfigurationMgrImpl;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgr;
import com.belvozo.jira.profields.ao.v2.connection.ConnectionMgrImpl;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.belvozo.jira.profields.ao.v2.field.FieldMgrImpl;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgr;
import com.belvozo.jira.profields.ao.v2.historical.fieldvalue.HistoricalFieldMgrImpl;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgr;
import com.belvozo.jira.profields.ao.v2.layout.LayoutMgrImpl;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgr;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemMgrImpl;
import com.belvozo.jira.profields.ao.v2.permission.PermissionMgr;
import com.belvozo.jira.profields.ao.v2.permission.PermissionMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectextra.ProjectExtraMgr;
import com.belvozo.jira.profields.ao.v2.projectextra.ProjectExtraMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.fields.FilterFieldsMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgr;
import com.belvozo.jira.profields.ao.v2.projectlayout.ProjectLayoutMgrImpl;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgr;
import com.belvozo.jira.profields.ao.v2.projectvalue.ProjectValueMgrImpl;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgr;
import com.belvozo.jira.profields.ao.v2.viewitem.ViewItemMgrImpl;
import com.belvozo.jira.profields.exception.UpgradeException;

public class Profields_5_0_migration_21 extends ProfieldsActiveObjectsUpgradeTask {

    /**
     * Version 2 managers, created afresh on every run call and read again by deleteAllNewTables;
     * they are null until run has assigned them.
     */
    private HistoricalFieldMgr historicalFieldMgrNew;
    private ViewItemMgr viewItemMgrNew;
    private ProjectValueMgr projectValueMgrNew;
    private ConnectionMgr connectionMgrNew;
    private ListItemMgr listItemMgrNew;
    private LayoutMgr layoutMgrNew;
    private ProjectLayoutMgr projectLayoutMgrNew;
    private FieldMgr fieldMgrNew;
    private ConfigurationMgr configurationMgrNew;
    private ProjectExtraMgr projectExtraMgrNew;
    private FilterFieldsMgr projectFilterFieldsMgrNew;
    private FilterMgr projectFilterMgrNew;
    private PermissionMgr permissionMgrNew;
    /**
     * Parsed by getModelVersion into the model version this task targets.
     */
    private static final String VERSION = "21";

    @Override
    public ModelVersion getModelVersion() {
        return ModelVersion.valueOf(VERSION);
    }

    @Override
    protected void run(ModelVersion currentVersion, ActiveObjects activeObjects) {
        // Jira services come from ComponentAccessor rather than from activeObjects, and only the
        // gadget step is given them.
        final UserManager userManager = ComponentAccessor.getUserManager();
        final PortalPageService portalPageService = ComponentAccessor.getOSGiComponentInstanceOfType(PortalPageService.class);
        final PortletConfigurationManager portletConfigurationManager = ComponentAccessor.getOSGiComponentInstanceOfType(PortletConfigurationManager.class);

        // Managers that others take in their constructors are created first: project layouts
        // before layouts, filter fields before filters, the five managers FieldMgrImpl takes
        // before fields, and fields before connections.
        historicalFieldMgrNew = new HistoricalFieldMgrImpl(activeObjects);
        viewItemMgrNew = new ViewItemMgrImpl(activeObjects);
        projectValueMgrNew = new ProjectValueMgrImpl(activeObjects);
        listItemMgrNew = new ListItemMgrImpl(activeObjects);
        projectLayoutMgrNew = new ProjectLayoutMgrImpl(activeObjects);
        layoutMgrNew = new LayoutMgrImpl(activeObjects, projectLayoutMgrNew);
        configurationMgrNew = new ConfigurationMgrImpl(activeObjects);
        projectExtraMgrNew = new ProjectExtraMgrImpl(activeObjects);
        projectFilterFieldsMgrNew = new FilterFieldsMgrImpl(activeObjects);
        projectFilterMgrNew = new FilterMgrImpl(activeObjects, projectFilterFieldsMgrNew);
        fieldMgrNew = new FieldMgrImpl(activeObjects, historicalFieldMgrNew, viewItemMgrNew, projectValueMgrNew, listItemMgrNew, projectFilterMgrNew);
        connectionMgrNew = new ConnectionMgrImpl(activeObjects, fieldMgrNew);
        permissionMgrNew = new PermissionMgrImpl(activeObjects);

        // The v1 managers read the source rows; they are built on the same activeObjects as the
        // new ones, so source and target tables are both reached through the one instance passed
        // to run.
        com.belvozo.jira.profields.ao.v1.FieldMgr fieldMgrOld = new com.belvozo.jira.profields.ao.v1.FieldMgrImpl(activeObjects);

        DbConnectionMgr dbConnectionMgrOld = new DbConnectionMgrImpl(activeObjects);
        SourceMgr sourceMgrOld = new SourceMgrImpl(activeObjects);
        SchemeMgr schemeMgrOld = new SchemeMgrImpl(activeObjects);
        ProjectSchemeMgr projectSchemeMgrOld = new ProjectSchemeMgrImpl(activeObjects);
        SchemeFieldMgr schemeFieldMgrOld = new SchemeFieldMgrImpl(activeObjects);
        com.belvozo.jira.profields.ao.v1.ConfigurationMgr configurationMgrOld = new com.belvozo.jira.profields.ao.v1.ConfigurationMgrImpl(activeObjects);
        com.belvozo.jira.profields.ao.v1.ProjectExtraMgr projectExtraMgrOld = new com.belvozo.jira.profields.ao.v1.ProjectExtraMgrImpl(activeObjects);
        ProjectFilterMgr projectFilterMgrOld = new ProjectFilterMgrImpl(activeObjects);
        HistoricalMgr historicalMgrOld = new HistoricalMgrImpl(activeObjects);
        com.belvozo.jira.profields.ao.v1.ProjectValueMgr projectValueMgrOld = new com.belvozo.jira.profields.ao.v1.ProjectValueMgrImpl(activeObjects);

        // Each step gets currentVersion, the old manager it reads and the new manager or managers
        // it writes; steps that also take fieldMgrNew or layoutMgrNew are run below after
        // fields_21 and layout_21.
        final Connections_21 connections_21 = new Connections_21(currentVersion, dbConnectionMgrOld, connectionMgrNew);
        final Fields_21 fields_21 = new Fields_21(currentVersion, fieldMgrOld, fieldMgrNew);
        final ListItem_21 listItem_21 = new ListItem_21(currentVersion, sourceMgrOld, listItemMgrNew);
        final Layout_21 layout_21 = new Layout_21(currentVersion, schemeMgrOld, layoutMgrNew);
        final ProjectLayout_21 projectLayout_21 = new ProjectLayout_21(currentVersion, projectSchemeMgrOld, projectLayoutMgrNew);
        final ViewItems_21 viewItem_21 = new ViewItems_21(currentVersion, schemeFieldMgrOld, viewItemMgrNew, fieldMgrNew, layoutMgrNew);
        // Configuration is the only step given the old field manager instead of the new one, and
        // it runs first, before fields_21 fills the new field table.
        final Configuration_21 configuration_21 = new Configuration_21(currentVersion, configurationMgrOld, configurationMgrNew, fieldMgrOld);
        final ProjectExtra_21 projectExtra_21 = new ProjectExtra_21(currentVersion, projectExtraMgrOld, projectExtraMgrNew);
        final ProjectFilter_21 projectFilter_21 = new ProjectFilter_21(currentVersion, projectFilterMgrOld, projectFilterMgrNew, projectFilterFieldsMgrNew);
        final Historical_21 historical_21 = new Historical_21(currentVersion, historicalMgrOld, historicalFieldMgrNew, fieldMgrNew);
        final ProjectValue_21 projectValue_21 = new ProjectValue_21(currentVersion, projectValueMgrOld, projectValueMgrNew, fieldMgrNew);
        // Gadgets receive Jira portal services and user lookup instead of any Profields manager.
        final Gadgets_21 gadgets_21 = new Gadgets_21(currentVersion, userManager, portalPageService, portletConfigurationManager);

        // Workflows and permissions take no old manager; workflows is built on the new field and
        // list item managers and runs after both of those steps.
        final Workflows_21 workflows_21 = new Workflows_21(currentVersion, fieldMgrNew, listItemMgrNew);
        final Permissions_21 permissions_21 = new Permissions_21(currentVersion, permissionMgrNew);

        // Single accumulator handed to every step in order; a step sees whatever earlier steps
        // left in it.
        final ExchangeData changes = new ExchangeData();
        try {
            // Clearing first removes rows left in the new tables by an earlier attempt before any
            // step writes again.
            deleteAllNewTables();

            // Step order is configuration, connections, fields, list items, layouts, project
            // layouts, then view items, which comes after both fields and layouts because it is
            // built on fieldMgrNew and layoutMgrNew.
            configuration_21.run(changes);
            connections_21.run(changes);
            fields_21.run(changes);
            listItem_21.run(changes);
            layout_21.run(changes);
            projectLayout_21.run(changes);
            viewItem_21.run(changes);
            projectExtra_21.run(changes);
            projectFilter_21.run(changes);
            // Historical values and project values are both built on fieldMgrNew and run after
            // fields_21.
            historical_21.run(changes);
            projectValue_21.run(changes);
            gadgets_21.run(changes);

            workflows_21.run(changes);
            permissions_21.run(changes);
        } catch (Exception ex) {
            throw new UpgradeException(ex);
        }
    }

    /**
     * Deletes, per new table, whatever that manager's get() returns. Permissions, configuration
     * and project extras stand alone; filter fields go before filters, project layouts before
     * layouts, the managers FieldMgrImpl is built with before fields, and fields before
     * connections, so each manager is cleared before the one constructed from it.
     */
    private void deleteAllNewTables() {
        // On an instance where run has not yet assigned the fields, every manager is null and this
        // first call throws NullPointerException.
        permissionMgrNew.delete(permissionMgrNew.get());
        configurationMgrNew.delete(configurationMgrNew.get());
        historicalFieldMgrNew.delete(historicalFieldMgrNew.get());
        projectExtraMgrNew.delete(projectExtraMgrNew.get());
        projectFilterFieldsMgrNew.delete(projectFilterFieldsMgrNew.get());
        projectFilterMgrNew.delete(projectFilterMgrNew.get());
        viewItemMgrNew.delete(viewItemMgrNew.get());
        projectLayoutMgrNew.delete(projectLayoutMgrNew.get());
        projectValueMgrNew.delete(projectValueMgrNew.get());
        layoutMgrNew.delete(layoutMgrNew.get());
        listItemMgrNew.delete(listItemMgrNew.get());
        fieldMgrNew.delete(fieldMgrNew.get());
        connectionMgrNew.delete(connectionMgrNew.get());
    }
}
