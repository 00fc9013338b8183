package com.belvozo.jira.profields.bulkchange.engine.monitoring;

/**
 * Da un estado del proceso
 */
public enum BulkStatusType {
    /**
     * Se acaba de implementar la interfaz y se exigio el proceso. Todavia no se conoce si
     * se esta o no procesando. Es mutuamente excluyente entre IN_PROGRESS y DONE
     */
    TO_DO,
    /**
     * El proceso ya arranco y proceso por lo menos un project. Es mutuamente excluyente entre
     * TO_DO y DONE
     */
    IN_PROGRESS,
    /**
     * La cola no se esta procesando y ya se proceso cada proyecto correspondiente,
     * este mal o bien. Es mutuamente excluyente entre TO_DO e IN_PROGRESS
     */
    DONE
}
