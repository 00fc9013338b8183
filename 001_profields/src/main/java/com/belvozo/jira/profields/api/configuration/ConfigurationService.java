/*
 * Declares paired getters and setters for global settings: two permission flags, a LocalDateTime
 * timestamp for analytics, and a default layout id held as a boxed Integer.
 */
package com.belvozo.jira.profields.api.configuration;

import java.time.LocalDateTime;

public interface ConfigurationService {

    boolean isPermissionForAll();

    void setPermissionForAll(boolean permissionForAll);

    boolean isPermissionForAnalytics();

    void setPermissionForAnalytics(boolean permission);

    LocalDateTime getLastTimeOfAnalytics();

    void setLastTimeOfAnalytics(LocalDateTime lastTime);

    Integer getDefaultLayout();

    void setDefaultLayout(Integer idDefaultLayout);

}
