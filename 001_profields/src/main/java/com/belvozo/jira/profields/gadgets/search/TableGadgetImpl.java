/*
 * Builds a result table from a paginated project collection. The column headers come from the
 * requested field ids, and each project on the page becomes a row with one cell per column in the
 * requested order. Headers and the sort column are turned into field models, and the project
 * avatar system field gets its own model. Each cell is filled by matching its column id against
 * the field values the project model already carries. The collection and the sort direction are
 * stored on the table unchanged.
 */
package com.belvozo.jira.profields.gadgets.search;

import com.belvozo.jira.profields.ao.helper.SortDirection;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.gadgets.search.formatter.FactoryValueColumn;
import com.belvozo.jira.profields.gadgets.search.model.table.ResultTable;
import com.belvozo.jira.profields.gadgets.search.model.table.cell.TableCell;
import com.belvozo.jira.profields.gadgets.search.model.table.row.TableRow;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.field.type.FieldFactory;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.model.project.out.ProjectListModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;

import java.util.ArrayList;
import java.util.List;

public class TableGadgetImpl implements TableGadget {

    private final FieldServiceImpl fieldService;

    /**
     * The cast requires the concrete field service implementation.
     */
    public TableGadgetImpl(FieldService fieldService) {
        this.fieldService = (FieldServiceImpl) fieldService;
    }

    @Override
    public ResultTable createTable(CollectionPaginationModel collection, List<Integer> columns, Integer sortColumn, SortDirection sortDirection) {
        ResultTable table = new ResultTable();

        List<ProjectModel> listProjectModel = new ArrayList<>();

        // A null collection, or one without embedded content, gives a table with headers but no
        // rows. When embedded content is present it must be a ProjectListModel, or the cast fails.
        if (collection != null && collection.getEmbedded() != null) {
            listProjectModel = ((ProjectListModel) collection.getEmbedded()).getProjects();
        }

        table.setCollection(collection);
        // columns must be non-null, because both header building and row building use it directly.
        table.setColumns(getColumnsByIds(columns));
        table.setRows(getRows(listProjectModel, columns));

        table.setSortColumn(getColumnById(sortColumn));
        table.setSortDirection(sortDirection);

        return table;
    }


    private List<FieldModel> getColumnsByIds(List<Integer> columns) {
        List<FieldModel> listColumns = new ArrayList<>();
        Integer[] ids = columns.toArray(new Integer[0]);

        fieldService.fillInOrderByInputIds(listColumns, field -> {
            // The avatar system field needs its dedicated factory; every other field goes through
            // the generic model creation.
            if (SystemFieldType.PROJECT_AVATAR.isEquals(field.getId())) {
                return FieldFactory.PROJECT_AVATAR.createModelByField(field, null);
            }

            return FieldFactory.createModel(field, null);
        } , ids);

        return listColumns;
    }

    private FieldModel getColumnById(Integer column) {
        // With no sort column, or an id for which the field service returns null, the table's sort
        // column stays null.
        if (column == null) {
            return null;
        }

        Field field = fieldService.get(column);
        return field == null ? null : FieldFactory.createModel(field, null);
    }

    private List<TableRow> getRows(List<ProjectModel> listProjectModel, List<Integer> columns) {
        List<TableRow> rows = new ArrayList<>();

        for (ProjectModel project : listProjectModel) {
            rows.add(getRowInProject(project, columns));
        }

        return rows;
    }

    private TableRow getRowInProject(ProjectModel projectModel, List<Integer> columns) {
        TableRow row = new TableRow();

        for (Integer column : columns) {
            row.addTableCell(projectModel, getCell(projectModel, column));
        }

        return row;
    }

    private TableCell getCell(ProjectModel projectModel, Integer column) {
        List<FieldValueModel> projectFieldsModel = projectModel.getListFieldValue();
        // This check runs before the avatar case, so a project without a value list gets empty
        // cells for every column, the avatar column included.
        if (projectFieldsModel == null) {
            return new TableCell();
        }

        // The avatar cell is rendered from the project model itself and tagged with the avatar id,
        // because no field value carries it.
        if (SystemFieldType.PROJECT_AVATAR.getId().equals(column)) {
            TableCell tableCell = new TableCell(FactoryValueColumn.PROJECT_AVATAR.createHtml(null, projectModel));
            tableCell.setId(SystemFieldType.PROJECT_AVATAR.getId());
            return tableCell;
        }

        FieldValueModel value = null;
        // This is a linear search for the first value whose field model id equals the column. For
        // example, with columns 5 and 9 and a value only for 9, column 5 gets an empty cell.
        for (FieldValueModel fieldValue : projectFieldsModel) {
            if (fieldValue.getFieldModel().getId().equals(column)) {
                value = fieldValue;
                break;
            }
        }

        return value == null ? new TableCell() : new TableCell(FactoryValueColumn.createColumn(value, projectModel));
    }

}
