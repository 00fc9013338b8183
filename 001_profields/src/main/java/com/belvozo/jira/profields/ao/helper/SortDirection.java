/*
 * Ascending and descending sort orders for XML binding. byName matches case-insensitively and
 * returns null for a null or unknown name.
 */
package com.belvozo.jira.profields.ao.helper;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public enum SortDirection {
    ASC,
    DESC;

    public static SortDirection byName(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (Exception ex) {
            return null;
        }
    }
}
