/*
 * AspectJ around-advice closure: run ignores its argument and passes the instance, String and
 * JoinPoint stored in state slots 0 to 2 to ConfigurationMgrImpl.create_aroundBody0, returning its
 * result.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfigurationMgrImpl$AjcClosure1 extends AroundClosure {
public ConfigurationMgrImpl$AjcClosure1(Object[] args) {
      super(args);
    }
    
    public Object run(Object[] args) {
      Object[] state = this.state;
      return ConfigurationMgrImpl.create_aroundBody0((ConfigurationMgrImpl) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
