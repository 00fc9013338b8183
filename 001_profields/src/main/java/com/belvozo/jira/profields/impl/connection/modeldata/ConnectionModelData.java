/*
 * Marker type for the model data that belongs to a connection.
 */
package com.belvozo.jira.profields.impl.connection.modeldata;

import com.belvozo.jira.profields.impl.ModelData;

public interface ConnectionModelData extends ModelData{

}
