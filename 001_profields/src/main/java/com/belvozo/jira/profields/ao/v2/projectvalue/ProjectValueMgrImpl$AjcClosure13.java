/*
 * Lets AspectJ around advice proceed with a delete call. run takes the ProjectValueMgrImpl, the
 * AOProjectValue array and the join point from slots 0 to 2, calls delete_aroundBody12, and
 * returns null.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectValueMgrImpl$AjcClosure13 extends AroundClosure {
  public ProjectValueMgrImpl$AjcClosure13(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectValue[] objects = (AOProjectValue[]) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectValueMgrImpl.delete_aroundBody12((ProjectValueMgrImpl) state[0], objects, ajc$thisJoinPoint);
    return null;
  }
}
