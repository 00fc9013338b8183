/*
 * Output value for the project category system field, pairing a category with its formatted text.
 * The @XmlRootElement annotation lets JAXB marshal it as a root element. The category and the text
 * are filled by separate setters, and either may stay null.
 */
package com.belvozo.jira.profields.model.value.out.system;

import com.belvozo.jira.profields.model.category.out.CategoryModel;
import com.belvozo.jira.profields.model.value.out.AbstractValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.model.system.ProjectCategoryValue;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProjectCategoryValueModel extends AbstractValueModel implements ProjectCategoryValue {

    private CategoryModel value;

    private String formatted;

    @Override
    public CategoryModel getValue () {
        return this.value;
    }

    public void setValue (CategoryModel value) {
        this.value = value;
    }

    @Override
    public String getFormatted () {
        return this.formatted;
    }

    public void setFormatted (String formatted) {
        this.formatted = formatted;
    }

}
