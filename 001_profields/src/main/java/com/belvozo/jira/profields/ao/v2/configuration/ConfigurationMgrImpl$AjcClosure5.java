/*
 * AspectJ around-advice closure: run ignores its argument and passes the instance, two Strings and
 * the JoinPoint from state slots 0 to 3 to ConfigurationMgrImpl.create_aroundBody4, returning its
 * result.
 */
package com.belvozo.jira.profields.ao.v2.configuration;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfigurationMgrImpl$AjcClosure5 extends AroundClosure {
public ConfigurationMgrImpl$AjcClosure5(Object[] args) {
      super(args);
    }
    
    public Object run(Object[] args) {
      Object[] state = this.state;
      return ConfigurationMgrImpl.create_aroundBody4((ConfigurationMgrImpl) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
