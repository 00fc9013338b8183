package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.Field;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import java.util.List;

/**
 * This interface defines the contract to be satisfied by the transformation of the values of the multi fields
 * of the REST Api v2.
 * 
 * @param <T> Type for the value input. Ex: ApplicationUser.
 * @param <V> Type for the value output. Ex: UserValue.
 * @param <K> Type for the value model. Ex: UserMultiValueInputModel.
 */
public interface ValueMultipleParser<T, V extends Value, K> extends ValueParser<List<T>, List<V>, K> {

    /**
     * Return the value from value model input.
     * 
     * @param valueInputModel The value model to parse.
     * @param field Field to parse.
     * @return The value from value model input. Ex: ApplicationUsers.
     * @throws Exception If some error occurs.
     */
    @Override
    List<T> getValueFromInputModel(K valueInputModel, Field field) throws Exception;

    /**
     * Return the Value output model from Value model.
     * 
     * @param value Value to parse.
     * @param field Field to parse.
     * @param expand Expand to parse.
     * @return Return the Value output from Value model. Ex: UserValues.
     * @throws Exception If some error occurs.
     */
    @Override
    List<V> getOutputModelFromValue(List<T> value, Field field, String expand) throws Exception;

    /**
     * Return the Value output model from Value model.
     * 
     * @param value Value to parse.
     * @param field Field to parse.
     * @return Return the Value output from Value model. Ex: UserValues.
     * @throws Exception If some error occurs.
     */
    @Override
    List<V> getOutputModelFromValue(List<T> value, Field field) throws Exception;
}
