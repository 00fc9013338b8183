package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.belvozo.jira.profields.api.field.Field;

/**
 * This interface defines the contract to be satisfied by the transformation of values from RAW to models and vice versa.
 * 
 * @param <T> Type for the value input. Ex: ApplicationUser.
 * @param <V> Type for the value output. Ex: UserValue.
 * @param <K> Type for the value model. Ex: UserValueInputModel.
 */
public interface ValueParser<T, V, K> {

    /**
     * Return the value from value model input.
     * 
     * @param valueInputModel The value model to parse.
     * @param field Field to parse.
     * @return The value from value model input. Ex: ApplicationUser.
     * @throws Exception If some error occurs.
     */
    T getValueFromInputModel(K valueInputModel, Field field) throws Exception;

    /**
     * The idea is to validate an input model that came from request.
     * @param valueInputModel The input model send for the request.
     * @param field The field that we want to set the value.
     * @throws Exception If some errors occur.
     */
    void validateInputModel(K valueInputModel, Field field) throws Exception;

    /**
     * Return the Value output model from Value model.
     * 
     * @param value Value to parse.
     * @param field Field to parse.
     * @param expand Expand to parse.
     * @return Return the Value output from Value model. Ex: UserValue.
     * @throws Exception If some error occurs.
     */
    V getOutputModelFromValue(T value, Field field, String expand) throws Exception;

    /**
     * Return the Value output model from Value model.
     * 
     * @param value Value to parse.
     * @param field Field to parse.
     * @return Return the Value output from Value model. Ex: UserValue.
     * @throws Exception If some error occurs.
     */
    V getOutputModelFromValue(T value, Field field) throws Exception;
}
