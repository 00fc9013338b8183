/*
 * Common contract for migration steps, each run with shared exchange data.
 */
package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

public interface Steps {
    void run(ExchangeData exchangeData);
}
