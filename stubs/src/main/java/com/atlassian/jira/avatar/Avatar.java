// Stand-in for Jira's Avatar (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.avatar;

import com.atlassian.jira.icon.IconType;

import java.util.Locale;

public interface Avatar {

    /** Kinds of avatar owners. */
    enum Type {
        PROJECT, USER, ISSUETYPE
    }

    /** Avatar sizes; the param is the name used in requests and templates. */
    enum Size {
        SMALL, NORMAL, MEDIUM, LARGE, XLARGE, XXLARGE, XXXLARGE,
        RETINA_XXLARGE, RETINA_XXXLARGE, RETINA_XXLARGE_3X, RETINA_XXXLARGE_3X;

        public String getParam() {
            // Lowercased name here; in Jira, SMALL's param is xsmall and NORMAL's is small.
            return name().toLowerCase(Locale.ENGLISH);
        }

        public static Size defaultSize() {
            return LARGE;
        }

        /** The size whose param or name matches, ignoring case; the default size otherwise. */
        public static Size getSizeFromParam(String param) {
            if (param != null) {
                for (Size size : values()) {
                    if (size.getParam().equalsIgnoreCase(param.trim())) {
                        return size;
                    }
                }
            }
            return defaultSize();
        }
    }

    Long getId();

    Type getAvatarType();

    IconType getIconType();

    String getFileName();

    String getContentType();

    String getOwner();

    boolean isSystemAvatar();
}
