package com.belvozo.jira.profields.customfield.field.format;

import com.belvozo.jira.profields.rest.api.v2.value.model.DateValue;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import java.util.Date;

/**
 * This class extends the {@link Date} class to replace the toString() for the getFormatted().
 */
public class FormattedDate extends Date
{
    private final Value value;

    /**
     * The date keeps the instant of the given date; the value supplies the text shown.
     */
    public FormattedDate(Date date, Value value)
    {
        super(date.getTime());
        this.value = value;
    }

    /**
     * Fails with ClassCastException unless the value is a DateValue.
     */
    public String getIsoDate()
    {
        return ((DateValue) value).getValue();
    }

    @Override
    public String toString()
    {
        // Null when there is no value or it has no formatted form.
        return value != null ? value.getFormatted() != null ? value.getFormatted().toString() : null : null;
    }
}
