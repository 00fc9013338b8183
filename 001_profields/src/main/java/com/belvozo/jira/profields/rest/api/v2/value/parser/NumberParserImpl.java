package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.jira.util.I18nHelper;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.value.in.NumberValueInputModel;
import com.belvozo.jira.profields.model.value.out.NumberValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.NumberValue;

import java.math.BigDecimal;

/**
 * Parses number fields, where the input already arrives as a BigDecimal, so no text conversion or
 * range check happens here.
 */
public class NumberParserImpl extends AbstractParser implements NumberParser{

    // I18N
    private I18nHelper i18nHelper;


    /**
     * Autowired constructor
     * @param i18nHelper Autowired I18NHelper
     * @param templateRenderer Autowired template renderer
     */
    public NumberParserImpl(I18nHelper i18nHelper,
                            TemplateRenderer templateRenderer) {
        super(templateRenderer);
        this.i18nHelper = i18nHelper;
    }


    /**
     * Return BigDecimal from input model
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @return BigDecimal
     * @throws Exception
     */
    @Override
    public BigDecimal getValueFromInputModel(NumberValueInputModel valueInputModel,
                                             Field field) throws Exception {
        validateInputModel(valueInputModel, field);
        return parseValue(valueInputModel.getValue());
    }

    /**
     * Valdiate model input
     * @param valueInputModel An input model from a field value
     * @param field The field that use de current input
     * @throws Exception
     */
    @Override
    public void validateInputModel(NumberValueInputModel valueInputModel,
                                   Field field) throws Exception {
        // Only a missing model is rejected, so a null number passes and means no value.
        if (valueInputModel == null) {
            throw new ValidationException(i18nHelper.getText("com.belvozo.jira.i18n.exception.value.rest.in.invalid"));
        }
    }


    /**
     * Return a BigDecimal in model format
     * @param value A BigDecimal value
     * @param field The field that use de current BigDecimal
     * @return BigDecimal in model format
     * @throws Exception
     */
    @Override
    public NumberValue getOutputModelFromValue(BigDecimal value, Field field) throws Exception {
        return getOutputModelFromValue(value, field, null);
    }

    /**
     * Return a BigDecimal in model format
     * @param value A BigDecimal value
     * @param field The field that use de current BigDecimal
     * @param expand The parameters added for optional format
     * @return BigDecimal in model format
     * @throws Exception
     */
    @Override
    public NumberValue getOutputModelFromValue(BigDecimal value, Field field, String expand) throws Exception {
        NumberValueModel valueModel = null;

        if(value != null) {
            valueModel = new NumberValueModel();
            valueModel.setValue(value);
            // The formatted field gets the same BigDecimal unchanged, so no locale or rounding is
            // applied here.
            valueModel.setFormatted(value);

            // HTML is rendered only on request and after the model is filled, because the template
            // reads it.
            if (UtilsModel.hasExpand(expand, "html")) {
                valueModel.setHtml(getHtml(valueModel));
            }
        }

        return valueModel;
    }


    /**
     * Parse BigDecimal value
     * @param value BigDecimal value
     * @return BigDecimal
     */
    private BigDecimal parseValue(BigDecimal value) {
        BigDecimal number = null;

        // This returns the input as it is; null stays null.
        if(value != null) {
            number = value;
        }

        return number;
    }

    @Override
    protected String getViewPath() {
        return "/template/field/number/rest.vm";
    }

}
