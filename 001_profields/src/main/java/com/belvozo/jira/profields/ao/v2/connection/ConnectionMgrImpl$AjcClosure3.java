/*
 * Lets AspectJ around advice proceed into create_aroundBody2, using the same state layout as the
 * other create closure: manager, type, three strings, join point. A wrong slot order fails with
 * ClassCastException.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import com.belvozo.jira.profields.api.connection.ConnectionType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectionMgrImpl$AjcClosure3 extends AroundClosure {
    public ConnectionMgrImpl$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        Object retVal = ConnectionMgrImpl.create_aroundBody2((ConnectionMgrImpl) state[0], (ConnectionType) state[1], (String) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return retVal;
    }
}
