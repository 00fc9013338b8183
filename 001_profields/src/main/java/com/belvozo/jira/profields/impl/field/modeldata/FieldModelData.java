package com.belvozo.jira.profields.impl.field.modeldata;

import com.belvozo.jira.profields.impl.ModelData;

/**
 * Used to save the data of the field to be converted to json when saving into database.
 * 
 */
public interface FieldModelData extends ModelData {

}
