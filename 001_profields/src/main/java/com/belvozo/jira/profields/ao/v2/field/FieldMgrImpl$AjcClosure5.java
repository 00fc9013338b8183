/*
 * Lets AspectJ around advice proceed into save_aroundBody4. State: manager, field, join point; run
 * returns null.
 */
package com.belvozo.jira.profields.ao.v2.field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FieldMgrImpl$AjcClosure5 extends AroundClosure {
    public FieldMgrImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        FieldMgrImpl.save_aroundBody4((FieldMgrImpl) state[0], (AOField) state[1], (JoinPoint) state[2]);
        return null;
    }
}
