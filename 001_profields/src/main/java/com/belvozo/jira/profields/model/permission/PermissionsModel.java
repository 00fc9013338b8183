/*
 * Mutable JAXB bean carrying one user's permission flags and a list of field ids. All six flags
 * start false and are switched on through setters by whoever builds the model, and addField
 * appends one field's id per call. The JSON names differ from the Java names; for example,
 * isJIRAAdmin is sent as jiraAdmin and canView as view.
 */
package com.belvozo.jira.profields.model.permission;

import com.belvozo.jira.profields.api.field.Field;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PermissionsModel {
    /**
     * Defaults of false mean any flag the builder never sets is reported as denied.
     */
    private boolean isJIRAAdmin = false;
    private boolean isProjectAdmin = false;
    private boolean isProfieldsAdmin = false;
    private boolean canView = false;
    private boolean canEdit = false;
    private boolean canAssociate = false;
    private List<Integer> fieldList = new ArrayList<>();

    @XmlElement(name = "jiraAdmin")
    public boolean isJIRAAdmin() {
        return isJIRAAdmin;
    }

    public void setJIRAAdmin(boolean JIRAAdmin) {
        isJIRAAdmin = JIRAAdmin;
    }

    @XmlElement(name = "projectAdmin")
    public boolean isProjectAdmin() {
        return isProjectAdmin;
    }

    public void setProjectAdmin(boolean projectAdmin) {
        isProjectAdmin = projectAdmin;
    }

    @XmlElement (name = "profieldsAdmin")
    public boolean isProfieldsAdmin() {
        return isProfieldsAdmin;
    }

    public void setProfieldsAdmin(boolean profieldsAdmin) {
        isProfieldsAdmin = profieldsAdmin;
    }

    @XmlElement (name = "view")
    public boolean canView() {
        return canView;
    }

    public void setView(boolean view) {
        this.canView = view;
    }

    @XmlElement (name = "edit")
    public boolean canEdit() {
        return canEdit;
    }

    public void setEdit(boolean edit) {
        this.canEdit = edit;
    }

    @XmlElement (name = "associate")
    public boolean canAssociate() {
        return canAssociate;
    }

    public void setAssociate(boolean associate) {
        this.canAssociate = associate;
    }

    /**
     * Only the id is kept, in call order; adding the same field twice lists its id twice, and a
     * null field throws.
     */
    public void addField(final Field field) {
        this.fieldList.add(field.getId());
    }

    @XmlElement (name = "fields")
    public List<Integer> getFields() {
        return fieldList;
    }
}
