/*
 * Lets AspectJ around advice proceed into delete_aroundBody10. The stored state must hold manager,
 * connection array and join point, and run returns null because the body has no result.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectionMgrImpl$AjcClosure11 extends AroundClosure {
    public ConnectionMgrImpl$AjcClosure11(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        ConnectionMgrImpl.delete_aroundBody10((ConnectionMgrImpl) state[0], (AOConnection[]) state[1], (JoinPoint) state[2]);
        return null;
    }
}
