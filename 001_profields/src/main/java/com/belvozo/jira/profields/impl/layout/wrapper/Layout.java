/*
 * Interface for a layout that wraps a stored AOLayout entity and also serves as a TargetLayout for
 * validation. Unlike the builder, its mutators return void and cannot be chained.
 */
package com.belvozo.jira.profields.impl.layout.wrapper;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;
import com.belvozo.jira.profields.impl.Wrapper;
import com.belvozo.jira.profields.validation.validate.layout.TargetLayout;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public interface Layout extends Wrapper<AOLayout>, com.belvozo.jira.profields.api.layout.Layout, TargetLayout {

    @Override
    Integer getId();

    @Override
    String getName();

    @Override
    void setName(String name);

    @Override
    String getDescription();

    @Override
    void setDescription(String description);

    /**
     * The wildcard return type lets callers read sections but not add to the returned list.
     */
    @Override
    List<? extends SectionViewItem> getSections();

    @Override
    void setSections(List<? extends SectionViewItem> structure);

    @Override
    void removeAllStructure();

    @Override
    void addSection(SectionViewItem sectionItem);

    @Override
    void removeSection(SectionViewItem sectionItem);

}
