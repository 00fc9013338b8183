/*
 * Picks the renderer for a Jira Software or Teams custom field by its type key. Sprint, epic link
 * and team keys each map to one injected service. Every other key gives null. As in the Service
 * Management factory, get turns any lookup exception into null, so callers handle a single null
 * case.
 */
package com.belvozo.jira.exporter.service.field.render.custom.jirasoftware;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;

public class JiraSoftwareRenderServiceFactory implements ThirdPartyRenderServiceFactory {

    private final SprintRenderService sprintRenderService;
    private final EpicLinkRenderService epicLinkRenderService;
    private final TeamRenderService teamRenderService;
    
    /**
     * The three services are held as final fields and returned unchanged by every matching call,
     * so they are shared across all fields of the same type.
     */
    public JiraSoftwareRenderServiceFactory(SprintRenderService sprintRenderService, EpicLinkRenderService epicLinkRenderService, TeamRenderService teamRenderService) {
        this.sprintRenderService = sprintRenderService;
        this.epicLinkRenderService = epicLinkRenderService;
        this.teamRenderService = teamRenderService;
        
    }

    @Override
    public RenderService get(CustomField customField) {
        try{
            // A null field, a null field type or a null key throws inside getService; that
            // exception is caught here and reported as null, like an unknown key.
            return getService(customField);
        }catch(Exception ex){
            return null;
        }
    }

    public SprintRenderService getSprintRenderService() {
        return sprintRenderService;
    }

    public EpicLinkRenderService getEpicLinkRenderService() {
        return epicLinkRenderService;
    }
    
    public TeamRenderService getTeamRenderService() {
        return teamRenderService;
    }

    
    
    private RenderService getService(CustomField customField){
        RenderService service;
        // Exact string match; for example "com.pyxis.greenhopper.jira:gh-epic-link" selects the
        // epic link renderer.
        switch(customField.getCustomFieldType().getKey()){
            case "com.pyxis.greenhopper.jira:gh-sprint":
                service = this.getSprintRenderService();
                break;
            case "com.pyxis.greenhopper.jira:gh-epic-link":
                service = this.getEpicLinkRenderService();
                break;
            case "com.atlassian.teams:rm-teams-custom-field-team":
                service = this.getTeamRenderService();
                break;
            // The explicit default leaves service null for any other key, which callers must treat
            // as "no renderer for this field".
            default:
                service = null;
        }
        return service;
    }
    
}
