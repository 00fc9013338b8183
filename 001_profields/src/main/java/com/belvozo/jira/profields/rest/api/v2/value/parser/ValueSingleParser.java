package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.model.value.in.ValueInputModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

/**
 * This interface defines the contract to be satisfied by the transformation of the values of the single fields of the
 * REST Api v2.
 * 
 * @param <T> Type for the value input. Ex: ApplicationUser.
 * @param <V> Type for the value output. Ex: UserValue.
 * @param <K> Type for the value model. Ex: UserValueInputModel.
 */
public interface ValueSingleParser<T, V extends Value, K extends ValueInputModel> extends ValueParser<T, V, K> {

    /**
     * Return the value from value model input.
     * 
     * @param valueInputModel The value model to parse.
     * @param field Field to parse.
     * @return The value from value model input. Ex: ApplicationUser.
     * @throws Exception If some error occurs.
     */
    @Override
    T getValueFromInputModel(K  valueInputModel, Field field) throws Exception;

    /**
     * Return the Value output model from Value model.
     * 
     * @param value Value to parse.
     * @param field Field to parse.
     * @param expand Expand to parse.
     * @return Return the Value output from Value model. Ex: UserValue.
     * @throws Exception If some error occurs.
     */
    @Override
    V getOutputModelFromValue(T value, Field field, String expand) throws Exception;

    /**
     * Return the Value output model from Value model.
     * 
     * @param value Value to parse.
     * @param field Field to parse.
     * @return Return the Value output from Value model. Ex: UserValue.
     * @throws Exception If some error occurs.
     */
    @Override
    V getOutputModelFromValue(T value, Field field) throws Exception;
}
