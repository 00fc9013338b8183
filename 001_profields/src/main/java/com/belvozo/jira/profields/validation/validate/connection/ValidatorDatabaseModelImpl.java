/*
 * Checks a target's database settings: the connection string with one rule and the database type
 * with a null rule, adding to a message list the caller supplies.
 */
package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.validation.AbstractValidator;
import com.belvozo.jira.profields.validation.rule.DatabaseConnectionStringRule;
import com.belvozo.jira.profields.validation.rule.DatabaseTypeNullRule;

import java.util.List;

public class ValidatorDatabaseModelImpl extends AbstractValidator<TargetDatabaseModel> implements ValidatorDatabaseModel {

    private DatabaseConnectionStringRule databaseConnectionStringRule;
    private DatabaseTypeNullRule dataBaseTypeNullRule;

    /**
     * Protected, so instances come from this package or from subclasses.
     */
    protected ValidatorDatabaseModelImpl(
            DatabaseConnectionStringRule databaseConnectionStringRule,
            DatabaseTypeNullRule dataBaseTypeNullRule
    ) {
        this.databaseConnectionStringRule = databaseConnectionStringRule;
        this.dataBaseTypeNullRule = dataBaseTypeNullRule;
    }

    @Override
    public List<String> executeRules(TargetDatabaseModel targetDatabase, List<String> listMessages) {
        // Runs the connection string rule first, then the type rule, both on listMessages. The
        // database validator passes in its own list, so these messages land after the shared
        // connection ones.
        databaseConnectionStringRule.fillBreakRule(targetDatabase.getConnectionString(), listMessages);
        dataBaseTypeNullRule.fillBreakRule(targetDatabase.getDatabaseType(), listMessages);
        return listMessages;
    }
}
