/*
 * AspectJ around-advice closure: run ignores its argument, passes the instance, AOConfiguration
 * and JoinPoint from state slots 0 to 2 to ConfigurationMgrImpl.save_aroundBody10, and returns
 * null.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfigurationMgrImpl$AjcClosure11 extends AroundClosure {
public ConfigurationMgrImpl$AjcClosure11(Object[] args) {
      super(args);
    }
    
    public Object run(Object[] args) {
      Object[] state = this.state;
      ConfigurationMgrImpl.save_aroundBody10((ConfigurationMgrImpl) state[0], (AOConfiguration) state[1], (JoinPoint) state[2]);
      return null;
    }
}
