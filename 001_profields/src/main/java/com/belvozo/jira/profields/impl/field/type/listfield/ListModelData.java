/*
 * Data holder for plain list fields. Both constructors defer to GeneralModelData, and the one
 * taking a string builds from stored JSON.
 */
package com.belvozo.jira.profields.impl.field.type.listfield;

import com.belvozo.jira.profields.impl.field.modeldata.FieldModelData;
import com.belvozo.jira.profields.impl.field.modeldata.impl.GeneralModelData;

public class ListModelData extends GeneralModelData implements FieldModelData {

    public ListModelData() {}

    public ListModelData(String jsonData) {
        super(jsonData);
    }

}
