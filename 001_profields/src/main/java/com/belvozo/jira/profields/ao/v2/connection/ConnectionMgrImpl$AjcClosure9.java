/*
 * Lets AspectJ around advice proceed into delete_aroundBody8. The constructor state must hold
 * manager, connection array and join point, and run returns null.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectionMgrImpl$AjcClosure9 extends AroundClosure {
    public ConnectionMgrImpl$AjcClosure9(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        ConnectionMgrImpl.delete_aroundBody8((ConnectionMgrImpl) state[0], (AOConnection[]) state[1], (JoinPoint) state[2]);
        return null;
    }
}
