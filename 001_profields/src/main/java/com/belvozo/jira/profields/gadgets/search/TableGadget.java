/*
 * Declares how a page of project results, the chosen field column ids and the sort settings are
 * combined into a table.
 */
package com.belvozo.jira.profields.gadgets.search;

import com.belvozo.jira.profields.ao.helper.SortDirection;
import com.belvozo.jira.profields.gadgets.search.model.table.ResultTable;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;

import java.util.List;

public interface TableGadget {

    ResultTable createTable(CollectionPaginationModel collection, List<Integer> columns, Integer sortColumn, SortDirection sortDirection);
}
