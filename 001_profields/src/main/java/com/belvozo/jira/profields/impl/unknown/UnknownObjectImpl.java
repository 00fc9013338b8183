/*
 * A base class that answers true to isUnknown; subclasses inherit that answer.
 */
package com.belvozo.jira.profields.impl.unknown;

public class UnknownObjectImpl implements UnknownObject {

    @Override
    public boolean isUnknown() {
        return true;
    }

}
