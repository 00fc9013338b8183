/*
 * Lets AspectJ around advice proceed into delete_aroundBody8. State: manager, field array, join
 * point; run returns null.
 */
package com.belvozo.jira.profields.ao.v2.field;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FieldMgrImpl$AjcClosure9 extends AroundClosure {
    public FieldMgrImpl$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        FieldMgrImpl.delete_aroundBody8((FieldMgrImpl) state[0], (AOField[]) state[1], (JoinPoint) state[2]);
        return null;
    }
}
