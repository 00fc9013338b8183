/*
 * Group role actor for XML output, typed GROUP, wrapping a group that is either given directly or
 * looked up by name through Jira's group manager; getName exposes that group's name.
 */
package com.belvozo.jira.profields.model.roleactor.out;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.RoleType;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class RoleGroupModel extends AbstractRoleActorModel {
    private Group group;

    //region constructors/creators

    public RoleGroupModel(Group group) {
        this();
        this.group = group;
    }

    public RoleGroupModel(String name) {
        this();
        // When the lookup yields null, group stays null and getName returns null instead of
        // failing.
        group = ComponentAccessor.getGroupManager().getGroup(name);
    }

    public RoleGroupModel() {
        super(RoleType.GROUP);
    }
    //endregion

    //region getter/setter
    @XmlElement(name = "name")
    public String getName() {
        return getGroup() == null ? null : getGroup().getName();
    }

    public Group getGroup() {
        return group;
    }
    //endregion
}
