/*
 * Manager for AOProjectExtra entities keyed by Integer: creates from project ID and creation date,
 * saves, finds by project ID, deletes in bulk.
 */
package com.belvozo.jira.profields.ao.v2.projectextra;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;

import java.util.Date;

public interface ProjectExtraMgr extends AoBaseManager<AOProjectExtra, Integer> {
    AOProjectExtra create(Long project, Date creationDate);

    void save(AOProjectExtra projectExtra);

    AOProjectExtra getByProjectId(Long id);

    void delete(AOProjectExtra... array);
}
