/*
 * Captures a snapshot of the bulk-change engine's progress as JSON: position, total, rate, status
 * and, when present, the result. All values are copied from a BulkMonitoring in the constructor,
 * so a new model is needed to see later progress. A null BulkMonitoring yields a model in which
 * every property is null.
 */
package com.belvozo.jira.profields.model.bulkchange;

import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkMonitoring;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkResult;
import com.belvozo.jira.profields.bulkchange.engine.monitoring.BulkStatusType;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JSON model of a BulkMonitoring. This class is used to determine the current
 *  state of processing of the engine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BulkMonitoringModel {


    /**
     * Index and total come straight from the monitoring object. This model computes nothing from
     * them, and rate is copied as given rather than derived from index and total.
     */
    private Integer index;
    private Integer total;
    private Double rate;
    private BulkStatusType status;
    private BulkResultModel result;


    public BulkMonitoringModel(BulkMonitoring bulkMonitoring) {
        complete(bulkMonitoring);
    }


    // ------------------------------------------ Getters/Setters ------------------------------------------

    @JsonProperty
    public Integer getIndex() {
        return index;
    }


    @JsonProperty
    public Integer getTotal() {
        return total;
    }

    @JsonProperty
    public Double getRate() {
        return rate;
    }


    @JsonProperty
    public BulkResultModel getResult() {
        return result;
    }



    @JsonProperty
    public BulkStatusType getStatus() {
        return status;
    }


    // ------------------------------------------ Privates ------------------------------------------

    private void complete(BulkMonitoring bulkMonitoring) {
        if (bulkMonitoring != null) {
            completeIndex(bulkMonitoring);
            completeTotal(bulkMonitoring);
            completeRate(bulkMonitoring);
            completeStatus(bulkMonitoring);
            completeResult(bulkMonitoring);
        }
    }

    private void completeIndex(BulkMonitoring bulkMonitoring) {
        this.index = bulkMonitoring.getIndex();
    }

    private void completeTotal(BulkMonitoring bulkMonitoring) {
        this.total = bulkMonitoring.getTotal();
    }

    private void completeRate(BulkMonitoring bulkMonitoring) {
        this.rate = bulkMonitoring.getRate();
    }

    private void completeStatus(BulkMonitoring bulkMonitoring) {
        this.status = bulkMonitoring.getStatus();
    }

    private void completeResult(BulkMonitoring bulkMonitoring) {
        BulkResult bulkResult = bulkMonitoring.getResult();
        // A null result stays null; otherwise it is wrapped as a BulkResultModel so that its
        // projects and errors serialize in the same JSON form.
        this.result = (bulkResult == null) ? null : new BulkResultModel(bulkResult);
    }


}
