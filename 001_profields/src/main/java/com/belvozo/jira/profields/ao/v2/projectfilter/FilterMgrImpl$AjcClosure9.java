/*
 * Around closure for FilterMgrImpl.delete: run casts the state slots to the instance, filter array
 * and join point, calls delete_aroundBody8, and returns null because delete is void.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterMgrImpl$AjcClosure9 extends AroundClosure {

  public FilterMgrImpl$AjcClosure9(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    FilterMgrImpl.delete_aroundBody8(
        (FilterMgrImpl) state[0], (AOFilter[]) state[1], (JoinPoint) state[2]);
    return null;
  }
}
