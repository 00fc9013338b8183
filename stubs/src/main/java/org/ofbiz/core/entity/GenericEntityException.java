// Stand-in for OfBiz's GenericEntityException (host API, not served by any registry): only the members this project calls.
package org.ofbiz.core.entity;

public class GenericEntityException extends Exception {

    public GenericEntityException(String message) {
        super(message);
    }
}
