/*
 * Names the basic and advanced navigator modes for XML binding.
 */
package com.belvozo.jira.profields.ao.helper;

import javax.xml.bind.annotation.XmlRootElement;

@Deprecated
@XmlRootElement
public enum NavigatorMode {
    BASIC,
    ADVANCED;

    /**
     * Matching ignores case, and a null or unknown name gives null instead of an exception.
     */
    public static NavigatorMode byName(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (Exception ex) {
            return null;
        }
    }
}
