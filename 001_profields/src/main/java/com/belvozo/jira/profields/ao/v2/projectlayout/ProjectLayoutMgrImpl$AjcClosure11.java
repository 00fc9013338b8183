/*
 * Lets AspectJ around advice proceed with a delete call. run takes the ProjectLayoutMgrImpl, the
 * AOProjectLayout array and the join point from state slots 0 to 2, calls delete_aroundBody10, and
 * always returns null.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectLayoutMgrImpl$AjcClosure11 extends AroundClosure {
  public ProjectLayoutMgrImpl$AjcClosure11(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectLayout[] objects = (AOProjectLayout[]) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectLayoutMgrImpl.delete_aroundBody10((ProjectLayoutMgrImpl) state[0], objects, ajc$thisJoinPoint);
    return null;
  }
}
