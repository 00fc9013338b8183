/*
 * Create-or-update, lookup, filtered listing and deletion of FieldProject rows, addressed by row
 * id, a key map, or project and field.
 */
package com.belvozo.jira.profields.ao.v1;

import java.util.List;
import java.util.Map;

@Deprecated
public interface FieldProjectManager {

    public FieldProject getOne(int id);


    public List<FieldProject> getAll(String orderBy);


    List<FieldProject> getBy(Map<String, Object> mapParams, String orderBy);


    public FieldProject save(Object obj, Map<String, Object> map);


    public void deleteBy(FieldProject[] entities);


    public void deleteValue(Long projectId, Integer fieldId);
}
