/*
 * Declares storage operations for per-project field values on top of AoBaseManager with Integer
 * keys. They create and save rows, return arrays matched by project, field, custom id, parent or
 * value, and fill a caller's list by mapping each matched row through a function.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import com.belvozo.jira.profields.ao.v2.AoBaseManager;
import com.belvozo.jira.profields.ao.v2.field.AOField;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public interface ProjectValueMgr extends AoBaseManager<AOProjectValue, Integer> {

    AOProjectValue create(Long projectId, AOField field, String value, String display, String parentValue);

    void save(AOProjectValue projectValue);

    AOProjectValue[] getByProject(Long projectId);

    AOProjectValue[] getByProjectWithStream(Long projectId);

    /**
     * These lookups take a custom id as a String, unlike the Integer field id used below.
     */
    AOProjectValue[] getByCustom(String customId);

    AOProjectValue[] getByCustomWithStream(String customId);

    AOProjectValue[] getByParentCustom(String customId);

    AOProjectValue[] getByParentCustomWithStream(String customId);

    AOProjectValue[] getByField(Integer fieldId);

    AOProjectValue[] getByFieldWithStream(Integer fieldId);

    /**
     * Matches on field id, parent value text and project id together, unlike the single-key
     * lookups above.
     */
    AOProjectValue[] getForParentField(Integer fieldId, String parentValue, Long projectId);

    AOProjectValue[] getByParentId(Integer projectValueId);

    AOProjectValue[] getByFieldAndProject(Integer fieldId, Long projectId);

    /**
     * Looks up rows by field id and one exact value. The fill variant that follows picks its
     * comparison through an OperationSQLType, while the InOperator variant takes an array of
     * values instead of one.
     */
    AOProjectValue[] getByFieldAndValue(Integer fieldId, String value);

    <D> void fillByFieldAndValue(List<D> list, Integer fieldId, String value, OperationSQLType operation, Function<AOProjectValue, ? extends D> mapFunction);

    <D> void fillByFieldAndValueInOperator(List<D> list, Integer fieldId, Object values[], Function<AOProjectValue, ? extends D> mapFunction);

    <D> void fillFieldValues(List<D> list, Long projectId, Function<AOProjectValue, D> mapFunction);

    /**
     * Passes a project's rows to the Consumer instead of returning an array or filling a list.
     */
    void iterateProjectValues(Long projectId, Consumer<AOProjectValue> c);

    <D> void fillByFieldWithDisplayOrder(List<D> list, Integer fieldId, Function<AOProjectValue, D> mapFunction);

    <D> void fillByFieldWithValueOrder(List<D> list, Integer fieldId, Function<AOProjectValue, D> mapFunction);
}
