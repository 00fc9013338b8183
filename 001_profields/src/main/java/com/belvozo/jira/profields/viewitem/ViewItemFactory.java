/*
 * Builds layout elements from stored view items, one enum constant per kind, each with a numeric
 * level: 1 section, 2 column, 3 container, 4 field. Each constant has two builders: create makes
 * the wrapper object and createModel makes the output model. Both take the entity's name or field
 * as input. Field lookups go through a field service that is fetched on first use and kept in a
 * static field shared by all constants, so every constant uses the same instance.
 */
package com.belvozo.jira.profields.viewitem;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.viewitem.AOViewItem;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.layout.viewitem.ColumnItem;
import com.belvozo.jira.profields.api.layout.viewitem.ContainerItem;
import com.belvozo.jira.profields.api.layout.viewitem.FieldItem;
import com.belvozo.jira.profields.api.layout.viewitem.SectionItem;
import com.belvozo.jira.profields.impl.field.wrapper.Field;
import com.belvozo.jira.profields.model.layout.out.viewitem.ColumnItemModel;
import com.belvozo.jira.profields.model.layout.out.viewitem.FieldItemModel;
import com.belvozo.jira.profields.model.layout.out.viewitem.SectionItemModel;
import com.belvozo.jira.profields.viewitem.item.ColumnViewItem;
import com.belvozo.jira.profields.viewitem.item.ContainerViewItem;
import com.belvozo.jira.profields.viewitem.item.FieldViewItem;
import com.belvozo.jira.profields.viewitem.item.SectionViewItem;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public enum ViewItemFactory {

    SECTION (1) {

        @Override
        public SectionViewItem create(AOViewItem entity) {
            return new SectionItem(entity.getName());
        }

        @Override
        public SectionViewItem createModel(AOViewItem entity) {
            return new SectionItemModel(entity.getName());
        }
    },
    COLUMN (2) {
        @Override
        public ColumnViewItem create(AOViewItem entity) {
            return new ColumnItem();
        }

        @Override
        public ColumnViewItem createModel(AOViewItem entity) {
            return new ColumnItemModel();
        }

    },
    CONTAINER (3) {
        @Override
        public ContainerViewItem create(AOViewItem entity) {
            return new ContainerItem(entity.getName());
        }

        @Override
        public ContainerViewItem createModel(AOViewItem entity) {
            return new ContainerViewItem(entity.getName());
        }

    },
    FIELD (4) {
        @Override
        public FieldViewItem create(AOViewItem entity) {
            // A stored null required flag is read as false.
            boolean required =  entity.getRequired() == null ? false : entity.getRequired();
            Field field = getFieldById(entity.getFieldId());
            // This path does not check the lookup result, so a field that is not found reaches
            // FieldItem as null.
            return new FieldItem(field,required);
        }

        @Override
        public FieldViewItem createModel(AOViewItem entity) {
            boolean required =  entity.getRequired() == null ? false : entity.getRequired();
            Field field = getFieldById(entity.getFieldId());
            if (field ==  null) {
                throw new IllegalArgumentException("Field with id " + entity.getFieldId() + " not found");
            }
            return new FieldItemModel(field,required);
        }

    };

    /**
     * Numeric kind code that getLevel(int) matches against; each constant has a different value.
     */
    private int level;
    /**
     * Static, so one cached instance is shared by all four constants.
     */
    private static FieldService fieldService;

    ViewItemFactory(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Scans the constants in order and returns the first whose level matches. For example, 3 gives
     * CONTAINER, while an unknown level such as 0 or 5 gives null rather than an exception.
     */
    public static ViewItemFactory getLevel(int level) {
        Predicate<ViewItemFactory> isEquals = viewItemLevel -> viewItemLevel.getLevel() == level;
        Optional<ViewItemFactory> search = Stream.of(ViewItemFactory.values()).filter(isEquals).findFirst();
        return search.isPresent() ? search.get() : null ;
    }

    /**
     * The generic return type lets each constant return its own ViewItem subtype. The caller's
     * target type fixes D, and the cast to it is unchecked.
     */
    public abstract <D extends ViewItem> D create(AOViewItem entity);

    public abstract <D extends ViewItem> D createModel(AOViewItem entity);

    /**
     * Casts the service result to the wrapper Field type; a null result passes through the cast as
     * null.
     */
    private static Field getFieldById(Integer id) {
        return (Field) getFieldService().get(id);
    }

    /**
     * Fetches the OSGi component on first use and caches it. If the fetch returns null, the next
     * call tries again.
     */
    private static FieldService getFieldService() {
        fieldService = fieldService != null ? fieldService :
                ComponentAccessor.getOSGiComponentInstanceOfType(FieldService.class) ;
        return fieldService;
    }
}
