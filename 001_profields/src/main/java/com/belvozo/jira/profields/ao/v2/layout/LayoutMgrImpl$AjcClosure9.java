/*
 * AspectJ around closure whose run ignores its argument, passes the manager, layout array and join
 * point held in state to LayoutMgrImpl.delete_aroundBody8, then returns null.
 */
package com.belvozo.jira.profields.ao.v2.layout;

import org.aspectj.runtime.internal.AroundClosure;

public class LayoutMgrImpl$AjcClosure9 extends AroundClosure {

    public LayoutMgrImpl$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        LayoutMgrImpl.delete_aroundBody8((LayoutMgrImpl) state[0], (AOLayout[]) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
