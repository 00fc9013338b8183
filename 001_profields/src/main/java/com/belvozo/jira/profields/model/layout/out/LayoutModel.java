package com.belvozo.jira.profields.model.layout.out;

import com.belvozo.jira.profields.model.project.out.ProjectModel;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

/**
 * Represent a layout: its id, name, description, projects and the structure
 * of sections.
 */
public interface LayoutModel {

    /**
     * Implementations may return null values when no underlying layout is present.
     */
    Integer getId();

    String getName();

    String getDescription();

    List<ProjectModel> getProjects();

    /**
     * Sections form the layout's view tree; implementations may return an empty list instead of
     * null.
     */
    List<? extends SectionViewItem> getStructure();
}
