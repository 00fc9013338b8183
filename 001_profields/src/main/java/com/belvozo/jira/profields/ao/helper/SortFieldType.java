/*
 * Two sort field types, numbered from 1 in declaration order, whose translated names come from
 * I18n keys ending in that number.
 */
package com.belvozo.jira.profields.ao.helper;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.sal.api.message.I18nResolver;

@Deprecated
public enum SortFieldType {
    GLOBAL,
    BY_SCHEME;

    private static final String I18N_KEY = "profields.configuration.sorttype.";
    private I18nResolver i18nResolver;

    public Integer value() {
        return ordinal() + 1;
    }

    public String getTranslatedName() {
        return getI18nResolver().getText(I18N_KEY + value());
    }

    /**
     * The resolver is fetched on first use and cached in the shared constant.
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

    /**
     * Parses a 1-based id, so "2" gives BY_SCHEME. A non-number, null or out-of-range id falls
     * back to GLOBAL.
     */
    public static SortFieldType get(String id) {
        try {
            return SortFieldType.values()[Integer.parseInt(id) - 1];
        } catch (Exception ex) {
            return GLOBAL;
        }
    }
}
