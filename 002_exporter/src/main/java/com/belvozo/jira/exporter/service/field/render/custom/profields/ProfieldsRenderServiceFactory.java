/*
 * Turns a custom field into the renderer for its value by matching the field type key against
 * sixteen cases and returning one of fourteen injected renderers; each injected renderer is chosen
 * by at least one key. The single and .multi variants of user, project and group map to the
 * singular and plural renderers. Text, number, date, duration, user, project and group use shared
 * renderers from the parent render package. Priority, status and the lists use this package's
 * renderers, which read an item's text. get hides any lookup exception behind null.
 */
package com.belvozo.jira.exporter.service.field.render.custom.profields;

import com.atlassian.jira.issue.fields.CustomField;
import com.belvozo.jira.exporter.service.field.render.DateRenderService;
import com.belvozo.jira.exporter.service.field.render.DecimalNumberRenderService;
import com.belvozo.jira.exporter.service.field.render.DurationTimeTrackingRenderService;
import com.belvozo.jira.exporter.service.field.render.GroupRenderService;
import com.belvozo.jira.exporter.service.field.render.ProjectRenderService;
import com.belvozo.jira.exporter.service.field.render.RenderService;
import com.belvozo.jira.exporter.service.field.render.TextRenderService;
import com.belvozo.jira.exporter.service.field.render.UserRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.GroupsRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ProjectsRenderService;
import com.belvozo.jira.exporter.service.field.render.custom.ThirdPartyRenderServiceFactory;
import com.belvozo.jira.exporter.service.field.render.custom.UsersRenderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps each Profields custom field type to the renderer for its value model; every key shares the
 * "com.belvozo.jira.profields:" prefix and types not listed give null.
 */
public class ProfieldsRenderServiceFactory implements ThirdPartyRenderServiceFactory {
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Each field holds one renderer for the factory's lifetime, and every field of a matching type
     * gets that same instance, so any state a renderer kept would be shared across fields.
     */
    private final TextRenderService  textRenderService;
    private final DecimalNumberRenderService  decimalNumberRenderService;
    private final DateRenderService  dateRenderService;
    private final DurationTimeTrackingRenderService  durationTimeTrackingRenderService;
    private final UserRenderService userRenderService;
    private final UsersRenderService usersRenderService;
    private final ProjectRenderService projectRenderService;
    private final ProjectsRenderService projectsRenderService;
    private final GroupRenderService groupRenderService;
    private final GroupsRenderService groupsRenderService;
    private final PriorityRenderService priorityRenderService;
    private final StatusRenderService statusRenderService;
    private final ListRenderService listRenderService;
    private final ListMultiRenderService listMultiRenderService;

    /**
     * Arguments are stored without null checks; a null argument would be returned for its keys and
     * would look to callers like an unsupported type.
     */
    public ProfieldsRenderServiceFactory(TextRenderService textRenderService,
                                      DecimalNumberRenderService decimalNumberRenderService,
                                      DateRenderService dateRenderService,
                                      DurationTimeTrackingRenderService durationTimeTrackingRenderService,
                                      UserRenderService userRenderService,
                                      UsersRenderService usersRenderService,
                                      ProjectRenderService projectRenderService,
                                      ProjectsRenderService projectsRenderService,
                                      GroupRenderService groupRenderService,
                                      GroupsRenderService groupsRenderService,
                                      PriorityRenderService priorityRenderService,
                                      StatusRenderService statusRenderService,
                                      ListRenderService listRenderService,
                                      ListMultiRenderService listMultiRenderService) {
        this.textRenderService = textRenderService;
        this.decimalNumberRenderService = decimalNumberRenderService;
        this.dateRenderService = dateRenderService;
        this.durationTimeTrackingRenderService = durationTimeTrackingRenderService;
        this.userRenderService = userRenderService;
        this.usersRenderService = usersRenderService;
        this.projectRenderService = projectRenderService;
        this.projectsRenderService = projectsRenderService;
        this.groupRenderService = groupRenderService;
        this.groupsRenderService = groupsRenderService;
        this.priorityRenderService = priorityRenderService;
        this.statusRenderService = statusRenderService;
        this.listRenderService = listRenderService;
        this.listMultiRenderService = listMultiRenderService;
    }

    @Override
    public RenderService get(CustomField customField) {
        // A null field, a field with no type, or a null key throws NullPointerException inside
        // getService, since switching on a null String throws. That ends here as null, the same
        // answer as an unsupported key, so callers must treat null as "no renderer".
        try {
            return getService(customField);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * The getters are public and return the injected instances, so callers can reach a specific
     * renderer without going through a field key.
     */
    public TextRenderService getTextRenderService(){ return textRenderService; }

    public DecimalNumberRenderService getDecimalNumberRenderService(){ return decimalNumberRenderService; }

    public DateRenderService getDateRenderService(){ return dateRenderService; }

    public DurationTimeTrackingRenderService getDurationTimeTrackingRenderService(){ return durationTimeTrackingRenderService; }

    public UserRenderService getUserRenderService(){ return userRenderService; }

    public UsersRenderService getUsersRenderService(){ return usersRenderService; }

    public ProjectRenderService getProjectRenderService(){ return projectRenderService; }

    public ProjectsRenderService getProjectsRenderService(){ return projectsRenderService; }

    public GroupRenderService getGroupRenderService(){ return groupRenderService; }

    public GroupsRenderService getGroupsRenderService(){ return groupsRenderService; }

    public PriorityRenderService getPriorityRenderService(){ return priorityRenderService; }

    public StatusRenderService getStatusRenderService(){ return statusRenderService; }

    public ListRenderService getListRenderService(){ return listRenderService; }

    public ListMultiRenderService getListMultiRenderService(){ return listMultiRenderService; }

    /**
     * Called only through get, which catches whatever this throws.
     */
    private RenderService getService(CustomField customField) {
        RenderService service = null;
        // Matching is exact and case-sensitive on the whole key, prefix included; a key outside
        // the sixteen cases leaves service null.
        switch (customField.getCustomFieldType().getKey()) {
            case "com.belvozo.jira.profields:profields.customfield.type.text":
                service = getTextRenderService();
                break;
            // The number key has a single case and always gets the decimal renderer.
            case "com.belvozo.jira.profields:profields.customfield.type.number":
                service = getDecimalNumberRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.date":
                service = getDateRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.duration":
                service = getDurationTimeTrackingRenderService();
                break;
            // Priority and status use this package's renderers, which show the item's text, or ""
            // when no item is set.
            case "com.belvozo.jira.profields:profields.customfield.type.priority":
                service = getPriorityRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.status":
                service = getStatusRenderService();
                break;
            // User, project and group each have a plain key and a .multi key, mapped to the
            // singular and plural renderer respectively. Swapping them would hand a renderer a
            // model type other than the one it is declared for.
            case "com.belvozo.jira.profields:profields.customfield.type.user":
                service = getUserRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.user.multi":
                service = getUsersRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.project":
                service = getProjectRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.project.multi":
                service = getProjectsRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.group":
                service = getGroupRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.group.multi":
                service = getGroupsRenderService();
                break;
            // The plain list key gets the single-item renderer, while list.multi gets
            // ListMultiRenderService, which joins item texts with ", ".
            case "com.belvozo.jira.profields:profields.customfield.type.list":
                service = getListRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.list.multi":
                service = getListMultiRenderService();
                break;
            // The ext list keys reuse the same two renderers as the plain list keys, so their
            // values must arrive as the same ListModel and ListMultiModel types.
            case "com.belvozo.jira.profields:profields.customfield.type.list.ext":
                service = getListRenderService();
                break;
            case "com.belvozo.jira.profields:profields.customfield.type.list.ext.multi":
                service = getListMultiRenderService();
                break;
        }

        return service;
    }

}
