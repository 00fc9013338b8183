/*
 * Maps one row of general history through Active Objects: when it happened, the user key and
 * display name, an operation and a type label, a name, and a free-text description.
 * HistoricalGeneralMgrImpl builds its queries and inserts from these column constants.
 */
package com.belvozo.jira.profields.ao.v2.historical.general;

import java.util.Date;

import net.java.ao.Accessor;
import net.java.ao.Entity;
import net.java.ao.Mutator;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("AOHistoricalGeneral")
public interface AOHistoricalGeneral extends Entity {
    final String COLUMN_ID = "ID";
    final String COLUMN_DATE = "LOG_DATE";
    final String COLUMN_USER = "USER_KEY";
    final String COLUMN_FULL_USER_NAME = "FULL_USER_NAME";
    final String COLUMN_OPERATION = "OPERATION";
    final String COLUMN_TYPE = "TYPE";
    final String COLUMN_NAME = "NAME";
    final String COLUMN_DESCRIPTION = "DESCRIPTION";

    @Mutator(COLUMN_DATE)
    public void setDate(Date date);

    @Accessor(COLUMN_DATE)
    public Date getDate();

    /**
     * User key is capped at 50 characters.
     */
    @StringLength(50)
    @Mutator(COLUMN_USER)
    public void setUser(String user);

    @StringLength(50)
    @Accessor(COLUMN_USER)
    public String getUser();

    @Mutator(COLUMN_FULL_USER_NAME)
    public void setFullUserName(String name);

    @Accessor(COLUMN_FULL_USER_NAME)
    public String getFullUserName();

    /**
     * Operation and type are capped at 50 characters; the manager rejects blank values for both.
     */
    @StringLength(50)
    public void setOperation(String operation);

    @StringLength(50)
    public String getOperation();

    @StringLength(50)
    public void setType(String type);

    @StringLength(50)
    public String getType();

    /**
     * Name carries no length annotation, so it takes the library's default string length.
     */
    public void setName(String name);

    public String getName();

    /**
     * Description has unlimited length; the manager accepts null here but not empty or blank text.
     */
    @StringLength(value = StringLength.UNLIMITED)
    public void setDescription(String description);

    @StringLength(value = StringLength.UNLIMITED)
    public String getDescription();
}
