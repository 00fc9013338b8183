/*
 * Validates gadget settings over REST: validate runs the filter check and then the field check
 * against one shared GadgetErrorCollection. It answers 400 with that collection when anything was
 * recorded, and an empty 200 otherwise. An exception thrown by either check stops the remaining
 * check, and its message is added as a general error instead.
 */
package com.belvozo.jira.profields.rest.gadget.onefield;

import com.belvozo.jira.profields.rest.gadget.GadgetErrorCollection;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("onefield")
public class OneFieldRest {

    private static final String PQL_PICKER_SOURCE_KEY = "pqlPickerSource";
    private static final String PQL_PICKER_DATA_KEY = "pqlPickerData";
    private static final String SELECTED_FIELD_KEY = "selectedField";
    private static final String FILTER_KEY = "filter";

    private static final String I18N_FILTER_EMPTY = "profields.gadget.common.pqlpicker.filter.error.empty";
    private static final String I18N_FIELD_EMPTY = "profields.gadget.common.fieldpicker.error.empty";

    public OneFieldRest() {
    }

    @Path("validate")
    @GET
    @Produces({ MediaType.APPLICATION_JSON })
    public Response validate(@QueryParam(PQL_PICKER_SOURCE_KEY) String pqlPickerSource,
                             @QueryParam(PQL_PICKER_DATA_KEY) String pqlPickerData,
                             @QueryParam(SELECTED_FIELD_KEY) String selectedField) {

        GadgetErrorCollection gadgetErrorCollection = new GadgetErrorCollection();
        // If pqlPickerSource is absent, equals in checkFilter throws. checkField is then skipped
        // and only the exception message is reported.
        try {
            checkFilter(gadgetErrorCollection, pqlPickerSource, pqlPickerData);
            checkField(gadgetErrorCollection, selectedField);
        } catch (Exception ex) {
            gadgetErrorCollection.addError(ex.getMessage());
        }

        if (gadgetErrorCollection.hasErrors()) {
            return Response.status(400).entity(gadgetErrorCollection).build();
        } else {
            return Response.ok().build();
        }
    }

    private void checkField(GadgetErrorCollection gadgetErrorCollection, String selectedField) {
        // No selection, an empty string and the value "-999" all count as no field chosen. Each of
        // them adds the same validation error, keyed by selectedField.
        if (selectedField == null || selectedField.isEmpty() || selectedField.equals("-999")) {
            gadgetErrorCollection.addValidationError(SELECTED_FIELD_KEY, I18N_FIELD_EMPTY);
        }
    }

    private void checkFilter(GadgetErrorCollection gadgetErrorCollection, String pqlPickerSource, String pqlPickerData) {
        // Filter data is required only when the source is "filter"; for any other source the data
        // is not looked at.
        if (pqlPickerSource.equals(FILTER_KEY)) {
            if (pqlPickerData == null || pqlPickerData.isEmpty()) {
                gadgetErrorCollection.addValidationError(PQL_PICKER_DATA_KEY, I18N_FILTER_EMPTY);
            }
        }
    }
}
