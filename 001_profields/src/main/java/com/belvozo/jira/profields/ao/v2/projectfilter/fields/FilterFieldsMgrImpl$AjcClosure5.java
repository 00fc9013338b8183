/*
 * Around closure for the varargs FilterFieldsMgrImpl.delete: run casts the state to the instance,
 * row array and join point, calls delete_aroundBody4, and returns null because delete is void.
 */
package com.belvozo.jira.profields.ao.v2.projectfilter.fields;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterFieldsMgrImpl$AjcClosure5 extends AroundClosure {

  public FilterFieldsMgrImpl$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    FilterFieldsMgrImpl.delete_aroundBody4(
        (FilterFieldsMgrImpl) state[0], (AOFilterField[]) state[1], (JoinPoint) state[2]);
    return null;
  }
}
