/*
 * Maps a list item type to the facade that handles it: each constant pairs a ListItemType with a
 * facade interface. The static entry points find the constant from a type string, from an entity's
 * stored type, or from an item's runtime class, and then delegate to that facade. On null input or
 * a type that matches no constant, they return null instead of throwing. The facade is looked up
 * from the OSGi container on every call and is not cached.
 */
package com.belvozo.jira.profields.impl.listitem.type;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.listitem.AOListItem;
import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.unknown.UnknownListItem;
import com.belvozo.jira.profields.api.field.unknown.UnknownPriorityItem;
import com.belvozo.jira.profields.api.field.unknown.UnknownStatusItem;
import com.belvozo.jira.profields.impl.field.item.Item;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.list.TextItemFacade;
import com.belvozo.jira.profields.impl.listitem.type.priority.PriorityItemFacade;
import com.belvozo.jira.profields.impl.listitem.type.status.StatusItemFacade;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.out.ItemModel;
import com.belvozo.jira.profields.validation.Validator;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public enum ListItemFactory {

    PRIORITY(ListItemType.PRIORITY, PriorityItemFacade.class),
    STATUS(ListItemType.STATUS, StatusItemFacade.class),
    TEXT(ListItemType.TEXT, TextItemFacade.class);

    private static final Logger LOGGER = Logger.getLogger(ListItemFactory.class);
    private ListItemType type;
    private Class<? extends ListItemFacade> facadeClazz;

    ListItemFactory(ListItemType type, Class<? extends ListItemFacade> facadeClazz) {
        this.type = type;
        this.facadeClazz = facadeClazz;
    }

    /**
     * The null check returns early; getByType(null) would also give null, because
     * equalsIgnoreCase(null) is false.
     */
    public static ItemBuilder createBuilder(String type) {
        if (type == null) {
            return null;
        }
        ListItemFactory factory = getByType(type);
        return factory != null ? factory.createBuilderForType() : null;
    }

    public static ItemWrapper createWrapper(AOListItem entity) {
        if (entity == null) {
            return null;
        }
        // The constant comes from the type stored on the entity, not from the caller.
        ListItemFactory factory = getByType(entity.getListItemType());
        return factory != null ? factory.createWrapperForType(entity) : null;
    }

    public static ItemModel createModel(AOListItem entity, String expandOperation) {
        if (entity == null) {
            return null;
        }
        ListItemFactory factory = getByType(entity.getListItemType());
        return factory != null ? factory.getFacade().createModel(entity, expandOperation) : null;
    }

    public static ItemModel createModel(Item wrapper, String expandOperation) {
        if (wrapper == null) {
            return null;
        }
        // Unlike the entity overload, the type here is found from the class of the item.
        ListItemFactory factory = getListItemFactory(wrapper);
        return factory != null ? factory.getFacade().createModel(wrapper, expandOperation) : null;
    }

    /**
     * Checks run in order, so a wrapper reports its own type first. The unknown item classes map
     * to fixed types; for example, UnknownStatusItem gives STATUS. Any other class leaves type
     * null, and getByType then returns null.
     */
    private static ListItemFactory getListItemFactory(Item wrapper) {
        String type = null;
        if (wrapper instanceof ItemWrapper) {
            type = ((ItemWrapper) wrapper).getListItemType();
        } else if (wrapper instanceof UnknownListItem) {
            type = ListItemType.TEXT.getName();
        } else if (wrapper instanceof UnknownPriorityItem) {
            type = ListItemType.PRIORITY.getName();
        } else if (wrapper instanceof UnknownStatusItem) {
            type = ListItemType.STATUS.getName();
        }

        return getByType(type);
    }

    public static Validator getValidator(String type) {
        if (type == null) {
            return null;
        }
        ListItemFactory factory = getByType(type);
        return factory != null ? factory.getValidatorForType() : null;
    }

    /**
     * Compares each constant's type name ignoring case, so a name in any letter case selects the
     * same constant. The first match is returned, or null when nothing matches.
     */
    public static ListItemFactory getByType(String type) {
        Predicate<ListItemFactory> isEquals = listItemFactory -> listItemFactory.getNameOfType()
                .equalsIgnoreCase(type);
        Optional<ListItemFactory> search = Stream.of(values()).filter(isEquals).findFirst();

        return search.isPresent() ? search.get() : null;
    }


    public ItemBuilder createBuilderForType() {
        return getFacade().createBuilder();
    }

    public ItemWrapper createWrapperForType(AOListItem entity) {
        return getFacade().createWrapper(entity);
    }

    public Validator getValidatorForType() {
        return getFacade().getValidator();
    }

    public ListItemType getListItemType() {
        return type;
    }

    private String getNameOfType() {
        return type.getName();
    }

    /**
     * A fresh container lookup on each call, so every delegating method asks the container again.
     */
    private ListItemFacade getFacade() {
        return ComponentAccessor.getOSGiComponentInstanceOfType(this.facadeClazz);
    }

}
