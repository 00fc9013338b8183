/*
 * Interface for a layout builder whose setters and section mutators return this package's
 * LayoutBuilder so calls can be chained, and which also serves as a TargetLayout, the type the
 * layout validation code takes.
 */
package com.belvozo.jira.profields.impl.layout.builder;

import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.validation.validate.layout.TargetLayout;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public interface LayoutBuilder extends Builder, com.belvozo.jira.profields.api.layout.LayoutBuilder, TargetLayout {

    @Override
    String getName();

    @Override
    LayoutBuilder setName(String name);

    @Override
    String getDescription();

    @Override
    LayoutBuilder setDescription(String description);

    @Override
    List<SectionViewItem> getSections();

    /**
     * Unlike the other mutators this returns void, so it ends a call chain. It accepts a list of
     * any SectionViewItem subtype.
     */
    @Override
    void setSections(List<? extends SectionViewItem> sections);

    @Override
    LayoutBuilder removeAllStructure();

    @Override
    LayoutBuilder addSection(SectionViewItem sectionItem);

    @Override
    LayoutBuilder removeSection(SectionViewItem sectionItem);

}
