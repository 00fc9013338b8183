/*
 * AspectJ around-advice closure: run ignores its argument, passes the instance, AOConfiguration
 * array and JoinPoint from state slots 0 to 2 to ConfigurationMgrImpl.delete_aroundBody14, and
 * returns null.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfigurationMgrImpl$AjcClosure15 extends AroundClosure {
public ConfigurationMgrImpl$AjcClosure15(Object[] args) {
      super(args);
    }
    
    public Object run(Object[] args) {
      Object[] state = this.state;
      ConfigurationMgrImpl.delete_aroundBody14((ConfigurationMgrImpl) state[0], (AOConfiguration[]) state[1], (JoinPoint) state[2]);
      return null;
    }
}
