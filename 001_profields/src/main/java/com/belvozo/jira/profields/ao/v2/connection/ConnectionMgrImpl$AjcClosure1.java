/*
 * Lets AspectJ around advice proceed into ConnectionMgrImpl's create_aroundBody0. run ignores its
 * argument and reads the state stored at construction: manager, type, name, description, config,
 * join point.
 */
package com.belvozo.jira.profields.ao.v2.connection;

import com.belvozo.jira.profields.api.connection.ConnectionType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectionMgrImpl$AjcClosure1 extends AroundClosure {
    public ConnectionMgrImpl$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] _state) {
        Object[] state = this.state;
        Object retVal = ConnectionMgrImpl.create_aroundBody0((ConnectionMgrImpl) state[0], (ConnectionType) state[1], (String) state[2], (String) state[3], (String) state[4], (JoinPoint) state[5]);
        return retVal;
    }
}
