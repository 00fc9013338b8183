package com.belvozo.jira.profields.model.value.out;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Base of the REST value models: holds the rendered HTML, which is only set when "html" is expanded.
 */
@XmlRootElement
public abstract class AbstractValueModel {

    /**
     * Stays null unless set, so callers must not assume HTML is present.
     */
    private String html;

    public String getHtml () {
        return this.html;
    }

    public void setHtml (String html) {
        this.html = html;
    }

}
