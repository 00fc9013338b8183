/*
 * AspectJ around closure whose run ignores its argument and passes the manager, two strings and
 * join point held in state to LayoutMgrImpl.create_aroundBody2, returning its result.
 */
package com.belvozo.jira.profields.ao.v2.layout;

import org.aspectj.runtime.internal.AroundClosure;

public class LayoutMgrImpl$AjcClosure3 extends AroundClosure {

    public LayoutMgrImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        return LayoutMgrImpl.create_aroundBody2((LayoutMgrImpl) state[0], (java.lang.String) state[1], (java.lang.String) state[2], (org.aspectj.lang.JoinPoint) state[3]);
    }
}
