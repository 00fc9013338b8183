/*
 * Two fixed sort types, GLOBAL with id 1 and BY_SCHEME with id 2. Each exposes its id and a
 * translated name for XML binding.
 */
package com.belvozo.jira.profields.ao.helper;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.sal.api.message.I18nResolver;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

@Deprecated
public class SortType {
    private static final String ID_KEY = "id";
    private static final String NAME_KEY = "name";
    private static final Integer GLOBAL_TYPE = 1;
    private static final Integer BY_SCHEME_TYPE = 2;
    private static final String I18N_KEY = "profields.configuration.sorttype.";

    public static final SortType GLOBAL = new SortType(GLOBAL_TYPE);
    public static final SortType BY_SCHEME = new SortType(BY_SCHEME_TYPE);

    private I18nResolver i18nResolver;
    private Integer typeId;

    private SortType(Integer typeId) {
        this.typeId = typeId;
    }

    /**
     * The resolver is looked up on first use and cached on the shared instance. setI18nResolver
     * lets a caller supply one beforehand.
     */
    private I18nResolver getI18nResolver() {
        if (i18nResolver == null) {
            i18nResolver = ComponentAccessor.getOSGiComponentInstanceOfType(I18nResolver.class);
        }
        return i18nResolver;
    }

    protected void setI18nResolver(I18nResolver i18nResolver) {
        this.i18nResolver = i18nResolver;
    }

    @XmlElement(name = ID_KEY)
    public Integer getId() {
        return typeId;
    }

    /**
     * The I18n key is the prefix followed by the id, so BY_SCHEME reads the prefix followed by 2.
     */
    @XmlElement(name = NAME_KEY)
    public String getName() {
        return getI18nResolver().getText(I18N_KEY + getId());
    }

    /**
     * Only id 2 gives BY_SCHEME. Any other id gives GLOBAL, and a null id throws
     * NullPointerException.
     */
    public static SortType get(Integer typeId) {
        if (typeId.equals(BY_SCHEME_TYPE)) {
            return BY_SCHEME;
        }
        return GLOBAL;
    }

    /**
     * Builds a new list on each call, with GLOBAL first, so callers may change it.
     */
    public static List<SortType> all() {
        List<SortType> sortTypeList = new ArrayList<>();

        sortTypeList.add(GLOBAL);
        sortTypeList.add(BY_SCHEME);

        return sortTypeList;
    }
}
