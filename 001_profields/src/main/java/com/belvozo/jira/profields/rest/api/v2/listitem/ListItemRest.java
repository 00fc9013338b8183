/*
 * Declares the JAX-RS resource under lists and forwards every endpoint to one ItemRest built in
 * the constructor, which does all validation, service calls and error handling. POST
 * {fieldId}/items replaces a field's whole list and POST {fieldId}/items/item appends one item.
 * GET, PUT and DELETE on items/{id} act on a single item, and GET {fieldId}/items lists a field's
 * items.
 */
package com.belvozo.jira.profields.rest.api.v2.listitem;

import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.model.listitem.in.ListItemInputModel;
import com.belvozo.jira.profields.validation.rule.FieldListTypeRule;
import com.belvozo.jira.profields.validation.rule.ListItemTypeExistRule;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("lists")
public class ListItemRest {

    private ItemRest itemRest;

    public ListItemRest(I18nHelper i18nHelper,
                        ItemService listItemService,
                        FieldServiceImpl fieldService,
                        ProjectManager projectManager,
                        ListItemTypeExistRule listItemTypeExistRule,
                        FieldListTypeRule fieldListTypeRule) {
        // The FieldListTypeRule is handed over where ItemRest expects a Rule<Field>, and the
        // single ItemRest serves all calls made on this resource instance.
        this.itemRest = new ItemRest(i18nHelper, listItemService, fieldService, projectManager, listItemTypeExistRule, fieldListTypeRule);
    }

    @Path("{fieldId}/items")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setList(@PathParam("fieldId") Integer fieldId, List<ListItemInputModel> items) {
        return itemRest.setList(fieldId, items);
    }

    @Path("{fieldId}/items/item")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response create(@PathParam("fieldId") Integer fieldId, ListItemInputModel item) {
        return itemRest.create(fieldId, item);
    }

    @Path("items/{id}")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response get(@PathParam("id") String id, @QueryParam("expand") String expand) {
        return itemRest.get(id, expand);
    }

    @Path("{fieldId}/items")
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    public Response getByFieldId(@PathParam("fieldId") String fieldId,
                                 @QueryParam("parentValues") List<String> parentValue,
                                 @QueryParam("projectId") String projectId,
                                 @QueryParam("expand") String expand) {
        return itemRest.getByFieldId(fieldId, parentValue, projectId, expand);
    }

    @Path("items/{id}")
    @DELETE
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response delete(@PathParam("id") String id) {
        return itemRest.delete(id);
    }

    @Path("items/{id}")
    @PUT
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response update(@PathParam("id") String id, ListItemInputModel listItemInputModel) {
        return itemRest.update(id, listItemInputModel);
    }
}
