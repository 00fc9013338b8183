/*
 * Presents a Jira project as a REST output model that also implements the Project interface. It
 * may hold only an id or a key, or a resolved Project; getters delegate to the project when one is
 * present and otherwise fall back to the stored id or key, or to null. Constructors that take an
 * expand string fill the optional avatar URLs and field values once, at construction, and only
 * when a project was found. Components, versions and issue types are always empty, and category
 * and lead are always null, whatever the project holds.
 */
package com.belvozo.jira.profields.model.project.out;

import com.atlassian.jira.avatar.Avatar;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectCategory;
import com.atlassian.jira.project.type.ProjectTypeKey;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.model.UtilsModel;
import com.belvozo.jira.profields.model.avatar.out.ProjectAvatarSizeModel;
import com.belvozo.jira.profields.model.value.out.FieldValueModel;
import com.belvozo.jira.profields.rest.api.v2.value.ValueModelService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.ofbiz.core.entity.GenericValue;

@SuppressWarnings("unused")
@XmlRootElement
public class ProjectModel implements Project {

    /**
     * Tags checked with UtilsModel.hasExpand: avatar fills avatarUrls and fields fills the field
     * value list.
     */
    public static final String EXPAND_TAG_AVATAR = "avatar";
    public static final String EXPAND_TAG_FIELDS_VALUE = "fields";

    /**
     * id and key are set only by the id and key constructors and serve only as fallbacks while
     * project is null.
     */
    private Long id;
    private String key;
    private Project project;
    private ProjectAvatarSizeModel projectAvatarSizeModel;
    private List<FieldValueModel> listFieldValue;


    public ProjectModel(Long id) {
        this.id = id;
    }

    /**
     * Key-only model: no lookup is done, so every getter but getKey returns null.
     */
    public ProjectModel(String key) {
        this.key = key;
    }

    public ProjectModel(Long id, String expand) {
        this(id, expand, false);
    }

    public ProjectModel(Project project, String expand) {
        this(project, expand, false);
    }

    public ProjectModel(Long id, String expand, boolean calculated) {
        this.id = id;
        // The id constructor resolves the project itself; if the manager finds none, project stays
        // null, completeModel does nothing, and only this id is reported.
        this.project = ComponentAccessor.getProjectManager().getProjectObj(id);
        completeModel(expand, calculated);
    }

    public ProjectModel(Project project, String expand, boolean calculated) {
        this.project = project;
        completeModel(expand, calculated);
    }

    @Override
    @XmlElement(name = "id")
    public Long getId() {
        // Falls back to the constructor's id; likewise getKey falls back to the key, so
        // ProjectModel("ABC") gives id null and key ABC.
        return getProjectValue(Project::getId, this.id);
    }

    @Override
    @XmlElement(name = "key")
    public String getKey() {
        return getProjectValue(Project::getKey, this.key);
    }

    @Override
    @XmlElement(name = "name")
    public String getName() {
        return getProjectValue(Project::getName);
    }

    @Override
    @XmlElement(name = "url")
    public String getUrl() {
        return getProjectValue(Project::getUrl);
    }

    @Override
    @XmlElement(name = "description")
    public String getDescription() {
        return getProjectValue(Project::getDescription);
    }

    @Override
    @XmlElement(name = "assigneeType")
    public Long getAssigneeType() {
        return getProjectValue(Project::getAssigneeType);
    }

    @Override
    public ProjectTypeKey getProjectTypeKey() {
        return getProjectValue(Project::getProjectTypeKey);
    }

    @XmlElement(name = "projectTypeKey")
    public String getProjectType() {
        ProjectTypeKey type = getProjectTypeKey();
        return type == null ? null : type.getKey();
    }

    public Collection<ProjectComponent> getComponents() {
        // Raw untyped empty list, returned whatever project is held.
        return Collections.EMPTY_LIST;
    }

    public Collection<ProjectComponent> getProjectComponents() {
        return Collections.EMPTY_LIST;
    }

    public Collection<Version> getVersions() {
        return Collections.EMPTY_LIST;
    }

    public Collection<IssueType> getIssueTypes() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public ProjectCategory getProjectCategory() {
        return null;
    }

    @Override
    public ProjectCategory getProjectCategoryObject() {
        return null;
    }

    @Override
    public GenericValue getGenericValue() {
        return getProjectValue(Project::getGenericValue);
    }

    @Override
    public Avatar getAvatar() {
        return getProjectValue(Project::getAvatar);
    }

    @Override
    public ApplicationUser getProjectLead() {
        return getProjectValue(Project::getProjectLead);
    }

    @Override
    @XmlElement(name = "email")
    public String getEmail() {
        return getProjectValue(Project::getEmail);
    }

    /**
     * Always null, unlike getProjectLead, which delegates to the project.
     */
    public ApplicationUser getLead() {
        return null;
    }

    @Override
    @XmlElement(name = "leadUserKey")
    public String getLeadUserKey() {
        return getProjectValue(Project::getLeadUserKey);
    }

    @Override
    @XmlElement(name = "originalKey")
    public String getOriginalKey() {
        return getProjectValue(Project::getOriginalKey);
    }

    @Override
    @XmlElement(name = "leadUserName")
    public String getLeadUserName() {
        return getProjectValue(Project::getLeadUserName);
    }

    @XmlElement(name = "avatarUrls")
    public ProjectAvatarSizeModel getAvatarUrls() {
        // Null unless the avatar tag was expanded for a resolved project.
        return this.projectAvatarSizeModel;
    }

    @XmlElement(name = "fields")
    public List<FieldValueModel> getListFieldValue() {
        return listFieldValue;
    }

    /**
     * Lets callers set or replace the field values after construction, including on id-only or
     * key-only models.
     */
    public void setListFieldValue(List<FieldValueModel> listFieldValue) {
        this.listFieldValue = listFieldValue;
    }

    private void completeModel(String expand, boolean calculated) {
        // Without a resolved project nothing is expanded, so avatarUrls and fields stay null.
        if (project == null) return;

        fillAvatarUrls(expand);
        fillFieldsValue(expand, calculated);
    }

    private void fillAvatarUrls(String expand) {
        Avatar avatar = project.getAvatar();
        // The avatar is read before the tag check, so it is fetched even when the avatar tag is
        // absent.
        this.projectAvatarSizeModel = UtilsModel.hasExpand(expand, EXPAND_TAG_AVATAR)
                ? new ProjectAvatarSizeModel(avatar, project)
                : null;
    }

    private void fillFieldsValue(String expand, boolean calculated) {
        boolean hasField = UtilsModel.hasExpand(expand, EXPAND_TAG_FIELDS_VALUE);
        // The whole expand string is passed on to the value service, and calculated is passed as
        // addCalculated.
        this.listFieldValue = hasField ? getValues(project, calculated, expand) : null;
    }

    private List<FieldValueModel> getValues(Project project, boolean addCalculated, String expand){
        // Any exception while looking up or calling the value service gives null, so fields is
        // left unset rather than the whole model failing.
        try {
            ValueModelService valueModelService = ComponentAccessor.getOSGiComponentInstanceOfType(ValueModelService.class);
            return valueModelService.get(project, addCalculated, expand);
        }catch (Exception e){
            return null;
        }
    }

    private <T> T getProjectValue(Function<Project, T> getter) {
        return getProjectValue(getter, null);
    }

    /**
     * The fallback is used only when no project is held; the one-argument form uses null as the
     * fallback.
     */
    private <T> T getProjectValue(Function<Project, T> getter, T value) {
        return project != null ? getter.apply(project) : value;
    }
}
