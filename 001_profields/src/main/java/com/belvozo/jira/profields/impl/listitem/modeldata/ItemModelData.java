/*
 * Marker type for the data a list item carries, adding nothing to ModelData.
 */
package com.belvozo.jira.profields.impl.listitem.modeldata;

import com.belvozo.jira.profields.impl.ModelData;

public interface ItemModelData extends ModelData {

}
