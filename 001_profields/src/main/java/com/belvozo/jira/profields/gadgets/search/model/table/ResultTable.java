/*
 * Holds one page of search results as a table for JAXB serialization: the column fields, the rows
 * of cells, the pagination data, and the sort column and direction. It only stores what it is
 * given and does no filling, sorting or paging itself.
 */
package com.belvozo.jira.profields.gadgets.search.model.table;

import com.belvozo.jira.profields.ao.helper.SortDirection;
import com.belvozo.jira.profields.gadgets.search.model.table.row.TableRow;
import com.belvozo.jira.profields.model.field.out.FieldModel;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ResultTable {

    /**
     * These constants fix the element names in the serialized output, so renaming one changes the
     * key that clients read.
     */
    private static final String COLLECTION_KEY = "collection";
    private static final String COLUMNS_KEY = "columns";
    private static final String ROWS_KEY = "rows";
    
    private static final String SORT_COLUMN_KEY = "sortColumn";
    private static final String SORT_DIRECTION_KEY = "sortDirection";
        
    private CollectionPaginationModel collection;
    /**
     * Columns and rows start as empty lists, so a table that was never filled serializes empty
     * collections; the setters can still replace them with null.
     */
    private List<FieldModel> columns = new ArrayList<>();
    private List<TableRow> rows = new ArrayList<>();
    
    /**
     * Both stay null until set; they are the same pair TableRowComparator is constructed from.
     */
    private FieldModel sortColumn;
    private SortDirection sortDirection;
    
    @XmlElement(name = COLLECTION_KEY)
    public CollectionPaginationModel getCollection() {
        return collection;
    }

    public void setCollection(CollectionPaginationModel collection) {
        this.collection = collection;
    }

    @XmlElement(name = COLUMNS_KEY)
    public List<FieldModel> getColumns() {
        // Returns the live list, so callers can add columns without calling the setter.
        return columns;
    }

    public void setColumns(List<FieldModel> columns) {
        this.columns = columns;
    }

    @XmlElement(name = ROWS_KEY)
    public List<TableRow> getRows() {
        return rows;
    }

    public void setRows(List<TableRow> rows) {
        this.rows = rows;
    }

    @XmlElement(name = SORT_COLUMN_KEY)
    public FieldModel getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(FieldModel column) {
        this.sortColumn = column;
    }

    @XmlElement(name = SORT_DIRECTION_KEY)
    public SortDirection getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
        
    }
    
    

}
