/*
 * Shared base for the value parsers, holding the template renderer and turning a finished output
 * Value into an HTML fragment. getHtml puts the Value and any extra objects into a context map and
 * renders the template named by the subclass's getViewPath. Callers fill the value model before
 * calling getHtml, because the template receives that same model under the key "value".
 */
package com.belvozo.jira.profields.rest.api.v2.value.parser;

import com.atlassian.templaterenderer.TemplateRenderer;
import com.belvozo.jira.profields.rest.api.v2.value.model.Value;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang.WordUtils;
import org.apache.log4j.Logger;

public abstract class AbstractParser {

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Static Fields
    // ---------------------------------------------------------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger(AbstractParser.class);

    // ---------------------------------------------------------------------------------------------------------------
    // -- Private Fields
    // ---------------------------------------------------------------------------------------------------------------

    private final TemplateRenderer templateRenderer;

    // ---------------------------------------------------------------------------------------------------------------
    // -- Constructor
    // ---------------------------------------------------------------------------------------------------------------

    public AbstractParser(TemplateRenderer templateRenderer) {
        // Kept final so every subclass renders through the renderer supplied at construction.
        this.templateRenderer = templateRenderer;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // -- Build output value
    // ---------------------------------------------------------------------------------------------------------------

    /**
     * Gets HTML for the field view
     *
     * @param value Data returned by this same model
     * @param object Objects who needs access from the HTML
     *
     * @return HTML for the field view
     */
    protected String getHtml(@NotNull Value value, Object... object) {
        // Collects the rendered output so it can be returned as one string.
        StringWriter stringWriter = new StringWriter();
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // Each extra object is keyed by its class simple name with the first letter
            // lower-cased, so a UserModel argument becomes "userModel". Two objects of the same
            // class overwrite one another, and a null element throws NullPointerException at
            // getClass.
            Arrays.stream(object).forEach(o -> map.put(WordUtils.uncapitalize(o.getClass().getSimpleName()), o));
            // Put after the extra objects so "value" always holds the Value argument, even when an
            // extra object's simple name would also map to "value".
            map.put("value", value);
            // getViewPath is called on each render, letting every subclass choose its own
            // template.
            templateRenderer.render(getViewPath(), map, stringWriter);
            return stringWriter.toString();
        } catch (IOException ex) {
            // I/O failures while rendering are logged and turned into an empty string instead of
            // being rethrown, so the rest of the output model is still returned.
            LOGGER.error("Error while rendering the field value: " + ex.getMessage());
            LOGGER.debug("Details:", ex);
            return "";
        }
    }

    /**
     * HTML file that must be rendered
     *
     * @return HTML file that must be rendered
     */
    protected abstract String getViewPath();
}
