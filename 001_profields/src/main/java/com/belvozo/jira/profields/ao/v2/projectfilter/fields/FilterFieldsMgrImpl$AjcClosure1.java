/*
 * Around closure for FilterFieldsMgrImpl.create with integer ids: run casts slot 0 to the
 * instance, 1 to 3 to the Integer arguments and 4 to the join point, then calls
 * create_aroundBody0.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter.fields;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterFieldsMgrImpl$AjcClosure1 extends AroundClosure {

  public FilterFieldsMgrImpl$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    return FilterFieldsMgrImpl.create_aroundBody0(
        (FilterFieldsMgrImpl) state[0],
        (Integer) state[1],
        (Integer) state[2],
        (Integer) state[3],
        (JoinPoint) state[4]);
  }
}
