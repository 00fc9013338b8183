/*
 * Declares the Active Objects entity for the AOField table, with column names kept as constants in
 * the interface. The project values relation is loaded by Active Objects from the AOProjectValue
 * side rather than stored in a column here.
 */
package com.belvozo.jira.profields.ao.v2.field;

import com.belvozo.jira.profields.ao.v2.projectvalue.AOProjectValue;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.OneToMany;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOField")
public interface AOField extends Entity {

    /**
     * Interface fields are implicitly public static final, so annotations can use them as
     * constants.
     */
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_NAME = "FIELD_NAME";
    public static final String COLUMN_DESCRIPTION = "DESCRIPTION";
    public static final String COLUMN_TYPE = "FIELD_TYPE";
    public static final String COLUMN_CUSTOMFIELD = "CUSTOMFIELD_ID";
    public static final String COLUMN_DATA = "FIELD_DATA";

    //GETTERS & SETTERS
    @NotNull
    @Accessor(COLUMN_NAME)
    @StringLength(50)
    String getName();

    @NotNull
    @Mutator(COLUMN_NAME)
    @StringLength(50)
    void setName(String name);

    /**
     * Without an Accessor, Active Objects derives this column's name from the method name, not
     * from COLUMN_DESCRIPTION.
     */
    @StringLength(250)
    String getDescription();

    @StringLength(250)
    void setDescription(String description);

    @NotNull
    @Accessor(COLUMN_TYPE)
    @StringLength(50)
    String getType();

    @NotNull
    @Mutator(COLUMN_TYPE)
    @StringLength(50)
    void setType(String type);

    @Accessor(COLUMN_CUSTOMFIELD)
    Long getCustomFieldId();

    @Mutator(COLUMN_CUSTOMFIELD)
    void setCustomFieldId(Long customFieldId);

    @Accessor(COLUMN_DATA)
    @StringLength(StringLength.UNLIMITED)
    String getData();

    @Mutator(COLUMN_DATA)
    @StringLength(StringLength.UNLIMITED)
    void setData(String data);

    /**
     * AOProjectValue must declare getField returning AOField, because Active Objects finds the
     * related rows through that reverse accessor.
     */
    @OneToMany(reverse = "getField")
    AOProjectValue[] getProjectValues();
}
