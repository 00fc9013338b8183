package com.belvozo.jira.exporter.service.field.value.custom.jirasoftware;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.value.ValueService;
import com.belvozo.jira.exporter.service.field.value.custom.ThirdPartyValueServiceFactory;

/**
 * The type Jira software value service factory.
 */
public class JiraSoftwareValueServiceFactory implements ThirdPartyValueServiceFactory {

    private final EpicLinkValueService epicLinkValueService;
    private final SprintValueService sprintValueService;
    private final TeamValueService teamValueService;

    /**
     * Instantiates a new Jira software value service factory.
     *
     * @param epicLinkValueService the epic link value service
     * @param sprintValueService   the sprint value service
     * @param teamValueService     the team value service
     */
    public JiraSoftwareValueServiceFactory( EpicLinkValueService epicLinkValueService,
                                            SprintValueService sprintValueService,
                                            TeamValueService teamValueService) {
        this.epicLinkValueService = epicLinkValueService;
        this.sprintValueService = sprintValueService;
        this.teamValueService = teamValueService;
    }
    /**
     * Any exception from resolving the type key, such as a field without a type, is swallowed and
     * reported as null, the same as an unhandled type.
     */
    @Override
    public ValueService get(CustomField customField) {
        try{
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Gets epic link value service.
     *
     * @return the epic link value service
     */
    public EpicLinkValueService getEpicLinkValueService() {
        return epicLinkValueService;
    }

    /**
     * Gets sprint value service.
     *
     * @return the sprint value service
     */
    public SprintValueService getSprintValueService() {
        return sprintValueService;
    }

    /**
     * Gets team value service.
     *
     * @return the team value service
     */
    public TeamValueService getTeamValueService() {
        return teamValueService;
    }

    /**
     * Maps the custom field type key to a service; a key not listed here yields null, which
     * callers must treat as "not handled by this factory".
     */
    private ValueService getService(CustomField customField){
        ValueService valueService;
        // Switching on a String throws NullPointerException for a null key; get() turns that into
        // a null result.
        switch (customField.getCustomFieldType().getKey()) {
            case "com.pyxis.greenhopper.jira:gh-sprint":
                valueService = getSprintValueService();
                break;
            case "com.pyxis.greenhopper.jira:gh-epic-link":
                valueService = getEpicLinkValueService();
                break;
            case "com.atlassian.teams:rm-teams-custom-field-team":
                valueService = getTeamValueService();
                break;
            default:
                valueService = null;
        }
        return valueService;
    }

}
