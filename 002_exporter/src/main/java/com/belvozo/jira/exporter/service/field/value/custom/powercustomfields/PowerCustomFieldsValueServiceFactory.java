package com.belvozo.jira.exporter.service.field.value.custom.powercustomfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Power custom fields value service factory.
 */
public class PowerCustomFieldsValueServiceFactory implements ThirdPartyValueServiceFactory {

    private Logger log = LoggerFactory.getLogger(this.getClass());

    private final IntervalValueService intervalValueService;
    private final CheckboxValueService checkboxValueService;
    private final SingleSelectValueService singleSelectValueService;
    private final MultiSelectValueService multiSelectValueService;
    private final SingleAutocompleteValueService singleAutocompleteValueService;
    private final MultiAutocompleteValueService multiAutocompleteValueService;
    private final RadioButtonsValueService radioButtonsValueService;
    private final RegexValueService regexValueService;
    private final ScriptValueService scriptValueService;


    /**
     * Instantiates a new Power custom fields value service factory.
     *
     * @param intervalValueService           the interval value service
     * @param checkboxValueService           the checkbox value service
     * @param singleSelectValueService       the single select value service
     * @param multiSelectValueService        the multi select value service
     * @param singleAutocompleteValueService the single autocomplete value service
     * @param multiAutocompleteValueService  the multi autocomplete value service
     * @param radioButtonsValueService        the radio buttons value service
     * @param regexValueService              the regex value service
     * @param scriptValueService             the script value service
     */
    public PowerCustomFieldsValueServiceFactory(IntervalValueService intervalValueService,
                                                CheckboxValueService checkboxValueService,
                                                SingleSelectValueService singleSelectValueService,
                                                MultiSelectValueService multiSelectValueService,
                                                SingleAutocompleteValueService singleAutocompleteValueService,
                                                MultiAutocompleteValueService multiAutocompleteValueService,
                                                RadioButtonsValueService radioButtonsValueService,
                                                RegexValueService regexValueService,
                                                ScriptValueService scriptValueService) {
        this.intervalValueService = intervalValueService;
        this.checkboxValueService = checkboxValueService;
        this.singleSelectValueService = singleSelectValueService;
        this.multiSelectValueService = multiSelectValueService;
        this.singleAutocompleteValueService = singleAutocompleteValueService;
        this.multiAutocompleteValueService = multiAutocompleteValueService;
        this.radioButtonsValueService=radioButtonsValueService;
        this.regexValueService = regexValueService;
        this.scriptValueService = scriptValueService;
    }

    /**
     * Any exception from reading the type key is swallowed and turned into null, the same result
     * as an unmatched type.
     */
    @Override
    public ValueService get(CustomField customField) {
        try{
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Gets interval value service.
     *
     * @return the interval value service
     */
    public IntervalValueService getIntervalValueService() {
        return intervalValueService;
    }

    /**
     * Gets checkbox value service.
     *
     * @return the checkbox value service
     */
    public CheckboxValueService getCheckboxValueService() {
        return checkboxValueService;
    }

    /**
     * Gets single select value service.
     *
     * @return the single select value service
     */
    public SingleSelectValueService getSingleSelectValueService() {
        return singleSelectValueService;
    }

    /**
     * Gets multi select value service.
     *
     * @return the multi select value service
     */
    public MultiSelectValueService getMultiSelectValueService() {
        return multiSelectValueService;
    }

    /**
     * Gets single autocomplete value service.
     *
     * @return the single autocomplete value service
     */
    public SingleAutocompleteValueService getSingleAutocompleteValueService() {
        return singleAutocompleteValueService;
    }

    /**
     * Gets multi autocomplete value service.
     *
     * @return the multi autocomplete value service
     */
    public MultiAutocompleteValueService getMultiAutocompleteValueService() {
        return multiAutocompleteValueService;
    }

    /**
     * Gets radio buttons value service.
     *
     * @return the radio buttons value service
     */
    public RadioButtonsValueService getRadioButtonsValueService() {
        return radioButtonsValueService;
    }

    /**
     * Gets regex value service.
     *
     * @return the regex value service
     */
    public RegexValueService getRegexValueService() {
        return regexValueService;
    }

    /**
     * Gets script value service.
     *
     * @return the script value service
     */
    public ScriptValueService getScriptValueService() {
        return scriptValueService;
    }

    /**
     * Each type key maps to exactly one service. Keys not listed, including other types from the
     * same plugin, fall through with valueService still null, which callers treat as unsupported.
     * The single-select service is reached only through the single-select key. The autocomplete
     * keys are distinct: the key ending in sil-options-cf selects the multi autocomplete service,
     * while the single-ac key selects the single one. To support a new type, add a case here and
     * inject its service through the constructor.
     */
    private ValueService getService(CustomField customField){
        ValueService valueService=null;
        // A null type key makes the switch throw NullPointerException, which get() converts to
        // null.
        switch (customField.getCustomFieldType().getKey()) {
            case "com.keplerrominfo.jira.plugins.keplercf:intervalcf":
                valueService=getIntervalValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-checkbox-cf":
                valueService=getCheckboxValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-single-select-cf":
                valueService=getSingleSelectValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-multi-select-cf":
                valueService=getMultiSelectValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-radio-cf":
                valueService=getRadioButtonsValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:single-ac-sil-options-cf":
                valueService=getSingleAutocompleteValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:sil-options-cf":
                valueService=getMultiAutocompleteValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:regexcf":
                valueService=getRegexValueService();
                break;
            case "com.keplerrominfo.jira.plugins.keplercf:silscriptcf":
                valueService=getScriptValueService();
                break;
        }
        return valueService;
    }
}
