/*
 * Contract for saving, reading and deleting a layout's tree of sections, columns, containers and
 * fields, for validating that tree, and for checking whether a field is required in a layout.
 */
package com.belvozo.jira.profields.viewitem;

import com.belvozo.jira.profields.impl.layout.wrapper.Layout;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.List;

public interface ViewItemService {

    void createStructure(Layout layout);

    List<SectionViewItem> getStructure(Layout layout);

    List<SectionViewItem> getStructureForModel(Layout layout);

    void deleteStructure(Layout layout);

    void validateStructure(List<? extends SectionViewItem> listSections);

    boolean validateFieldRequired(Layout layout, Integer fieldId);
}
