/*
 * Lets AspectJ around advice proceed into save_aroundBody4. The stored state holds manager,
 * connection and join point, and run returns null for the void body.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectionMgrImpl$AjcClosure5 extends AroundClosure {
    public ConnectionMgrImpl$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        ConnectionMgrImpl.save_aroundBody4((ConnectionMgrImpl) state[0], (AOConnection) state[1], (JoinPoint) state[2]);
        return null;
    }
}
