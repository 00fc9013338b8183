/*
 * Exposes priority list items over REST under the priorities path by adapting each
 * PriorityItemInputModel to the generic ListItemInputModel and handing every call to one ItemRest.
 * That ItemRest is built in the constructor with the priority list-type rule, which is what
 * separates this resource from the status one. Reads and deletes pass their path and query values
 * straight through.
 */
package com.belvozo.jira.profields.rest.api.v2.listitem;

import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.listitem.ItemService;
import com.belvozo.jira.profields.model.listitem.in.ListItemInputModel;
import com.belvozo.jira.profields.model.listitem.in.PriorityItemInputModel;
import com.belvozo.jira.profields.validation.rule.FieldPriorityListTypeRule;
import com.belvozo.jira.profields.validation.rule.ListItemTypeExistRule;

import java.util.Arrays;
import java.util.stream.Collectors;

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

@Path("priorities")
public class PriorityItemRest {

    /**
     * Built once in the constructor and used by every endpoint of this resource instance.
     */
    private ItemRest itemRest;

    public PriorityItemRest(I18nHelper i18nHelper,
                            ItemService listItemService,
                            FieldServiceImpl fieldService,
                            ProjectManager projectManager,
                            ListItemTypeExistRule listItemTypeExistRule,
                            FieldPriorityListTypeRule fieldListTypeRule) {

        itemRest = new ItemRest(i18nHelper, listItemService, fieldService, projectManager,
                listItemTypeExistRule, fieldListTypeRule);
    }

    /**
     * Only type and text are copied, and the priority's text goes into the generic model's value,
     * the field ParameterListItemFactory copies into customId. Field id, order, parent values and
     * text stay unset. Example: {type: T, text: "High"} becomes a model with type T and value
     * "High".
     */
    private ListItemInputModel toListInputModel(PriorityItemInputModel priorityItemInputModel){
        ListItemInputModel listItemInputModel = new ListItemInputModel();
        listItemInputModel.setType(priorityItemInputModel.getType());
        listItemInputModel.setValue(priorityItemInputModel.getText());
        return listItemInputModel;
    }

    @Path("{fieldId}/items")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response setList(@PathParam("fieldId") Integer fieldId, PriorityItemInputModel[] items) {
        // Each array element is converted in turn, and the list passed to ItemRest.setList keeps
        // the request's order.
        return itemRest.setList(fieldId, Arrays.stream(items)
                .map(priorityItem -> toListInputModel(priorityItem)).collect(Collectors.toList()));
    }

    @Path("{fieldId}/items/item")
    @POST
    @Consumes({MediaType.APPLICATION_JSON})
    @Produces({MediaType.APPLICATION_JSON})
    public Response create(@PathParam("fieldId") Integer fieldId, PriorityItemInputModel item) {
        return itemRest.create(fieldId, toListInputModel(item));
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
                                 @QueryParam("projectId") String projectId,
                                 @QueryParam("expand") String expand) {

        // This resource always passes null as the second ItemRest argument; only field id, project
        // id and expand come from the request.
        return itemRest.getByFieldId(fieldId,null, projectId, expand);
    }

    /**
     * Delete the priority item with given ID
     * @param id id to delete
     * @return REST Response
     */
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
    public Response update(@PathParam("id") String id, PriorityItemInputModel priorityItemInputModel) {
        // The body goes through the same conversion as create, so the model ItemRest receives
        // carries only type and value.
        return itemRest.update(id, toListInputModel(priorityItemInputModel));
    }
}
