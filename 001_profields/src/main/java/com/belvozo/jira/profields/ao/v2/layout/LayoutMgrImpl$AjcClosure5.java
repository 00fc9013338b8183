/*
 * AspectJ around closure whose run ignores its argument, passes the manager, layout and join point
 * held in state to LayoutMgrImpl.save_aroundBody4, then returns null.
 */
package com.belvozo.jira.profields.ao.v2.layout;

import org.aspectj.runtime.internal.AroundClosure;

public class LayoutMgrImpl$AjcClosure5 extends AroundClosure {

    public LayoutMgrImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        LayoutMgrImpl.save_aroundBody4((LayoutMgrImpl) state[0], (AOLayout) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
