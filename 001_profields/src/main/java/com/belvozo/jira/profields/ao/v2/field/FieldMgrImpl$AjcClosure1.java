/*
 * Lets AspectJ around advice proceed into FieldMgrImpl's create_aroundBody0. State: manager, three
 * strings, Long, string, join point; the type arrives as a String.
 */
package com.belvozo.jira.profields.ao.v2.field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FieldMgrImpl$AjcClosure1 extends AroundClosure {
    public FieldMgrImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        Object retVal = FieldMgrImpl.create_aroundBody0((FieldMgrImpl) state[0], (String) state[1], (String) state[2], (String) state[3], (Long) state[4], (String) state[5], (JoinPoint) state[6]);
        return retVal;
    }
}
