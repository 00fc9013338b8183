// Stand-in for Jira's EntityPropertyService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.entity.property;

import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.util.ErrorCollection;

import io.atlassian.fugue.Option;

public interface EntityPropertyService {

    /** The outcome of reading one entity property; the property is absent when none is stored. */
    class PropertyResult extends ServiceResultImpl {

        private final Option<EntityProperty> entityProperty;

        public PropertyResult(ErrorCollection errorCollection, EntityProperty entityProperty) {
            super(errorCollection);
            this.entityProperty = Option.option(entityProperty);
        }

        public Option<EntityProperty> getEntityProperty() {
            return entityProperty;
        }
    }
}
