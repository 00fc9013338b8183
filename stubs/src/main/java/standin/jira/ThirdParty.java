// Part of the stand-in for Jira: host implementation of the third-party plugins' services the exporter reads (service desk request types, SLAs and approvals, a data feed's display values, a script field plugin's field configurations), answering from the host data.
package standin.jira;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.servicedesk.api.approval.Approval;
import com.atlassian.servicedesk.api.approval.ApprovalService;
import com.atlassian.servicedesk.api.approval.Approver;
import com.atlassian.servicedesk.api.requesttype.RequestType;
import com.atlassian.servicedesk.api.requesttype.RequestTypeQuery;
import com.atlassian.servicedesk.api.requesttype.RequestTypeService;
import com.atlassian.servicedesk.api.sla.info.SlaInformation;
import com.atlassian.servicedesk.api.sla.info.SlaInformationCompletedCycle;
import com.atlassian.servicedesk.api.sla.info.SlaInformationOngoingCycle;
import com.atlassian.servicedesk.api.sla.info.SlaInformationQuery;
import com.atlassian.servicedesk.api.sla.info.SlaInformationService;
import com.atlassian.servicedesk.api.util.paging.PagedResponse;
import com.onresolve.scriptrunner.canned.jira.fields.model.AbstractCalculatedCustomFieldCommand;
import com.onresolve.scriptrunner.canned.jira.fields.model.AbstractCustomFieldCommand;
import com.onresolve.scriptrunner.canned.jira.fields.model.ModelTemplate;
import com.onresolve.scriptrunner.fields.ScriptFieldConfigurationService;
import com.onresolve.scriptrunner.runner.ScriptRunner;
import com.valiantys.nfeed.api.FieldDisplayResult;
import com.valiantys.nfeed.api.IFieldDisplayService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import standin.data.HostData;

/**
 * Request types: the issue's field of value type requesttype; SLAs: the issue's sla list; approvers: those of the
 * approval (field of value type approvals); display values: the raw field value as text; script field templates:
 * the custom field's template.
 */
public class ThirdParty implements RequestTypeService, SlaInformationService, ApprovalService, IFieldDisplayService,
        ScriptRunner, ScriptFieldConfigurationService {

    private final HostData data;

    public ThirdParty(HostData data) {
        this.data = data;
    }

    /** A query for one issue (both query kinds). */
    public static final class IssueQuery implements RequestTypeQuery, SlaInformationQuery, RequestTypeQuery.Builder, SlaInformationQuery.Builder {
        private Long issueId;

        public IssueQuery issue(Long issueId) {
            this.issueId = issueId;
            return this;
        }

        public IssueQuery build() {
            return this;
        }
    }

    public RequestTypeQuery.Builder newQueryBuilder() {
        return new IssueQuery();
    }

    /**
     * The user argument is ignored in this stub, so every request type found on the issue's
     * request type fields comes back, whereas the service desk API answers only with what the
     * given user may see.
     */
    public PagedResponse<RequestType> getRequestTypes(ApplicationUser user, RequestTypeQuery query) {
        HostData.Issue issue = data.issue(((IssueQuery) query).issueId);
        List<RequestType> types = new ArrayList<>();
        for (HostData.CustomField field : data.customFields) {
            Object key = issue == null || !"requesttype".equals(field.valueType) ? null : issue.customFields.get("customfield_" + field.id);
            HostData.RequestType type = key == null ? null : HostData.find(data.requestTypes, t -> t.key.equals(key.toString()));
            if (type != null) {
                types.add(new Values.RequestTypeValue(type));
            }
        }
        return new Values.Paged<>(types);
    }

    public SlaInformationQuery.Builder newInfoQueryBuilder() {
        return new IssueQuery();
    }

    public PagedResponse<SlaInformation> getInfo(ApplicationUser user, SlaInformationQuery query) {
        HostData.Issue issue = data.issue(((IssueQuery) query).issueId);
        return new Values.Paged<>(issue == null ? new ArrayList<>() : issue.sla.stream().map(sla -> new SlaInformation() {
            public String getName() {
                return sla.name;
            }

            public Optional<SlaInformationOngoingCycle> getOngoingCycle() {
                return sla.completed ? Optional.empty() : Optional.of(() -> sla.remaining);
            }

            public List<SlaInformationCompletedCycle> getCompletedCycles() {
                return sla.completed ? Collections.singletonList(() -> sla.remaining) : Collections.emptyList();
            }
        }).collect(Collectors.toList()));
    }

    public List<Approver> getApprovers(ApplicationUser user, Approval approval) {
        return approval instanceof Values.ApprovalValue ? ((Values.ApprovalValue) approval).approvers : new ArrayList<>();
    }

    public FieldDisplayResult getDisplayResult(String issueKey, String customFieldId) {
        HostData.Issue issue = data.issue(issueKey);
        Object raw = issue == null ? null : issue.customFields.get(customFieldId);
        String display = raw == null ? "" : String.join(", ", HostCustomFieldType.list(raw, String::valueOf));
        return () -> display;
    }

    public <T> T getBean(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }

    /** A calculated field command whose template is the custom field's; none for a field that is not scripted. */
    public AbstractCustomFieldCommand getConfigFor(CustomField customField) {
        HostData.CustomField field = data.customField(customField.getIdAsLong());
        if (field == null || field.template == null) {
            return null;
        }
        ModelTemplate template = () -> field.template;
        return new AbstractCalculatedCustomFieldCommand() {
            public ModelTemplate getModelTemplate() {
                return template;
            }
        };
    }
}
