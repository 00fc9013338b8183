/*
 * Around closure for FilterMgrImpl.save: run casts the state slots to the instance, filter and
 * join point, calls save_aroundBody4, and returns null because save is void.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterMgrImpl$AjcClosure5 extends AroundClosure {

  public FilterMgrImpl$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    FilterMgrImpl.save_aroundBody4(
        (FilterMgrImpl) state[0], (AOFilter) state[1], (JoinPoint) state[2]);
    return null;
  }
}
