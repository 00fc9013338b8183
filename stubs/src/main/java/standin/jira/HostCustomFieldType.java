// Part of the stand-in for Jira: host implementation of CustomFieldType for the types no loaded plugin provides (Jira's own and third-party types).
package standin.jira;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigItemType;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.web.bean.BulkEditBean;
import com.atlassian.servicedesk.api.approval.Approval;

import com.fasterxml.jackson.databind.util.StdDateFormat;

import java.sql.Timestamp;
import java.text.ParseException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import standin.data.HostData;

/**
 * A custom field type known by its key only. Its values are the issue's raw values converted by the field's
 * value type (HostData.CustomField.valueType), which defaults by the key for Jira's own types.
 */
public class HostCustomFieldType implements CustomFieldType<Object, Object> {

    private static final String JIRA_TYPES = "com.atlassian.jira.plugin.system.customfieldtypes:";
    private static final Map<String, String> JIRA_VALUE_TYPES = new HashMap<>();

    static {
        String[] pairs = {"datepicker", "date", "datetime", "date", "userpicker", "user", "multiuserpicker", "users",
            "float", "number", "grouppicker", "group", "multigrouppicker", "groups", "select", "option",
            "radiobuttons", "option", "multiselect", "options", "multicheckboxes", "options", "cascadingselect", "cascading",
            "labels", "labels", "project", "project", "version", "versions", "multiversion", "versions",
            "textfield", "text", "textarea", "text", "url", "text", "readonlyfield", "text"};
        for (int i = 0; i < pairs.length; i += 2) {
            JIRA_VALUE_TYPES.put(JIRA_TYPES + pairs[i], pairs[i + 1]);
        }
    }

    private final HostData data;
    private final String key;

    public HostCustomFieldType(HostData data, String key) {
        this.data = data;
        this.key = key;
    }

    /**
     * The descriptor passed in is dropped, and getDescriptor builds a new one from the key on each
     * call that answers only the key, name and description, whereas Jira's types return the
     * descriptor given to init.
     */
    public void init(CustomFieldTypeModuleDescriptor descriptor) {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return key == null ? null : key.substring(key.indexOf(':') + 1);
    }

    public String getDescription() {
        return getName();
    }

    public CustomFieldTypeModuleDescriptor getDescriptor() {
        return new CustomFieldTypeModuleDescriptor() {
            public String getCompleteKey() {
                return key;
            }

            public String getName() {
                return HostCustomFieldType.this.getName();
            }

            public String getDescription() {
                return HostCustomFieldType.this.getDescription();
            }
        };
    }

    public String getStringFromSingularObject(Object value) {
        return value == null ? null : value.toString();
    }

    public Object getValueFromCustomFieldParams(CustomFieldParams parameters) {
        return parameters == null ? null : parameters.getFirstValueForNullKey();
    }

    public Object getStringValueFromCustomFieldParams(CustomFieldParams parameters) {
        return getValueFromCustomFieldParams(parameters);
    }

    /**
     * This checks nothing and adds no errors, so every value passes, whereas Jira's own types add
     * an error for input they cannot convert.
     */
    public void validateFromParams(CustomFieldParams params, ErrorCollection errors, FieldConfig config) {
    }

    public Object getDefaultValue(FieldConfig fieldConfig) {
        return null;
    }

    /**
     * Defaults are neither kept nor read here, since getDefaultValue always gives null and setting
     * one throws, whereas Jira stores a default value per field configuration.
     */
    public void setDefaultValue(FieldConfig fieldConfig, Object value) {
        throw new UnsupportedOperationException("stand-in host: custom field default values are not kept");
    }

    public boolean valuesEqual(Object v1, Object v2) {
        return Objects.equals(v1, v2);
    }

    public List<FieldConfigItemType> getConfigurationItemTypes() {
        return Collections.emptyList();
    }

    public Map<String, Object> getVelocityParameters(Issue issue, CustomField field, FieldLayoutItem fieldLayoutItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("value", issue == null ? null : getValueFromIssue(field, issue));
        return params;
    }

    public String availableForBulkEdit(BulkEditBean bulkEditBean) {
        return null;
    }

    /**
     * Every type here reports that it is not renderable, the text area included, whereas in Jira a
     * text area field is renderable, so a wiki renderer can be chosen for it.
     */
    public boolean isRenderable() {
        return false;
    }

    public Object getValueFromIssue(CustomField field, Issue issue) {
        HostData.Issue record = HostIssue.record(data, issue);
        HostData.CustomField cf = data.customField(field.getIdAsLong());
        Object raw = record == null ? null : record.customFields.get(field.getId());
        if (raw == null || cf == null) {
            return null;
        }
        String valueType = cf.valueType != null ? cf.valueType : JIRA_VALUE_TYPES.get(key);
        return valueType == null ? raw : convert(cf, field, valueType, raw);
    }

    private Object convert(HostData.CustomField cf, CustomField field, String valueType, Object raw) {
        switch (valueType) {
            case "text":
                return raw.toString();
            case "number":
                return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(raw.toString());
            case "long":
                return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(raw.toString());
            case "date":
                return date(raw);
            case "user":
                return Values.user(data, raw.toString());
            case "users":
                return list(raw, v -> Values.user(data, v.toString()));
            case "group":
                return Values.group(data, raw.toString());
            case "groups":
                return list(raw, v -> Values.group(data, v.toString()));
            case "option":
                return option(cf, field, raw);
            case "options":
                return list(raw, v -> option(cf, field, v));
            case "cascading":
                List<Object> chain = list(raw, v -> option(cf, field, v));
                HashMap<String, Object> cascade = new HashMap<>();
                cascade.put(null, chain.get(0));
                if (chain.size() > 1) {
                    cascade.put("1", chain.get(1));
                }
                return cascade;
            case "issue":
                return Values.issue(data, data.issue(raw.toString()));
            case "issues":
                return list(raw, v -> Values.issue(data, data.issue(v.toString())));
            case "project":
                return Values.project(data, data.project(raw.toString()));
            case "versions":
                return list(raw, v -> new Values.NameValue(v.toString()));
            case "labels":
                return new LinkedHashSet<>(list(raw, v -> new Values.NameValue(v.toString())));
            case "strings":
                return list(raw, Object::toString);
            case "set":
                return new LinkedHashSet<>(list(raw, Object::toString));
            case "sprints":
                return list(raw, v -> named(data.sprints, v, Values.Sprint::new));
            case "organizations":
                return list(raw, v -> named(data.organizations, v, Values.Organization::new));
            case "requesttype":
                HostData.RequestType type = HostData.find(data.requestTypes, t -> t.key.equals(raw.toString()));
                return type == null ? null : new Values.RequestTypeValue(type);
            case "approvals":
                return new Values.Approvals(list(raw, this::approval));
            case "socoptions":
                return list(raw, v -> new Values.LabelledOption(v.toString()));
            default:
                throw new IllegalStateException("stand-in host: unknown value type " + valueType + " of field " + cf.id);
        }
    }

    static Timestamp date(Object raw) {
        if (raw instanceof Number) {
            return new Timestamp(((Number) raw).longValue());
        }
        try {
            return new Timestamp(new StdDateFormat().parse(raw.toString()).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException("stand-in host: not a date: " + raw, e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Object raw, Function<Object, T> convert) {
        List<T> values = new ArrayList<>();
        for (Object value : raw instanceof Collection ? (Collection<Object>) raw : Collections.singletonList(raw)) {
            T converted = convert.apply(value);
            if (converted != null) {
                values.add(converted);
            }
        }
        return values;
    }

    private Object option(HostData.CustomField cf, CustomField field, Object raw) {
        String text = raw.toString();
        HostData.Option option = HostData.find(cf.options, o -> text.equals(String.valueOf(o.id)));
        option = option != null ? option : HostData.find(cf.options, o -> text.equals(o.value));
        return option == null ? null : new HostCustomField.HostOption(field, option);
    }

    private static <T> T named(List<HostData.Named> list, Object raw, Function<HostData.Named, T> make) {
        HostData.Named named = HostData.find(list, n -> raw.toString().equals(String.valueOf(n.id)) || raw.toString().equals(n.name));
        return named == null ? null : make.apply(named);
    }

    /** An approval from {statusId, created, decision, completed, approvers: [{user, decision}]}. */
    @SuppressWarnings("unchecked")
    private Approval approval(Object raw) {
        Map<String, Object> map = (Map<String, Object>) raw;
        Instant created = map.get("created") == null ? Instant.now() : date(map.get("created")).toInstant();
        Instant completed = map.get("completed") == null ? null : date(map.get("completed")).toInstant();
        Values.ApprovalValue approval = new Values.ApprovalValue(String.valueOf(map.get("statusId")), created,
                decision(map.get("decision")), completed);
        for (Object approver : list(map.get("approvers") == null ? Collections.emptyList() : map.get("approvers"), v -> v)) {
            Map<String, Object> a = (Map<String, Object>) approver;
            approval.approvers.add(new Values.ApproverValue(Values.user(data, String.valueOf(a.get("user"))), decision(a.get("decision"))));
        }
        return approval;
    }

    private static Values.Decision decision(Object raw) {
        return raw == null ? null : Values.Decision.valueOf(raw.toString().toUpperCase());
    }
}
