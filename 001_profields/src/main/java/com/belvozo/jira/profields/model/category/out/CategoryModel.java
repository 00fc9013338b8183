/*
 * Adapts a Jira ProjectCategory for XML output, or acts as a plain bean when no category is given.
 * Each getter reads from the wrapped category when one is present and otherwise falls back to the
 * value stored by its setter, so the setters only show through when the constructor got null.
 */
package com.belvozo.jira.profields.model.category.out;

import com.atlassian.jira.project.ProjectCategory;

import java.util.function.Function;

import javax.xml.bind.annotation.XmlElement;

public class CategoryModel implements ProjectCategory {

    private ProjectCategory projectCategory;

    private String name;
    private String description;
    private Long id;

    public CategoryModel(ProjectCategory projectCategory) {
        this.projectCategory = projectCategory;
    }

    @Override
    @XmlElement(name="name")
    public String getName() {
        return getCategoryValue(ProjectCategory::getName, this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @XmlElement(name="description")
    public String getDescription() {
        return getCategoryValue(ProjectCategory::getDescription, this.description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    @XmlElement(name="id")
    public Long getId() {
        return getCategoryValue(ProjectCategory::getId, this.id);
    }

    public void setId(Long id) {
        this.id = id;
    }

    private <T> T getCategoryValue(Function<ProjectCategory, T> getter) {
        return getCategoryValue(getter, null);
    }

    /**
     * Picks the source. With a null category the fallback is returned as is; otherwise the getter
     * runs on the category. For example, a null category with name set to "A" gives "A".
     */
    private <T> T getCategoryValue(Function<ProjectCategory, T> getter, T value) {
        return (this.projectCategory == null) ? value : getter.apply(this.projectCategory);
    }
}
