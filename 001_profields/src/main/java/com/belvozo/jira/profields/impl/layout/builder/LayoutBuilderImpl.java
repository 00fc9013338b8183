/*
 * Mutable in-memory draft of a layout: a name, a description and an ordered list of sections, set
 * through chained calls and checked on demand by a validator. The validator is fetched from the
 * OSGi container when the object is built.
 */
package com.belvozo.jira.profields.impl.layout.builder;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.validation.Validator;
import com.belvozo.jira.profields.validation.validate.layout.ValidatorLayout;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;

public class LayoutBuilderImpl implements LayoutBuilder {

    private String name;
    private String description;
    /**
     * Null when the container has no ValidatorLayout component; validate then does nothing.
     */
    private Validator validator;
    private List<SectionViewItem> structure = new ArrayList<>();

    public LayoutBuilderImpl() {
        // Looked up once per instance, so a validator registered later is not seen by this
        // builder.
        validator = ComponentAccessor.getOSGiComponentInstanceOfType(ValidatorLayout.class);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LayoutBuilder setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public LayoutBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public void validate() {
        // With no validator the draft passes without any check.
        if (validator != null) {
            validator.validate(this);
        }
    }

    @Override
    public List<SectionViewItem> getSections() {
        // Returns a copy, so callers who add to or remove from the result do not change the
        // builder.
        return new ArrayList<>(structure);
    }

    @Override
    public void setSections(List<? extends SectionViewItem> structure) {
        // Copies the input so later changes to the caller's list do not leak in; null and empty
        // both give a fresh empty list.
        this.structure = (structure == null || structure.isEmpty()) ? new ArrayList<>() : new ArrayList<>(structure);
    }

    @Override
    public LayoutBuilder addSection(SectionViewItem sectionItem) {
        // Duplicates and null are accepted; order of calls is the order of sections.
        structure.add(sectionItem);
        return this;
    }

    @Override
    public LayoutBuilder removeSection(SectionViewItem sectionItem) {
        // Removes only the first equal element; if none matches, nothing changes and no error is
        // raised.
        structure.remove(sectionItem);
        return this;
    }

    @Override
    public LayoutBuilder removeAllStructure() {
        structure.clear();
        return this;
    }

}
