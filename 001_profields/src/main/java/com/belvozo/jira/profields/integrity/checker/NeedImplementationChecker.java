package com.belvozo.jira.profields.integrity.checker;

/**
 * Always adds a single "need.implementation" result when run.
 */
public class NeedImplementationChecker extends IntegrityChecker {
    @Override
    public void run() {
        // Reports that this check has no implementation.
        this.addCheck(this.getText("need.implementation"));
    }
}
