// Part of the stand-in for Jira: host implementation of WorkflowManager and of the dashboards (PortalPageService, PortletConfigurationManager) over the host data.
package standin.jira;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.portal.PortalPageService;
import com.atlassian.jira.portal.PortalPage;
import com.atlassian.jira.portal.PortletConfiguration;
import com.atlassian.jira.portal.PortletConfigurationManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.atlassian.jira.workflow.WorkflowManager;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.ConditionDescriptor;
import com.opensymphony.workflow.loader.ConditionsDescriptor;
import com.opensymphony.workflow.loader.RestrictionDescriptor;
import com.opensymphony.workflow.loader.ValidatorDescriptor;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.data.HostData;

/**
 * The workflows of the host data as descriptors, whose saved arguments go back to the host data;
 * dashboards and their gadgets, whose saved preferences go back to the host data.
 */
public class Workflows implements WorkflowManager, PortalPageService, PortletConfigurationManager {

    private final HostData data;

    public Workflows(HostData data) {
        this.data = data;
    }

    /** Fresh descriptors of the host data's workflows: a change to their arguments stays only once saved. */
    public Collection<JiraWorkflow> getWorkflows() {
        List<JiraWorkflow> workflows = new ArrayList<>();
        for (HostData.Workflow workflow : data.workflows) {
            List<ActionDescriptor> actions = new ArrayList<>();
            for (HostData.Action action : workflow.actions) {
                ActionDescriptor descriptor = new ActionDescriptor();
                ConditionsDescriptor conditions = new ConditionsDescriptor();
                for (Map<String, Object> args : action.conditions) {
                    ConditionDescriptor condition = new ConditionDescriptor();
                    condition.getArgs().putAll(args);
                    conditions.getConditions().add(condition);
                }
                RestrictionDescriptor restriction = new RestrictionDescriptor();
                restriction.setConditionsDescriptor(conditions);
                descriptor.setRestriction(restriction);
                for (Map<String, Object> args : action.validators) {
                    ValidatorDescriptor validator = new ValidatorDescriptor();
                    validator.getArgs().putAll(args);
                    descriptor.getValidators().add(validator);
                }
                actions.add(descriptor);
            }
            workflows.add(new JiraWorkflow() {
                public String getName() {
                    return workflow.name;
                }

                public Collection<ActionDescriptor> getAllActions() {
                    return actions;
                }
            });
        }
        return workflows;
    }

    /** Stores the arguments of the workflow's conditions and validators in the host data. */
    public void saveWorkflowWithoutAudit(JiraWorkflow workflow) {
        // Only the arguments of the conditions and validators reach the host data, each action
        // paired with the stored action at the same position; Jira's own manager saves the whole
        // workflow descriptor.
        HostData.Workflow stored = HostData.find(data.workflows, w -> w.name.equals(workflow.getName()));
        int i = 0;
        for (ActionDescriptor descriptor : workflow.getAllActions()) {
            HostData.Action action = stored.actions.get(i++);
            action.conditions.clear();
            for (Object condition : descriptor.getRestriction().getConditionsDescriptor().getConditions()) {
                action.conditions.add(new LinkedHashMap<>(((ConditionDescriptor) condition).getArgs()));
            }
            action.validators.clear();
            for (Object validator : descriptor.getValidators()) {
                action.validators.add(new LinkedHashMap<>(((ValidatorDescriptor) validator).getArgs()));
            }
        }
    }

    public Collection<PortalPage> getOwnedPortalPages(ApplicationUser user) {
        return data.dashboards.stream().filter(d -> user != null && data.isUser(d.owner, user.getKey()))
                .map(d -> new PortalPage() {
                    public Long getId() {
                        return d.id;
                    }

                    public String getName() {
                        return d.name;
                    }
                }).collect(Collectors.toList());
    }

    public List<PortletConfiguration> getByPortalPage(Long portalPageId) {
        HostData.Dashboard dashboard = HostData.find(data.dashboards, d -> d.id.equals(portalPageId));
        return dashboard == null ? new ArrayList<>() : dashboard.gadgets.stream().map(Portlet::new).collect(Collectors.toList());
    }

    /** Stores the gadget's preferences in the host data. */
    public void saveLegacyPortletConfiguration(JiraServiceContext serviceContext, PortletConfiguration portletConfiguration) {
        Portlet portlet = (Portlet) portletConfiguration;
        portlet.gadget.prefs = new LinkedHashMap<>(portlet.prefs);
    }

    private static final class Portlet implements PortletConfiguration {
        private final HostData.Gadget gadget;
        private Map<String, String> prefs;

        Portlet(HostData.Gadget gadget) {
            this.gadget = gadget;
            this.prefs = new LinkedHashMap<>(gadget.prefs);
        }

        public com.atlassian.fugue.Option<URI> getOpenSocialSpecUri() {
            URI uri = gadget.uri == null ? null : URI.create(gadget.uri);
            return () -> uri;
        }

        public Map<String, String> getUserPrefs() {
            return prefs;
        }

        public void setUserPrefs(Map<String, String> userPrefs) {
            this.prefs = new LinkedHashMap<>(userPrefs);
        }
    }
}
