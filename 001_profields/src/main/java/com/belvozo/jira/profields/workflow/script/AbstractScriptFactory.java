/*
 * Builds the Velocity parameters and the saved arguments for script-based workflow elements: a
 * description, a source type and the script source. Subclasses supply only getDescriptorArgs,
 * which pulls the saved argument map out of their own descriptor type, and edit and view read from
 * that map. getDescriptorParams keeps the first submitted value of each of the three form fields.
 * The source type is saved as the text of a ScriptSourceType position, which edit turns back into
 * the enum constant.
 */
package com.belvozo.jira.profields.workflow.script;

import com.atlassian.jira.plugin.workflow.AbstractWorkflowPluginFactory;
import com.atlassian.jira.plugin.workflow.WorkflowPluginFactory;
import com.belvozo.jira.profields.groovy.ScriptSourceType;
import com.opensymphony.workflow.loader.AbstractDescriptor;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScriptFactory extends AbstractWorkflowPluginFactory implements WorkflowPluginFactory {

    public static final String SOURCETYPELIST = "sourceTypeList";
    public static final String FIELD_DESCRIPTION_KEY = "profields_script_description";
    public static final String FIELD_SOURCETYPE_KEY = "profields_script_sourcetype";
    public static final String FIELD_SOURCE_KEY = "profields_script_source";

    /**
     * Each subclass casts to its own descriptor type; edit calls this three times and view once.
     */
    protected abstract Map getDescriptorArgs(AbstractDescriptor abstractDescriptor);

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, ?> getDescriptorParams(final Map<String, Object> map) {
        final Map<String, Object> parameters = new HashMap<>();

        final String[] description = (String[]) map.get(FIELD_DESCRIPTION_KEY);
        final String[] sourceType = (String[]) map.get(FIELD_SOURCETYPE_KEY);
        final String[] source = (String[]) map.get(FIELD_SOURCE_KEY);

        // Only the description array is checked. When it has an entry, sourceType and source must
        // have one too, and an empty description array yields an empty map.
        if (description.length > 0) {
            parameters.put(FIELD_DESCRIPTION_KEY, description[0]);
            parameters.put(FIELD_SOURCETYPE_KEY, sourceType[0]);
            parameters.put(FIELD_SOURCE_KEY, source[0]);
        }

        return parameters;
    }

    @Override
    protected void getVelocityParamsForInput(Map<String, Object> stringObjectMap) {
        stringObjectMap.put(SOURCETYPELIST, ScriptSourceType.values());
        // New forms preselect FILE as the source type.
        stringObjectMap.put(FIELD_SOURCETYPE_KEY, ScriptSourceType.FILE);
    }

    @Override
    protected void getVelocityParamsForEdit(Map<String, Object> stringObjectMap, AbstractDescriptor abstractDescriptor) {
        // The stored value is a position in ScriptSourceType.values(), so "0" selects the first
        // constant; a value outside the range of constants throws here.
        Integer sourceType = Integer.parseInt(((String) getDescriptorArgs(abstractDescriptor).get(FIELD_SOURCETYPE_KEY)));

        stringObjectMap.put(SOURCETYPELIST, ScriptSourceType.values());
        stringObjectMap.put(FIELD_DESCRIPTION_KEY, getDescriptorArgs(abstractDescriptor).get(FIELD_DESCRIPTION_KEY));
        stringObjectMap.put(FIELD_SOURCETYPE_KEY, ScriptSourceType.values()[sourceType]);
        stringObjectMap.put(FIELD_SOURCE_KEY, getDescriptorArgs(abstractDescriptor).get(FIELD_SOURCE_KEY));
    }

    @Override
    protected void getVelocityParamsForView(Map<String, Object> stringObjectMap, AbstractDescriptor abstractDescriptor) {
        // The view shows only the description, not the source type or the script.
        stringObjectMap.put(FIELD_DESCRIPTION_KEY, getDescriptorArgs(abstractDescriptor).get(FIELD_DESCRIPTION_KEY));
    }
}
