/*
 * Builds a DescriptionModel with the issue's raw description and a plain-text form of it. The
 * plain text is produced by rendering the description with the wiki renderer and then stripping
 * the resulting markup with StringUtils.removeMarkup. The renderer is looked up lazily on the
 * first getValue call and cached in a field. If the lookup fails, the raw description is used as
 * the plain text as well.
 */
package com.belvozo.jira.exporter.service.field.value;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.RendererManager;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.renderer.JiraRendererPlugin;
import com.belvozo.jira.exporter.model.field.DescriptionModel;
import com.belvozo.jira.exporter.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that produces the model for description.
 */
public class DescriptionValueService implements ValueService {

    private Logger log = LoggerFactory.getLogger(getClass());

    private RendererManager rendererManager;
    /**
     * This field stays null until a lookup succeeds, so every getValue call before that repeats
     * the lookup.
     */
    private JiraRendererPlugin renderer;

    public DescriptionValueService(RendererManager rendererManager) {
        this.rendererManager = rendererManager;
    }

    /**
     * A failed lookup is only logged at warn level and never rethrown, so getValue always goes on
     * to build a model.
     */
    private void initRenderer(){
        try {
            // Fall back to the component accessor when no renderer manager was injected
            if (this.rendererManager == null) {
                rendererManager = ComponentAccessor.getComponent(RendererManager.class);
            }
            this.renderer = rendererManager.getRendererForType("atlassian-wiki-renderer");
        }catch (Exception e){
            log.warn("Unable to initialize the Wiki renderer");
        }
    }

    @Override
    public DescriptionModel getValue(Issue issue, Field field) {

        DescriptionModel model = new DescriptionModel();
        model.setDescription(issue.getDescription());
        if(this.renderer==null){
            initRenderer();
        }
        // Both branches set descriptionPlain. The render call receives the raw description
        // together with the issue's own render context.
        if( this.renderer!=null) {
            model.setDescriptionPlain(
                    StringUtils.removeMarkup(
                            this.renderer.render(issue.getDescription(), issue.getIssueRenderContext())));
        } else {
            model.setDescriptionPlain(issue.getDescription());
        }
        return model;
	}
}
