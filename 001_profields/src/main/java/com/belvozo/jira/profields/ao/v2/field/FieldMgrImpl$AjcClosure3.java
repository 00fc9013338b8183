/*
 * Lets AspectJ around advice proceed into create_aroundBody2 with the same seven-slot state as the
 * other create closure.
 */
package com.belvozo.jira.profields.ao.v2.field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FieldMgrImpl$AjcClosure3 extends AroundClosure {
    public FieldMgrImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        Object retVal = FieldMgrImpl.create_aroundBody2((FieldMgrImpl) state[0], (String) state[1], (String) state[2], (String) state[3], (Long) state[4], (String) state[5], (JoinPoint) state[6]);
        return retVal;
    }
}
