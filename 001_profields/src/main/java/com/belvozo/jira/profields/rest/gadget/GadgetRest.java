/*
 * REST resource behind the project search gadgets. Both endpoints turn the columns parameter into
 * field ids and run the PQL query through SearchProjectGadget for the requested page. The tables
 * endpoint first rewrites the query's ORDER BY clause from the sort parameters, then hands the
 * paged result to TableGadget to build a table. Failures are logged and returned with status 200
 * and a ResponseException body, so clients read the error flag rather than the HTTP status.
 */
package com.belvozo.jira.profields.rest.gadget;

import com.belvozo.jira.profields.ao.helper.SortDirection;
import com.belvozo.jira.profields.gadgets.search.SearchProjectGadget;
import com.belvozo.jira.profields.gadgets.search.TableGadget;
import com.belvozo.jira.profields.gadgets.search.model.table.ResultTable;
import com.belvozo.jira.profields.impl.field.type.systemField.SystemFieldType;
import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.rest.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@Path("gadgets")
public class GadgetRest {
	
	private static final Logger LOGGER = Logger.getLogger(GadgetRest.class);

	
	/**
	 * Prefix stripped from each column name, leaving the numeric field id.
	 */
	private static final String FLAG_COLUMN_FIELD = "field_";

	public static final String SPACE_STR = " ";
	
	public static final String ORDER = "ORDER";
	
	public static final String BY = "BY";
	
	// A quoted value, or "ORDER BY" as whole words ignoring case; only the last is captured
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"\"[^\"]*\"|'[^']*'|(?i)(\\b" + ORDER + "\\s+" + BY + "\\b)");

	private final SearchProjectGadget searchProjectGadget;

	private final TableGadget tableGadget;

	public GadgetRest(SearchProjectGadget searchProjectGadget, TableGadget tableGadget) {
		this.searchProjectGadget = searchProjectGadget;
		this.tableGadget = tableGadget;
	}

	@Path("search")
	@GET
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public Response search(
			@QueryParam("pql") String pql, 
			@QueryParam("columns") String columns, 
			@QueryParam("page") @DefaultValue("1") Integer page, 
			@Context UriInfo uriInfo) {
		
		try {

			return Response
					.ok(searchProjectGadget.search(pql, getIdColumns(columns), page, uriInfo))
					.build();

		} catch (Exception ex) {
			
			LOGGER.error(ex.getMessage(), ex);
			
			// Errors, including bad column ids, come back with a 200 status; the error flag in the
			// body marks the failure.
			return Response
					.ok(new ResponseException(ex))
					.build();
		}
	}
	
	@Path("tables")
	@GET
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	public Response createTable(
			@QueryParam("pql") String pql,
			@QueryParam("columns") String columns,
			@QueryParam("sortColumn") String sortColumnStr,
			@QueryParam("sortDirection") String sortDirectionStr,
			@QueryParam("page") @DefaultValue("1") Integer page,
			@Context UriInfo uriInfo) {
		
		try {
			
			List<String> listIdColumns = getIdColumns(columns);
			
			// A blank direction means ascending.
			SortDirection sortDirection = StringUtils.isBlank(sortDirectionStr) ? SortDirection.ASC : SortDirection.byName(sortDirectionStr);
			
			// A non-numeric sortColumn throws NumberFormatException, which the catch below turns
			// into an error body.
			Integer sortColumn = StringUtils.isBlank(sortColumnStr) ? null : Integer.valueOf(sortColumnStr);
			
			// Must run before the search so the results come back already ordered by the chosen
			// column.
			pql = addSortedInPQL(pql, sortColumn, sortDirection);
			
			CollectionPaginationModel collectionPaginationModel = searchProjectGadget.search(pql, listIdColumns, page, uriInfo);
			
			// Column ids go on as integers; a non-numeric id fails here with
			// NumberFormatException.
			ResultTable resultTable = tableGadget.createTable(collectionPaginationModel, getIdColumnsInt(listIdColumns), sortColumn, sortDirection);

			return Response.ok(resultTable).build();

		} catch (Exception ex) {
			
			LOGGER.error(ex.getMessage(), ex);
			
			return Response
					.ok(new ResponseException(ex))
					.build();
		}
	}
	
	// Without a sort column the results are ordered by project key
	private String addSortedInPQL(String pql, Integer sortColumn, SortDirection sortDirection) {
		
		return (sortColumn != null)
			? addOrder(pql, sortColumn, sortDirection)
			: addOrder(pql, SystemFieldType.PROJECT_KEY.getId(), sortDirection);
	}
	
	/**
	 * Replaces rather than appends, so a query that already had an ORDER BY keeps only the new
	 * clause.
	 */
	private String addOrder(String pql, Integer sortColumn, SortDirection sortDirection) {
		
		pql = removeOrderInPQL(pql);
		
		return addOrderInPQL(pql, sortColumn, sortDirection);
	}
	
	// Cuts off any existing ORDER clause from the query
	private String removeOrderInPQL(String pql) {
		
		if (!StringUtils.isBlank(pql)) {
			// The search ignores case and looks for the first "ORDER BY" keyword pair outside a
			// quoted value.
			Matcher matcher = ORDER_BY_PATTERN.matcher(pql);
			// Quoted values match the pattern without filling group 1, so the loop skips them. For
			// example, in name = "ORDER BY x" order by pf[2] the cut falls before the unquoted
			// order by, leaving name = "ORDER BY x" followed by a space.
			while (matcher.find()) {
				if (matcher.group(1) != null) {
					pql = pql.substring(0, matcher.start(1));
					break;
				}
			}
		}
		
		return pql;		
	}
	
	/**
	 * Example: "status = 1" with column 5 and ASC gives "status = 1 ORDER BY pf[5] ASC"; a blank
	 * query gives "ORDER BY pf[5] ASC".
	 */
	private String addOrderInPQL(String pql, Integer sortColumn, SortDirection sortDirection) {

		pql = StringUtils.isBlank(pql) ? "" : pql + SPACE_STR;

		return pql += ORDER + SPACE_STR + 
				BY + SPACE_STR + "pf[" + 
				sortColumn + "]" + SPACE_STR
				+ sortDirection.name();
	}

	/**
	 * Never returns null: a blank parameter yields an empty, mutable list.
	 */
	private List<String> getIdColumns(String columns) {
		String[] listColumns = getColumns(columns);
		if (listColumns == null || listColumns.length <= 0) {
			return new ArrayList<>();
		} else {
			return Stream.of(listColumns).collect(Collectors.toList());
		}
	}

	/**
	 * Example: "field_3,field_7" becomes "3,7" and then ["3","7"]. The replace removes every
	 * occurrence of the prefix, and StringUtils.split drops empty tokens, so "3,,7" also gives two
	 * ids.
	 */
	private String[] getColumns(String columns) {
		if (StringUtils.isBlank(columns)) {
			return null;
		}
		columns = StringUtils.replace(columns, FLAG_COLUMN_FIELD, "");
		return StringUtils.split(columns, ",");
	}
	
	/**
	 * Null entries are dropped before parsing, and the order is kept.
	 */
	private List<Integer> getIdColumnsInt(List<String> columns) {
		
		return (columns == null || columns.isEmpty()) 
				? new ArrayList<>()
				: columns
					.stream()
					.filter(Objects::nonNull)
					.map(Integer::valueOf)
					.collect(Collectors.toList());
	}
	
}
