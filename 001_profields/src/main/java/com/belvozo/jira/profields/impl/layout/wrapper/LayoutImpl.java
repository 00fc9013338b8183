/*
 * Wraps an AOLayout. Id, name and description are read and written directly on the entity.
 * Sections live only in this object's own list, which starts empty and is neither loaded from nor
 * written to the entity here.
 */
package com.belvozo.jira.profields.impl.layout.wrapper;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.ArrayList;
import java.util.List;

public class LayoutImpl implements Layout {

    /**
     * Must be non-null: every id, name and description call dereferences it.
     */
    private AOLayout entity;

    /**
     * Independent of the entity, so sections set here are lost unless other code stores them.
     */
    private List<SectionViewItem> structure = new ArrayList<>();

    public LayoutImpl(AOLayout entity) {
        this.entity = entity;
    }

    @Override
    public Integer getId() {
        return entity.getID();
    }

    @Override
    public String getName() {
        return entity.getName();
    }

    @Override
    public void setName(String name) {
        // Only sets the value on the entity object; nothing here saves it.
        entity.setName(name);
    }

    @Override
    public String getDescription() {
        return entity.getDescription();
    }

    @Override
    public void setDescription(String description) {
        entity.setDescription(description);
    }

    @Override
    public List<? extends SectionViewItem> getSections() {
        // A copy, so edits to the result leave this layout unchanged.
        return new ArrayList<>(structure);
    }

    @Override
    public void setSections(List<? extends SectionViewItem> sections) {
        // Null or empty input resets to a fresh empty list; otherwise the caller's list is copied.
        this.structure = (sections == null || sections.isEmpty()) ? new ArrayList<>() : new ArrayList<>(sections);
    }

    @Override
    public void removeAllStructure() {
        structure.clear();
    }

    @Override
    public void addSection(SectionViewItem sectionItem) {
        structure.add(sectionItem);
    }

    @Override
    public void removeSection(SectionViewItem sectionItem) {
        // Removes the first equal element only; it does nothing if there is no match.
        structure.remove(sectionItem);
    }

    @Override
    public AOLayout getEntity() {
        return this.entity;
    }

}
