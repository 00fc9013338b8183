/*
 * Copies a ListItemInputModel into either a new item's builder or an existing item wrapper. Each
 * of the two static entry points first sets the fields shared by every item kind. It then finds
 * the enum constant whose ListItemType matches the target's reported type string and lets that
 * constant set its kind-specific field: a status type, a priority type, or plain text. When no
 * constant matches, only the shared fields are written. Each constant casts the target to its own
 * concrete class, so the type string a builder or wrapper reports must agree with its real class
 * or a ClassCastException follows.
 */
package com.belvozo.jira.profields.rest.api.v2.listitem;

import com.belvozo.jira.profields.ao.v2.listitem.ListItemType;
import com.belvozo.jira.profields.api.field.item.priority.PriorityItemType;
import com.belvozo.jira.profields.api.field.item.status.StatusItemType;
import com.belvozo.jira.profields.impl.listitem.builder.AbstractItemBuilder;
import com.belvozo.jira.profields.impl.listitem.builder.ItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItem;
import com.belvozo.jira.profields.impl.listitem.type.list.ListItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.priority.PriorityItem;
import com.belvozo.jira.profields.impl.listitem.type.priority.PriorityItemBuilder;
import com.belvozo.jira.profields.impl.listitem.type.status.StatusItem;
import com.belvozo.jira.profields.impl.listitem.type.status.StatusItemBuilder;
import com.belvozo.jira.profields.impl.listitem.wrapper.ItemWrapper;
import com.belvozo.jira.profields.model.listitem.in.ListItemInputModel;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Each constant pairs one ListItemType with its own fillToBuilder and fillToWrapper bodies; lookup
 * goes through that ListItemType, not through the constant's own name.
 */
public enum ParameterListItemFactory {

    STATUS(ListItemType.STATUS) {
        @Override
        protected void fillToBuilder(ItemBuilder itemBuilder, ListItemInputModel listItemInputModel) {
            StatusItemBuilder statusItemBuilder = (StatusItemBuilder) itemBuilder;
            // Here the input's type string is read as a StatusItemType name; under PRIORITY the
            // same input field is read as a PriorityItemType name instead.
            statusItemBuilder.type(StatusItemType.getByName(listItemInputModel.getType()));
        }

        @Override
        protected void fillToWrapper(ItemWrapper wrapper, ListItemInputModel listItemInputModel) {
            StatusItem statusItem = (StatusItem) wrapper;
            statusItem.setType(StatusItemType.getByName(listItemInputModel.getType()));
        }
    },
    PRIORITY(ListItemType.PRIORITY) {
        @Override
        protected void fillToBuilder(ItemBuilder itemBuilder, ListItemInputModel listItemInputModel) {
            PriorityItemBuilder priorityItemBuilder = (PriorityItemBuilder) itemBuilder;
            priorityItemBuilder.type(PriorityItemType.getByName(listItemInputModel.getType()));
        }

        @Override
        protected void fillToWrapper(ItemWrapper wrapper, ListItemInputModel listItemInputModel) {
            PriorityItem priorityItem = (PriorityItem) wrapper;
            priorityItem.setType(PriorityItemType.getByName(listItemInputModel.getType()));
        }
    },
    TEXT(ListItemType.TEXT) {
        @Override
        protected void fillToBuilder(ItemBuilder itemBuilder, ListItemInputModel listItemInputModel) {
            // TEXT items have no sub-type, so only the text is copied and the input's type string
            // is ignored.
            ListItemBuilder textItemBuilder = (ListItemBuilder) itemBuilder;
            textItemBuilder.text(listItemInputModel.getText());
        }

        @Override
        protected void fillToWrapper(ItemWrapper wrapper, ListItemInputModel listItemInputModel) {
            ListItem textItem = (ListItem) wrapper;
            textItem.setText(listItemInputModel.getText());
        }
    };

    /**
     * Set once by the constructor; getByType matches incoming type strings against it.
     */
    private ListItemType listItemType;

    ParameterListItemFactory(ListItemType listItemType) {
        this.listItemType = listItemType;
    }

    private ListItemType getListItemType() {
        return this.listItemType;
    }

    /**
     * Exact, case-sensitive comparison against the ListItemType's name; a null argument gives
     * false because String.equals(null) is false.
     */
    public boolean isEquals(String type) {
        return this.listItemType.getName().equals(type);
    }

    /**
     * Linear scan over the three constants where the first match wins. No match returns null
     * rather than an empty Optional, so both callers null-check before dispatching.
     */
    private static ParameterListItemFactory getByType(String type) {
        Predicate<ParameterListItemFactory> isEquals =
                factory -> factory.getListItemType().isEquals(type);

        Optional<ParameterListItemFactory> search = Stream.of(values())
                .filter(isEquals).findFirst();

        return search.isPresent() ? search.get() : null;
    }

    /**
     * Fill parameters into builder specific
     * @param itemBuilder {@link ItemBuilder}
     * @param listItemInputModel {@link ListItemInputModel}
     */
    public static void fillToBuilderByType(ItemBuilder itemBuilder,
                                              ListItemInputModel listItemInputModel) {

        // The cast means only builders extending AbstractItemBuilder are accepted; any other
        // ItemBuilder throws ClassCastException before a field is set. The input's value becomes
        // the customId and its parentValue the parentCustomId.
        AbstractItemBuilder.class.cast(itemBuilder).setFieldId(listItemInputModel.getFieldId());
        itemBuilder.customId(listItemInputModel.getValue());
        itemBuilder.parentFieldId(listItemInputModel.getParentFieldId());
        itemBuilder.parentCustomId(listItemInputModel.getParentValue());

        // A null order leaves the builder's position as it already was.
        Integer order = listItemInputModel.getOrder();
        if (order != null) {
            itemBuilder.position(order);
        }

        // Dispatch is keyed on the builder's own type, not on the input, so the input's type
        // string can only pick a sub-type within the kind the builder already has.
        ParameterListItemFactory type = getByType(itemBuilder.getListItemType());
        if(type != null) {
            type.fillToBuilder(itemBuilder, listItemInputModel);
        }
    }

    /**
     * Fill parameters into wrapper specific
     * @param wrapper {@link ItemWrapper}
     * @param listItemInputModel {@link ListItemInputModel}
     */
    public static void fillToWrapperByType(ItemWrapper wrapper, ListItemInputModel listItemInputModel) {
        // Unlike the builder path, fieldId and parentFieldId are not set here, so an existing
        // wrapper keeps its field binding and only its custom ids and position change.
        wrapper.setCustomId(listItemInputModel.getValue());
        wrapper.setParentCustomId(listItemInputModel.getParentValue());

        Integer order = listItemInputModel.getOrder();
        if (order != null) {
            wrapper.setPosition(order);
        }

        // Same lookup as the builder path; an unmatched type string yields null and the wrapper
        // gets only the shared updates.
        ParameterListItemFactory type = getByType(wrapper.getListItemType());
        if(type != null) {
            type.fillToWrapper(wrapper, listItemInputModel);
        }
    }

    /**
     * Fill parameters specific in {@link ItemBuilder} from {@link ListItemInputModel}
     * @param itemBuilder {@link ItemBuilder}
     * @param listItemInputModel {@link ListItemInputModel}
     */
    protected abstract void fillToBuilder(ItemBuilder itemBuilder, ListItemInputModel listItemInputModel);

    /**
     * Fill parameters specific in {@link ItemWrapper} from {@link ListItemInputModel}
     * @param wrapper {@link ItemWrapper}
     * @param listItemInputModel {@link ListItemInputModel}
     */
    protected abstract void fillToWrapper(ItemWrapper wrapper, ListItemInputModel listItemInputModel);

}
