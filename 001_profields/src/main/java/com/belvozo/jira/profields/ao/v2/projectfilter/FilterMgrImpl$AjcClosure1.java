/*
 * Around closure for FilterMgrImpl.create: run unpacks the captured state array and calls
 * create_aroundBody0, the body that around advice proceeds into.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterMgrImpl$AjcClosure1 extends AroundClosure {

  public FilterMgrImpl$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    // Slot 0 is the target instance, 1 to 9 the create arguments in parameter order, and 10 the
    // join point.
    return FilterMgrImpl.create_aroundBody0(
        (FilterMgrImpl) state[0],
        (String) state[1],
        (String) state[2],
        (String) state[3],
        (String) state[4],
        (Boolean) state[5],
        (Boolean) state[6],
        (Boolean) state[7],
        (Integer) state[8],
        (Boolean) state[9],
        (JoinPoint) state[10]);
  }
}
