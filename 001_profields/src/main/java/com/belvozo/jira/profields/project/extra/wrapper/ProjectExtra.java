package com.belvozo.jira.profields.project.extra.wrapper;

import com.belvozo.jira.profields.ao.v2.projectextra.AOProjectExtra;
import com.belvozo.jira.profields.reindex.ReindexStatusType;

import java.util.Date;
import java.util.function.Function;

/**
 * Wrapper of projectExtra entity
 *
 */
public class ProjectExtra {

    /**
     * The entity may be null; every getter then returns null instead of throwing.
     */
    private AOProjectExtra entity;

    /**
     * Constructor
     * @param projectExtra
     */
    public ProjectExtra(AOProjectExtra projectExtra) {
        this.entity = projectExtra;
    }


    /**
     * Gets project id related with index info
     * @return
     */
    public Long getProjectId() {
        return getValueInEntity(AOProjectExtra::getProjectId);
    }

    /**
     * Gets creation date
     * @return Creation date
     */
    public Date getCreationDate() {
        return getValueInEntity(AOProjectExtra::getCreationDate);
    }

    /**
     * Gets index status info related with project.
     * @return
     */
    public ReindexStatusType getStatus() {
        String status = getValueInEntity(AOProjectExtra::getIndexStatus);
        // A null stored status maps to null without calling ReindexStatusType.get.
        return status == null ? null : ReindexStatusType.get(status);
    }

    /**
     * Gets last index start date register
     * @return Stat Date
     */
    public Date getLastIndexStart() {
        return getValueInEntity(AOProjectExtra::getLastIndexStart);
    }
    /**
     * Gets last index end date register
     * @return End Date
     */
    public Date getLastIndexEnd() {
        return getValueInEntity(AOProjectExtra::getLastIndexEnd);
    }


    private <T> T getValueInEntity(Function<AOProjectExtra, T> getter) {
        return getValueInEntity(getter, null);
    }

    /**
     * Falls back to the given default when there is no entity, otherwise uses whatever the getter
     * returns, null included.
     */
    private <T> T getValueInEntity(Function<AOProjectExtra, T> getter, T value) {
        return entity == null ? value : getter.apply(entity);
    }
}
