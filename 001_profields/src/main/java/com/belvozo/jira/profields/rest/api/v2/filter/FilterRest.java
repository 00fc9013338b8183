/*
 * Serves a REST resource under "filters" that creates, reads, updates and deletes saved filters
 * and lists, reads, creates and deletes favourite-filter entries. Create requests turn JSON input
 * models into builders, updates copy the input onto the stored filter, and results are returned as
 * output models. Each endpoint wraps its work in try/catch, logs any exception and turns it into a
 * response through the inherited getResponseError, so errors never propagate to the framework.
 * Path ids arrive as strings and pass through convertId. Lookups in the not-found helpers that
 * return null become NotFoundException with a localized message.
 */
package com.belvozo.jira.profields.rest.api.v2.filter;

import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.api.favouritefilter.FavouriteFilterService;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.filter.FilterService;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.favouritefilter.FavouriteFilterServiceImpl;
import com.belvozo.jira.profields.impl.favouritefilter.builder.FavouriteFilterBuilder;
import com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.filter.FilterServiceImpl;
import com.belvozo.jira.profields.impl.filter.builder.FilterBuilder;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;
import com.belvozo.jira.profields.model.favouritefilter.in.FavouriteFilterInputModel;
import com.belvozo.jira.profields.model.favouritefilter.out.FavouriteFilterModel;
import com.belvozo.jira.profields.model.filter.in.FilterInputModel;
import com.belvozo.jira.profields.model.filter.out.FilterModel;
import com.belvozo.jira.profields.rest.api.v2.AbstractRest;

import java.util.ArrayList;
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

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@Path("filters")
public class FilterRest extends AbstractRest {

    private static final Logger LOGGER = Logger.getLogger(FilterRest.class);
    private static final String I18N_EXCEPTION_STRING_ID = "com.belvozo.jira.i18n.exception.id.number";
    /**
     * The not-found key is shared by filters and favourite filters, so both report the same
     * message text with the requested id.
     */
    private static final String I18N_EXCEPTION_NOT_FOUND = "com.belvozo.jira.i18n.exception.filter.not.exist";

    private final I18nHelper i18nHelper;
    private final FilterServiceImpl filterService;
    private final FavouriteFilterServiceImpl favouriteFilterService;
    private final FieldServiceImpl fieldService;

    /**
     * The services arrive as interfaces but are cast to their implementation classes, whose
     * builder and fill helpers the endpoints call. Injecting any other implementation throws
     * ClassCastException during construction.
     */
    public FilterRest(I18nHelper i18nHelper, FilterService filterService, FieldService fieldService, FavouriteFilterService favouriteFilterService) {
        this.i18nHelper = i18nHelper;
        this.filterService = (FilterServiceImpl) filterService;
        this.favouriteFilterService = (FavouriteFilterServiceImpl) favouriteFilterService;
        this.fieldService = (FieldServiceImpl) fieldService;
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response create(final FilterInputModel filterInputModel) {
        try {
            // The builder comes from the service and is filled from the input; field ids and the
            // sort column are resolved to Field objects through the field service before creation.
            FilterBuilder builder = getBuilderWithInputData(filterInputModel);
            Filter filter = filterService.createFilter(builder);

            // No expand value is passed when building the response model.
            return Response.ok(new FilterModel(filter, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @PUT
    @Path("{id}")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response update(@PathParam("id") final String id, final FilterInputModel filterInputModel) {
        try {
            // Update loads the stored filter and overwrites every attribute from the input,
            // including those the client left out. An omitted field list, for example, becomes an
            // empty list.
            Filter filter = getFilterWithInputData(id, filterInputModel);
            filterService.updateFilter(filter);

            // The response is built from the same object that was just modified and passed to
            // updateFilter.
            return Response.ok(new FilterModel(filter, null)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response get(@PathParam("id") final String id, @QueryParam("expand") final String expand) {
        try {
            Filter filter = getFilterInStore(id);
            // The expand query parameter is passed to the output model as-is and may be null.
            FilterModel filterModel = new FilterModel(filter, expand);
            return Response.ok(filterModel).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response get(@QueryParam("expand") final String expand) {
        try {
            List<FilterModel> filterModels = new ArrayList<>();
            // The service adds entries to the supplied list, converting each filter through the
            // callback so that every item uses the request's expand value.
            filterService.fillByUser(filterModels, (filter) -> new FilterModel(filter, expand));
            return Response.ok(filterModels).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Path("/availables")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getAvailableFilters() {
        try {
            List<FilterModel> filterModels = new ArrayList<>();
            // Lists the filters returned by the service's fillByPublics instead of the user's own,
            // with no expand value.
            filterService.fillByPublics(filterModels, (filter) -> new FilterModel(filter, null));
            return Response.ok(filterModels).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @DELETE
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response delete(@PathParam("id") final String id) {
        try {
            Filter filter = getFilterInStore(id);
            filterService.delete(filter);
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Path("favourites")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getFavouriteFilters() {
        try {
            List<FavouriteFilterModel> favouriteFilterModels = new ArrayList<>();
            // Passing the constructor reference makes each favourite filter become a
            // FavouriteFilterModel; the third argument is null.
            favouriteFilterService.fillByUser(favouriteFilterModels, FavouriteFilterModel::new, null);
            return Response.ok(favouriteFilterModels).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @GET
    @Path("favourites/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response getFavouriteFilterById(@PathParam("id") final String id) {
        try {
            FavouriteFilterModel favouriteFilterModel = new FavouriteFilterModel(favouriteFilterService.get(convertId(id)));
            return Response.ok(favouriteFilterModel).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @POST
    @Path("favourites")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response createFavouriteFilter(final FavouriteFilterInputModel favouriteFilterInputModel) {
        try {
            // The favourite entry links the input's filter id to the owner given by the input's
            // user key.
            FavouriteFilterBuilder builder = getFavouriteFilterBuilderWithInputData(favouriteFilterInputModel);
            FavouriteFilter favouriteFilter = favouriteFilterService.create(builder);

            return Response.ok(new FavouriteFilterModel(favouriteFilter)).build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    @DELETE
    @Path("favourites/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Response deleteFavouriteFilter(@PathParam("id") final String id) {
        try {
            // A missing favourite filter raises NotFoundException before delete is attempted.
            FavouriteFilter filter = getFavouriteFilterInStore(id);
            favouriteFilterService.delete(filter);
            return Response.ok().build();
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            return getResponseError(ex);
        }
    }

    /**
     * Combines the lookup with the not-found check, so callers receive a non-null favourite filter
     * or an exception.
     */
    private FavouriteFilter getFavouriteFilterInStore(String id) {
        FavouriteFilter favouriteFilter = favouriteFilterService.get(convertId(id));
        validateFavouriteFilter(id, favouriteFilter);
        return favouriteFilter;
    }

    private Filter getFilterInStore(String id) {
        Filter filter = filterService.get(convertId(id));
        validateFilter(id, filter);
        return filter;
    }

    private FilterBuilder getBuilderWithInputData(FilterInputModel filterInputModel) {
        FilterBuilder builder = filterService.getFilterBuilder();

        builder.setName(filterInputModel.getName());
        builder.setDescription(filterInputModel.getDescription());
        // The input's pql string is stored through setPQL; the visibility, advanced, sidebar and
        // sort-direction flags are copied directly from the input.
        builder.setPQL(filterInputModel.getPql());
        builder.setPublic(filterInputModel.isPublicFilter());
        builder.setAdvanced(filterInputModel.isAdvanced());
        builder.setOpenSidebar(filterInputModel.getIsOpenSidebar());
        // A null or empty id list gives an empty field list without calling the service.
        builder.setFields(getFieldsByIds(filterInputModel.getFields()));
        // A null sort-column id leaves the sort column null.
        builder.setSortColumn(getFieldById(filterInputModel.getSortColumn()));
        builder.setAscendingSort(filterInputModel.isAscendingSort());

        return builder;
    }

    private FavouriteFilterBuilder getFavouriteFilterBuilderWithInputData(FavouriteFilterInputModel favouriteFilterInputModel) {
        FavouriteFilterBuilder builder = favouriteFilterService.getFavouriteFilterBuilder();

        builder.setFilterId(favouriteFilterInputModel.getFilterId());
        builder.setFavouriteFilterOwner(favouriteFilterInputModel.getUserKey());

        return builder;
    }

    private List<Field> getFieldsByIds(List<Integer> listFieldIds) {
        // The service call happens only for a non-empty list; otherwise a new empty list is
        // returned.
        if (listFieldIds != null && listFieldIds.size() > 0) {
            return fieldService.getFieldsWithValidationById(listFieldIds);
        }
        return new ArrayList<>();
    }

    private Field getFieldById(Integer fieldId) {
        if (fieldId == null) {
            return null;
        }
        List<Integer> listFieldId = new ArrayList<Integer>();
        listFieldId.add(fieldId);
        // A single id is wrapped in a list so the same validating lookup can be reused. The first
        // result is returned, or null when nothing comes back.
        List<Field> listField = fieldService.getFieldsWithValidationById(listFieldId);
        return (listField != null && !listField.isEmpty()) ? listField.get(0) : null;
    }

    private Filter getFilterWithInputData(String id, FilterInputModel filterInputModel) {
        // Performs the same lookup and not-found check as getFilterInStore before the input is
        // applied.
        Filter filter = filterService.get(convertId(id));
        validateFilter(id, filter);

        filter.setName(filterInputModel.getName());
        filter.setDescription(filterInputModel.getDescription());
        filter.setPQL(filterInputModel.getPql());
        filter.setPublic(filterInputModel.isPublicFilter());
        filter.setAdvanced(filterInputModel.isAdvanced());
        filter.setOpenSidebar(filterInputModel.getIsOpenSidebar());
        filter.setFields(getFieldsByIds(filterInputModel.getFields()));
        filter.setSortColumn(getFieldById(filterInputModel.getSortColumn()));
        filter.setAscendingSort(filterInputModel.isAscendingSort());

        return filter;
    }

    private Integer convertId(String id) {
        // StringUtils.isNumeric is false for null, empty, signed or decimal text, so "-5" and
        // "1.0" are rejected here. A digit string too large for an int passes this check, but
        // Integer.valueOf then throws NumberFormatException, which the calling endpoint's catch
        // turns into an error response.
        if (!StringUtils.isNumeric(id)) {
            throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_STRING_ID));
        }
        return Integer.valueOf(id);
    }

    private void validateFilter(String id, Filter filter) {
        // The requested id is passed as the message argument so that the localized text can name
        // it.
        if (filter == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_FOUND, id));
        }
    }

    private void validateFavouriteFilter(String id, FavouriteFilter favouriteFilter) {
        if (favouriteFilter == null) {
            throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_NOT_FOUND, id));
        }
    }
}
