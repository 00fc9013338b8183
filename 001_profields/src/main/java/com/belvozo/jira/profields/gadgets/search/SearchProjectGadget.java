/*
 * Declares project searches driven by a query string and field column ids, returning either a
 * plain list of project models or one paginated page.
 */
package com.belvozo.jira.profields.gadgets.search;

import com.belvozo.jira.profields.model.hypermedia.CollectionPaginationModel;
import com.belvozo.jira.profields.model.project.out.ProjectModel;

import java.util.List;

import javax.ws.rs.core.UriInfo;

public interface SearchProjectGadget {

    List<ProjectModel> search(String pql, List<String> fieldColumns);

    CollectionPaginationModel search(String pql, List<String> fieldColumns, int page, UriInfo uriInfo);
}
