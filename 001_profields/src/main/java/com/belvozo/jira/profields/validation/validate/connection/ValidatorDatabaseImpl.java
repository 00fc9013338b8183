/*
 * Validates a database connection by running the shared connection rules and then the database
 * model validator, with both writing into one message list.
 */
package com.belvozo.jira.profields.validation.validate.connection;

import com.belvozo.jira.profields.validation.rule.ConnectionTypeNullRule;
import com.belvozo.jira.profields.validation.rule.DescriptionLengthRule;
import com.belvozo.jira.profields.validation.rule.NameLengthRule;
import com.belvozo.jira.profields.validation.rule.NameRule;

import java.util.List;

public class ValidatorDatabaseImpl extends AbstractValidateConnection<TargetDatabase> implements ValidatorDatabase {

    private final ValidatorDatabaseModelImpl validatorDatabaseModel;

    public ValidatorDatabaseImpl(
            NameRule nameRule,
            NameLengthRule nameLengthRule,
            DescriptionLengthRule descriptionLengthRule,
            ConnectionTypeNullRule typeConnectionNullRule,
            ValidatorDatabaseModel validatorDatabaseModel
    ) {
        super(nameRule, nameLengthRule, descriptionLengthRule, typeConnectionNullRule);
        // The cast needs the ValidatorDatabaseModelImpl implementation; any other
        // ValidatorDatabaseModel fails here with a ClassCastException.
        this.validatorDatabaseModel = (ValidatorDatabaseModelImpl) validatorDatabaseModel;
    }

    @Override
    protected List<String> executeRules(TargetDatabase targetDatabase, List<String> listMessages) {
        listMessages = super.executeRules(targetDatabase, listMessages);
        // A TargetDatabase is also a TargetDatabaseModel, so it is passed straight through. The
        // returned list can be ignored because the model validator fills this same list in place.
        validatorDatabaseModel.executeRules(targetDatabase, listMessages);
        return listMessages;
    }
}
