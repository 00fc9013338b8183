// Part of the stand-in for Jira: host implementation of CustomField, its configuration and options over the host data.
package standin.jira;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.context.IssueContext;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.option.LazyLoadedOption;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.customfields.view.CustomFieldParams;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.config.FieldConfigScheme;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.transport.FieldValuesHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import standin.data.HostData;

/** A custom field of the host data with its type and searcher; it has one configuration, whose id is the field's. */
public class HostCustomField implements CustomField {

    private final HostData data;
    final HostData.CustomField field;
    private final CustomFieldType type;
    private final CustomFieldSearcher searcher;
    private final Fields fields;

    public HostCustomField(HostData data, HostData.CustomField field, CustomFieldType type, CustomFieldSearcher searcher, Fields fields) {
        this.data = data;
        this.field = field;
        this.type = type;
        this.searcher = searcher;
        this.fields = fields;
    }

    public String getId() {
        return "customfield_" + field.id;
    }

    public String getNameKey() {
        return field.name;
    }

    public String getName() {
        return field.name;
    }

    public Long getIdAsLong() {
        return field.id;
    }

    public String getFieldName() {
        return field.name;
    }

    public CustomFieldType getCustomFieldType() {
        return type;
    }

    public CustomFieldSearcher getCustomFieldSearcher() {
        return searcher;
    }

    public ClauseNames getClauseNames() {
        return new ClauseNames("cf[" + field.id + "]", field.name);
    }

    public List<FieldConfigScheme> getConfigurationSchemes() {
        // This is always a single scheme, built anew on each call, whereas a Jira field can have
        // several configuration schemes, each with its own projects and issue types.
        return Collections.singletonList(new Scheme());
    }

    public FieldConfig getRelevantConfig(IssueContext issueContext) {
        // This gives a configuration for any context, whatever its project and issue type, whereas
        // Jira gives null where the field has no configuration for that context.
        return new Config();
    }

    /** The configuration, or null where the field does not apply to the issue's project and type. */
    public FieldConfig getRelevantConfig(Issue issue) {
        return appliesTo(issue) ? new Config() : null;
    }

    /**
     * As with an issue context, every search context gets a configuration here, whatever projects
     * and issue types it covers, unlike Jira.
     */
    public FieldConfig getReleventConfig(SearchContext searchContext) {
        return new Config();
    }

    public CustomFieldParams getCustomFieldValues(FieldValuesHolder holder) {
        Object value = holder == null ? null : holder.get(getId());
        if (value == null || value instanceof CustomFieldParams) {
            return (CustomFieldParams) value;
        }
        List<String> values = HostCustomFieldType.list(value, String::valueOf);
        return new CustomFieldParams() {
            public Object getFirstValueForKey(String key) {
                return key == null ? getFirstValueForNullKey() : null;
            }

            public Object getFirstValueForNullKey() {
                return values.isEmpty() ? null : values.get(0);
            }

            public Collection<String> getValuesForNullKey() {
                return values;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public Object getValue(Issue issue) {
        return type == null ? null : type.getValueFromIssue(this, issue);
    }

    /** The type's column-view template rendered, else the value as escaped text. */
    public String getColumnViewHtml(FieldLayoutItem fieldLayoutItem, Map displayParams, Issue issue) {
        String html = fields.columnViewHtml(this, fieldLayoutItem, displayParams, issue);
        if (html != null) {
            return html;
        }
        Object value = getValue(issue);
        String text = value == null ? "" : value instanceof Collection
                ? ((Collection<?>) value).stream().map(String::valueOf).collect(Collectors.joining(", ")) : value.toString();
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Whether the field applies to the issue's project and issue type. */
    public boolean appliesTo(Issue issue) {
        HostData.Issue record = HostIssue.record(data, issue);
        return record != null && (field.projects.isEmpty() || field.projects.stream().anyMatch(p -> p.equalsIgnoreCase(record.project)))
                && (field.issueTypes.isEmpty() || field.issueTypes.stream().anyMatch(t -> t.equalsIgnoreCase(record.type)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomField && getId().equals(((CustomField) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return getId() + " (" + field.name + ")";
    }

    /** The field's only configuration. */
    public class Config implements FieldConfig {
        public Long getId() {
            return field.id;
        }

        public CustomField getCustomField() {
            return HostCustomField.this;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FieldConfig && field.id.equals(((FieldConfig) o).getId());
        }

        @Override
        public int hashCode() {
            return field.id.hashCode();
        }
    }

    /** The field's only configuration scheme: its projects and issue types. */
    public class Scheme implements FieldConfigScheme {
        public Long getId() {
            return field.id;
        }

        public boolean isGlobal() {
            return field.projects.isEmpty();
        }

        public Collection<Long> getAssociatedProjectIds() {
            List<Long> ids = new ArrayList<>();
            for (String key : field.projects) {
                HostData.Project project = data.project(key);
                if (project != null) {
                    ids.add(project.id);
                }
            }
            return ids;
        }

        public Collection<String> getAssociatedIssueTypeIds() {
            if (field.issueTypes.isEmpty()) {
                return Collections.singletonList(null);
            }
            return field.issueTypes.stream().map(t -> HostData.constant(data.issueTypes, t))
                    .filter(c -> c != null).map(c -> c.id).collect(Collectors.toList());
        }

        public Map<FieldConfig, Set<String>> getConfigsByConfig() {
            Map<FieldConfig, Set<String>> configs = new LinkedHashMap<>();
            configs.put(new Config(), new LinkedHashSet<>(getAssociatedIssueTypeIds()));
            return configs;
        }
    }

    /** An option of a select field (its toString is its value, as in Jira). */
    public static class HostOption implements LazyLoadedOption {
        private final CustomField field;
        final HostData.Option option;

        public HostOption(CustomField field, HostData.Option option) {
            this.field = field;
            this.option = option;
        }

        public Long getOptionId() {
            return option.id;
        }

        public Long getSequence() {
            return option.sequence;
        }

        public String getValue() {
            return option.value;
        }

        public void setValue(String value) {
            option.value = value;
        }

        public FieldConfig getRelatedCustomField() {
            return field instanceof HostCustomField ? ((HostCustomField) field).new Config() : null;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Option && option.id.equals(((Option) o).getOptionId());
        }

        @Override
        public int hashCode() {
            return option.id.hashCode();
        }

        @Override
        public String toString() {
            return option.value;
        }
    }

    /** The options of a configuration; removing one removes it from the host data. */
    public static class HostOptions extends ArrayList<Option> implements Options {
        private final HostData.CustomField field;

        public HostOptions(HostData.CustomField field, Collection<Option> options) {
            super(options);
            this.field = field;
        }

        public void removeOption(Option option) {
            remove(option);
            field.options.removeIf(o -> o.id.equals(option.getOptionId()));
        }
    }
}
