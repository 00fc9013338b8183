/*
 * Declares storage operations for project-to-layout links on top of AoBaseManager with Integer
 * keys. They create and save links, find them by project, by layout or by both, fill a caller's
 * list through a mapping function, and delete links by layout.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.layout.AOLayout;

import java.util.List;
import java.util.function.Function;

public interface ProjectLayoutMgr extends AoBaseManager<AOProjectLayout, Integer> {

    AOProjectLayout create(Long projectId, AOLayout aoLayout);

    void save(AOProjectLayout aoProjectLayout);

    AOProjectLayout get(Long projectId, AOLayout layout);

    AOProjectLayout[] getByProject(Long projectId);

    AOProjectLayout[] getByProjectWithStream(Long projectId);

    AOProjectLayout[] getByLayout(AOLayout layout);

    AOProjectLayout[] getByLayoutWithStream(AOLayout layout);

    <D> void fillByLayout(List<D> list, Integer layoutId, Function<AOProjectLayout, ? extends D> mapFunction);

    void delete(AOLayout layout);

}
