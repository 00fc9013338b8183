/*
 * Manager for ProjectExtra rows with only the inherited base operations.
 */
package com.belvozo.jira.profields.ao.v1;

@Deprecated
public interface ProjectExtraMgr extends AoBaseManager<ProjectExtra> {
}
