// Part of the stand-in for Jira: host implementation of CustomFieldManager, OptionsManager, FieldManager, the field and column layouts and the field helpers over the host data.
package standin.jira;

import com.atlassian.jira.config.managedconfiguration.ConfigurationItemAccessLevel;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItem;
import com.atlassian.jira.config.managedconfiguration.ManagedConfigurationItemService;
import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.converters.DoubleConverter;
import com.atlassian.jira.issue.customfields.converters.GroupConverter;
import com.atlassian.jira.issue.customfields.converters.ProjectConverter;
import com.atlassian.jira.issue.customfields.manager.OptionsManager;
import com.atlassian.jira.issue.customfields.option.Option;
import com.atlassian.jira.issue.customfields.option.Options;
import com.atlassian.jira.issue.customfields.searchers.transformer.CustomFieldInputHelper;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.fields.Field;
import com.atlassian.jira.issue.fields.FieldManager;
import com.atlassian.jira.issue.fields.config.FieldConfig;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayout;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayoutItem;
import com.atlassian.jira.issue.fields.layout.column.ColumnLayoutManager;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.searchers.information.SearcherInformation;
import com.atlassian.jira.jql.operand.JqlOperandResolver;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.FieldVisibilityManager;

import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.lucene.document.Document;
import org.apache.lucene.util.NumericUtils;

import standin.data.HostData;

/**
 * Custom fields of the host data and Jira's system fields. The plugins' custom field types and searchers are
 * added by the host as it builds their modules (addCustomFieldType, addCustomFieldSearcher); any other type key
 * gets a HostCustomFieldType.
 */
public class Fields implements CustomFieldManager, OptionsManager, FieldManager, FieldLayoutManager, ColumnLayoutManager,
        ManagedConfigurationItemService, DoubleConverter, GroupConverter, ProjectConverter, JqlOperandResolver,
        CustomFieldInputHelper, FieldVisibilityManager {

    private final HostData data;
    private final TemplateRenderer renderer;
    private final Map<String, CustomFieldType> types = new ConcurrentHashMap<>();
    private final Map<String, String> columnViews = new ConcurrentHashMap<>();
    private final Map<String, CustomFieldSearcher> searchers = new ConcurrentHashMap<>();
    private final Map<Long, CustomFieldSearcher> fieldSearchers = new ConcurrentHashMap<>();

    public Fields(HostData data, TemplateRenderer renderer) {
        this.data = data;
        this.renderer = renderer;
    }

    /** A plugin's custom field type module under its complete key. */
    public void addCustomFieldType(String key, CustomFieldType type) {
        types.put(key, type);
    }

    /** The "column-view" template of a plugin's custom field type module, by the type's complete key. */
    public void addCustomFieldTypeColumnView(String key, String template) {
        columnViews.put(key, template);
    }

    /** The type's column view rendered with its velocity parameters, as in Jira's issue navigator; null when it has none. */
    String columnViewHtml(CustomField field, FieldLayoutItem item, Map displayParams, Issue issue) {
        String template = field.getCustomFieldType() == null ? null : columnViews.get(field.getCustomFieldType().getKey());
        if (template == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("customField", field);
        params.put("issue", issue);
        params.put("fieldLayoutItem", item);
        params.put("displayParams", displayParams);
        params.put("value", field.getValue(issue));
        params.putAll(field.getCustomFieldType().getVelocityParameters(issue, field, item));
        StringWriter out = new StringWriter();
        try {
            renderer.render(template, params, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** A plugin's custom field searcher module under its complete key. */
    public void addCustomFieldSearcher(String key, CustomFieldSearcher searcher) {
        searchers.put(key, searcher);
    }

    private CustomField wrap(HostData.CustomField field) {
        if (field == null) {
            return null;
        }
        CustomFieldType type = field.typeKey == null ? null : types.get(field.typeKey);
        CustomFieldSearcher searcher = fieldSearchers.get(field.id);
        searcher = searcher != null || field.searcherKey == null ? searcher : searchers.get(field.searcherKey);
        boolean absent = field.typeKey != null && data.absentPlugins.contains(field.typeKey.split(":")[0]);
        return new HostCustomField(data, field, absent ? null : type != null ? type : new HostCustomFieldType(data, field.typeKey), searcher, this);
    }

    /** Creates a field for all projects of the given issue types (null or empty: all). */
    public CustomField createCustomField(String name, String description, CustomFieldType fieldType,
            CustomFieldSearcher searcher, List contexts, List issueTypes) {
        // The contexts argument is never read, so the new field covers every project. Jira limits
        // a field to the project contexts it is given.
        HostData.CustomField field = new HostData.CustomField();
        field.id = data.nextId();
        field.name = name;
        field.description = description;
        field.typeKey = fieldType.getKey();
        types.putIfAbsent(field.typeKey, fieldType);
        if (searcher != null) {
            fieldSearchers.put(field.id, searcher);
            field.searcherKey = searchers.entrySet().stream().filter(e -> e.getValue() == searcher)
                    .map(Map.Entry::getKey).findFirst().orElse(null);
        }
        if (issueTypes != null) {
            for (Object type : issueTypes) {
                if (type != null) {
                    field.issueTypes.add(type instanceof IssueType ? ((IssueType) type).getName() : type.toString());
                }
            }
        }
        data.customFields.add(field);
        return wrap(field);
    }

    public CustomField getCustomFieldObject(Long id) {
        return wrap(data.customField(id));
    }

    /** By id "customfield_10000" (or the bare number). */
    public CustomField getCustomFieldObject(String id) {
        try {
            return id == null ? null : getCustomFieldObject(Long.valueOf(id.replace("customfield_", "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public List<CustomField> getCustomFieldObjects() {
        return data.customFields.stream().map(this::wrap).collect(Collectors.toList());
    }

    public List<CustomField> getCustomFieldObjects(Issue issue) {
        return getCustomFieldObjects().stream().filter(f -> ((HostCustomField) f).appliesTo(issue)).collect(Collectors.toList());
    }

    /** A plugin's type, or a host type for a key the host data uses; else null. */
    public CustomFieldType getCustomFieldType(String key) {
        CustomFieldType type = key == null ? null : types.get(key);
        // In Jira an unknown key gives null. Here a key with no plugin type still gives a
        // HostCustomFieldType when any host field uses it.
        return type != null || HostData.find(data.customFields, f -> key.equals(f.typeKey)) == null
                ? type : new HostCustomFieldType(data, key);
    }

    public CustomFieldSearcher getCustomFieldSearcher(String key) {
        return key == null ? null : searchers.get(key);
    }

    public void updateCustomField(Long id, String name, String description, CustomFieldSearcher searcher) {
        HostData.CustomField field = data.customField(id);
        if (field == null) {
            throw new IllegalArgumentException("stand-in host: no custom field " + id);
        }
        field.name = name;
        field.description = description;
        // A null searcher leaves the field's earlier searcher in place, whereas Jira's update
        // stores the null and leaves the field without a searcher.
        if (searcher != null) {
            fieldSearchers.put(id, searcher);
        }
    }

    /** Removes the field and its values. */
    public void removeCustomField(CustomField customField) {
        HostData.CustomField field = data.customField(customField.getIdAsLong());
        if (field != null) {
            data.customFields.remove(field);
            data.issues.forEach(i -> i.customFields.remove(customField.getId()));
            fieldSearchers.remove(field.id);
        }
    }

    /**
     * Does nothing: every lookup wraps the host data afresh, so unlike Jira there is no field
     * cache to reload.
     */
    public void refresh() {
    }

    public Options getOptions(FieldConfig fieldConfig) {
        HostData.CustomField field = fieldConfig == null ? null : data.customField(fieldConfig.getId());
        if (field == null) {
            return null;
        }
        CustomField customField = wrap(field);
        List<Option> options = field.options.stream()
                .sorted(Comparator.comparing((HostData.Option o) -> o.sequence == null ? Long.MAX_VALUE : o.sequence))
                .map(o -> new HostCustomField.HostOption(customField, o)).collect(Collectors.toList());
        return new HostCustomField.HostOptions(field, options);
    }

    public List<Option> findByOptionValue(String value) {
        List<Option> options = new ArrayList<>();
        for (HostData.CustomField field : data.customFields) {
            CustomField customField = wrap(field);
            field.options.stream().filter(o -> o.value != null && o.value.equalsIgnoreCase(value))
                    .forEach(o -> options.add(new HostCustomField.HostOption(customField, o)));
        }
        return options;
    }

    public Option createOption(FieldConfig fieldConfig, Long parentOptionId, Long sequence, String value) {
        HostData.CustomField field = data.customField(fieldConfig.getId());
        if (field == null) {
            throw new IllegalArgumentException("stand-in host: no custom field configuration " + fieldConfig.getId());
        }
        HostData.Option option = new HostData.Option();
        option.id = data.nextId();
        option.parentId = parentOptionId;
        option.sequence = sequence;
        option.value = value;
        field.options.add(option);
        return new HostCustomField.HostOption(wrap(field), option);
    }

    /** A system field by id, or a custom field by "customfield_N". */
    public Field getField(String id) {
        if (id == null) {
            return null;
        }
        Field field = HostData.find(SystemFields.ALL, f -> f.getId().equals(id));
        field = field != null ? field : HostData.find(SystemFields.ALL, f -> f.getId().equalsIgnoreCase(id));
        return field != null || !id.startsWith("customfield_") ? field : getCustomFieldObject(id);
    }

    public Set<Field> getAllAvailableNavigableFields() {
        Set<Field> fields = new LinkedHashSet<>(SystemFields.ALL);
        fields.addAll(getCustomFieldObjects());
        return fields;
    }

    /** Every field is on the one field layout. */
    public FieldLayout getFieldLayout(Issue issue) {
        // One layout serves every issue, unlike Jira, where layouts differ by project and issue
        // type. Each item only gives the field id from toString, and a null id gives no item.
        return fieldId -> fieldId == null ? null : new FieldLayoutItem() {
            @Override
            public String toString() {
                return fieldId;
            }
        };
    }

    /** The user's navigator columns, else Jira's default columns. */
    public ColumnLayout getColumnLayout(ApplicationUser user) {
        HostData.User record = user == null ? null : data.user(user.getKey());
        return columns(record == null || record.columns.isEmpty()
                ? SystemFields.ALL.subList(0, 11).stream().map(Field::getId).collect(Collectors.toList()) : record.columns);
    }

    /** The filter's columns, else the user's. */
    public ColumnLayout getColumnLayout(ApplicationUser user, SearchRequest searchRequest) {
        HostData.Filter filter = searchRequest == null ? null : HostData.find(data.filters, f -> f.id.equals(searchRequest.getId()));
        return filter == null || filter.columns.isEmpty() ? getColumnLayout(user) : columns(filter.columns);
    }

    private ColumnLayout columns(List<String> ids) {
        List<ColumnLayoutItem> items = new ArrayList<>();
        for (String id : ids) {
            Field field = getField(id);
            if (field != null) {
                items.add(() -> field);
            }
        }
        return () -> items;
    }

    public ManagedConfigurationItem getManagedCustomField(CustomField customField) {
        HostData.CustomField field = data.customField(customField.getIdAsLong());
        return new ManagedConfigurationItem(customField.getId(), field != null && field.managed,
                field == null || field.accessLevel == null ? ConfigurationItemAccessLevel.ADMIN
                        : ConfigurationItemAccessLevel.valueOf(field.accessLevel), field == null ? null : field.source);
    }

    public void updateManagedConfigurationItem(ManagedConfigurationItem item) {
        CustomField customField = getCustomFieldObject(item.getItemId());
        if (customField == null) {
            throw new IllegalArgumentException("stand-in host: no custom field " + item.getItemId());
        }
        HostData.CustomField field = ((HostCustomField) customField).field;
        field.managed = item.isManaged();
        field.accessLevel = item.getConfigurationItemAccessLevel() == null ? null : item.getConfigurationItemAccessLevel().name();
        field.source = item.getSourceId();
    }

    public void removeManagedConfigurationItem(ManagedConfigurationItem item) {
        CustomField customField = getCustomFieldObject(item.getItemId());
        if (customField != null) {
            ((HostCustomField) customField).field.managed = false;
            ((HostCustomField) customField).field.accessLevel = null;
            ((HostCustomField) customField).field.source = null;
        }
    }

    /**
     * The index document Jira keeps for the issue, as far as the plugins' custom fields go: what each field's searcher
     * indexers add (the searcher initialised for that field), else the type's text of each value under the field id.
     */
    public Document index(Issue issue) {
        Document doc = new Document();
        for (CustomField field : getCustomFieldObjects(issue)) {
            if (field.getCustomFieldType() instanceof HostCustomFieldType) {
                continue;
            }
            CustomFieldSearcher searcher = field.getCustomFieldSearcher();
            SearcherInformation<CustomField> information = null;
            if (searcher != null) {
                synchronized (searcher) {
                    searcher.init(field);
                    information = searcher.getSearchInformation();
                }
            }
            if (information != null) {
                information.getRelatedIndexers().forEach(indexer -> indexer.addIndex(doc, issue));
                continue;
            }
            Object value = field.getValue(issue);
            for (Object single : value == null ? new ArrayList<>() : HostCustomFieldType.list(value, v -> v)) {
                doc.add(new org.apache.lucene.document.Field(field.getId(), field.getCustomFieldType().getStringFromSingularObject(single),
                        org.apache.lucene.document.Field.Store.YES, org.apache.lucene.document.Field.Index.NOT_ANALYZED_NO_NORMS));
            }
        }
        return doc;
    }

    /** The number in Lucene's sortable prefix-coded form; null for a blank string. */
    public String getStringForLucene(String numberString) {
        return numberString == null || numberString.trim().isEmpty() ? null
                : NumericUtils.doubleToPrefixCoded(Double.parseDouble(numberString.trim()));
    }
}
