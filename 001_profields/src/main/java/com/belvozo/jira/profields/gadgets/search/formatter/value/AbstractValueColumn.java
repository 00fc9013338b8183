/*
 * Base for search-gadget columns that expose one field value in two forms, a raw value of type R
 * and a display value of type F, both read from the held FieldValueModel. The public getters
 * return null when the model or its inner value model is missing and otherwise delegate to the two
 * abstract hooks, so the hooks get non-null input when called through them. JAXB writes the model,
 * raw and formatted values as source, value and formattedValue.
 */
package com.belvozo.jira.profields.gadgets.search.formatter.value;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.Profields;
import com.belvozo.jira.profields.gadgets.search.formatter.FieldValueColumn;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringEscapeUtils;

@XmlRootElement
public abstract class AbstractValueColumn<T, R, F> implements FieldValueColumn<T, R, F> {

    private static final String LINK = "<a href=\"%s\">%s</a>";
   
    private FieldValueModel fieldValue;

    public AbstractValueColumn(final FieldValueModel fieldValue) {
        this.fieldValue = fieldValue;
    }

    public AbstractValueColumn() {
    }

    public void setFieldValueModel(FieldValueModel fieldValue) {
        this.fieldValue = fieldValue;
    }

    @Override
    @XmlElement(name = "source")
    public FieldValueModel getFieldValueModel() {
        return fieldValue;
    }

    @Override
    @XmlElement(name = "value")
    public R getValue() {
        // The cast to T is unchecked, so a value model of the wrong type fails with
        // ClassCastException inside the subclass hook.
        return fieldValue != null && fieldValue.getValueModel() != null ?
            getValueColumn((T) fieldValue.getValueModel()) : null;
    }

    @Override
    @XmlElement(name = "formattedValue")
    public F getFormattedValue() {
        return fieldValue != null && fieldValue.getValueModel() != null ?
            getFormattedValueColumn((T) fieldValue.getValueModel()) : null;
    }

    protected abstract R getValueColumn(T fieldValue);

    protected abstract F getFormattedValueColumn(T fieldValue);

    protected I18nHelper getI18nHelper() {
        return ComponentAccessor.getJiraAuthenticationContext().getI18nHelper();
    }

    protected String getBaseUrl() {
        return Profields.getJiraBaseUrl();
    }
    
    protected String formatLink(String text) {
        if (isLink(text)) {
            String escaped = StringEscapeUtils.escapeHtml4(text);
            return String.format(LINK, escaped, escaped);
        }
        return text;
     }
     
     /**
      * Any text the URL constructor accepts counts as a link, meaning one with a recognised
      * scheme; text without a scheme, such as a bare host name, is not a link.
      */
     protected Boolean isLink(String text) {
       try {
         new URL(text);
         return true;
       } catch (MalformedURLException e) {
         return false;
       }
     }

}
