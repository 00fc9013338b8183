/*
 * Validates the settings of a gadget that uses a PQL picker and two field selections, through a
 * GET endpoint with four query parameters. validate gathers problems into one
 * GadgetErrorCollection: first from checkFilter, then from checkField for each field. An exception
 * thrown along the way is added as a plain error and does not escape. The response is 400 with the
 * collection as its body when anything was recorded, and an empty 200 otherwise.
 */
package com.belvozo.jira.profields.rest.gadget.twofield;

import com.belvozo.jira.profields.rest.gadget.GadgetErrorCollection;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

@Path("twofields")
public class TwoFieldsRest {

	private static final String PQL_PICKER_SOURCE_KEY = "pqlPickerSource";
	private static final String PQL_PICKER_DATA_KEY = "pqlPickerData";
	private static final String SELECTED1_FIELD_KEY = "selectedField1";
	private static final String SELECTED2_FIELD_KEY = "selectedField2";

	private static final String FILTER_KEY = "filter";

	private static final String I18N_FILTER_EMPTY = "profields.gadget.common.pqlpicker.filter.error.empty";
	private static final String I18N_FIELD_EMPTY = "profields.gadget.common.fieldpicker.error.empty";

	@Path("validate")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public Response validate(@QueryParam(PQL_PICKER_SOURCE_KEY) String pqlPickerSource,
			@QueryParam(PQL_PICKER_DATA_KEY) String pqlPickerData,
			@QueryParam(SELECTED1_FIELD_KEY) String selectedField1,
			@QueryParam(SELECTED2_FIELD_KEY) String selectedField2) {

		GadgetErrorCollection gadgetErrorCollection = new GadgetErrorCollection();
		try {

			// If the filter source is selected, a filter must be given
			checkFilter(gadgetErrorCollection, pqlPickerSource, pqlPickerData);

			// Check if selected field one and two have values!
			checkField(gadgetErrorCollection, selectedField1, SELECTED1_FIELD_KEY);
			checkField(gadgetErrorCollection, selectedField2, SELECTED2_FIELD_KEY);

		} catch (Exception ex) {
			// The exception's message is recorded as it is. For example, a null pqlPickerSource
			// makes checkFilter throw, and that exception lands here.
			gadgetErrorCollection.addError(ex.getMessage());
		}


		if (gadgetErrorCollection.hasErrors()) {
			return Response.status(Status.BAD_REQUEST).entity(gadgetErrorCollection).build();
		} else {
			return Response.ok().build();
		}

	}

	private void checkField(GadgetErrorCollection gadgetErrorCollection,
							String selectedField,
							String key) {

		// Null, empty and the literal "-999" all count as no selection. The error is keyed by the
		// query parameter name, so the client can tie it to the right picker.
		if (selectedField == null || selectedField.isEmpty() || selectedField.equals("-999")) {
			gadgetErrorCollection.addValidationError(key, I18N_FIELD_EMPTY);
		}
	}

	private void checkFilter(GadgetErrorCollection gadgetErrorCollection,
							String pqlPickerSource,
							String pqlPickerData) {

		// The data is required only when the source equals "filter". The source itself is
		// dereferenced here, so a null source throws, and validate catches it.
		if (pqlPickerSource.equals(FILTER_KEY) && (pqlPickerData == null || pqlPickerData.isEmpty())) {
			gadgetErrorCollection.addValidationError(PQL_PICKER_DATA_KEY, I18N_FILTER_EMPTY);
		}

	}

}
