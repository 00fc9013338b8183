/*
 * Builds the Velocity form parameters and the saved descriptor arguments for a workflow element
 * that compares a profield value. The condition factory and the validator factory both use it. On
 * create, getVelocityParamsForInput fills in a blank value, id and comparator, the list of fields
 * from the field manager and the two operators "=" and "!=". On edit, the saved descriptor
 * arguments then replace those blanks. getDescriptorParams turns the submitted form into the
 * argument map that is saved with the workflow, adding the field's name looked up by its id.
 * setFieldMgr must be called before any of these run, since each of them reads the field manager.
 */
package com.belvozo.jira.profields.workflow;

import com.atlassian.jira.plugin.workflow.AbstractWorkflowPluginFactory;
import com.belvozo.jira.profields.ao.v2.field.FieldMgr;
import com.opensymphony.workflow.loader.AbstractDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractValueFieldValidatorFactory extends AbstractWorkflowPluginFactory {
    public static final String PROFIELD_ID = "field_id";
    public static final String PROFIELD_NAME = "fieldName";
    public static final String LIST_OPERATORS = "listOperators";
    public static final String COMPARATOR = "fieldComparator";
    public static final String PROFIELD_VALUE = "fieldValue";
    public static final String PROFIELDS_LIST = "listProfields";

    private FieldMgr fieldMgr;

    protected void getVelocityParamsForInput(Map velocityParams) {
        velocityParams.put(PROFIELD_VALUE, "");
        velocityParams.put(PROFIELD_ID, "");
        velocityParams.put(COMPARATOR, "");
        velocityParams.put(PROFIELDS_LIST, this.fieldMgr.get());
        velocityParams.put(LIST_OPERATORS, new String[]{"=", "!="});
    }

    protected void getVelocityParamsForEdit(Map velocityParams, AbstractDescriptor descriptor) {
        getVelocityParamsForInput(velocityParams);
        // Order matters: input supplies the field and operator lists, then view overwrites the
        // blank value, id and comparator with the saved ones.
        getVelocityParamsForView(velocityParams, descriptor);
    }

    /**
     * The two type checks are independent, and a descriptor of any other type leaves the map as
     * the input step filled it.
     */
    protected void getVelocityParamsForView(Map velocityParams, AbstractDescriptor descriptor) {
        if (descriptor instanceof ValidatorDescriptor) {
            final ValidatorDescriptor validatorDescriptor = (ValidatorDescriptor) descriptor;
            setVelocityParams(velocityParams, validatorDescriptor.getArgs());
        }

        if (descriptor instanceof ConditionDescriptor) {
            final ConditionDescriptor conditionDescriptor = (ConditionDescriptor) descriptor;
            setVelocityParams(velocityParams, conditionDescriptor.getArgs());
        }
    }

    private void setVelocityParams(Map velocityParams, final Map mapArgs) {
        velocityParams.put(PROFIELD_VALUE, mapArgs.get(PROFIELD_VALUE));
        velocityParams.put(PROFIELD_ID, mapArgs.get(PROFIELD_ID));
        velocityParams.put(COMPARATOR, mapArgs.get(COMPARATOR));
        // The saved field_id must be present and numeric, or this lookup throws before the name is
        // added.
        velocityParams.put(PROFIELD_NAME, getFieldMgr().get(Integer.valueOf(Integer.parseInt(mapArgs.get(PROFIELD_ID).toString()))).getName());
    }

    /**
     * These keys are the same strings the runtime comparison reads from its args ("fieldValue",
     * "field_id", "fieldComparator"), so renaming one here breaks the saved workflows.
     */
    public Map getDescriptorParams(Map validatorParams) {
        final Map<String, String> params = new HashMap<String, String>();

        // Extract values from the incoming parameters in the "validatorParams" argument, and put them into a map.
        params.put(PROFIELD_VALUE, extractSingleParam(validatorParams, PROFIELD_VALUE));
        params.put(PROFIELD_ID, extractSingleParam(validatorParams, PROFIELD_ID));
        // The field name is stored next to these values, resolved from the submitted id; a
        // non-numeric id makes that lookup throw.
        params.put(COMPARATOR, extractSingleParam(validatorParams, COMPARATOR));
        // Getting project profield name from profield id.
        params.put(PROFIELD_NAME, getFieldMgr().get(Integer.valueOf(Integer.parseInt(extractSingleParam(validatorParams, PROFIELD_ID)))).getName());

        return params;
    }

    private FieldMgr getFieldMgr() {
        return fieldMgr;
    }

    /**
     * Subclasses call this from their constructors, so the manager is set before the workflow
     * editor asks for any parameters.
     */
    protected void setFieldMgr(FieldMgr fieldMgr) {
        this.fieldMgr = fieldMgr;
    }
}
