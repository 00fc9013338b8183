/*
 * Presents a group for XML output, either by wrapping a Crowd Group or from a bare name. Each name
 * read goes to the wrapped group when one was given, otherwise to the stored name.
 */
package com.belvozo.jira.profields.model.group.out;

import com.atlassian.crowd.embedded.api.Group;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GroupModel implements Group {

    private Group group;
    private String name;

    public GroupModel(String name) {
        this.name = name;
    }

    public GroupModel(Group group) {
        this.group = group;
    }

    @Override
    @XmlElement
    public String getName() {
        return getValue(Group::getName, name);
    }

    /**
     * Returns the getter applied to the wrapped group, or the fallback value when no group was
     * wrapped.
     */
    private <T> T getValue(Function<Group, T> getter, T value) {
        return group == null ? value : getter.apply(group);
    }

    @Override
    public int compareTo(Group group) {
        // Case-sensitive String order on names, so "B" sorts before "a".
        return getName().compareTo(group.getName());
    }
}
