/*
 * Carries a delete call's arguments for AspectJ around advice. The ProjectLayoutMgrImpl is in
 * state[0], the AOProjectLayout array in state[1] and the join point in state[2]; run passes them
 * to delete_aroundBody8 and returns null.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectLayoutMgrImpl$AjcClosure9 extends AroundClosure {
  public ProjectLayoutMgrImpl$AjcClosure9(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectLayout[] objects = (AOProjectLayout[]) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectLayoutMgrImpl.delete_aroundBody8((ProjectLayoutMgrImpl) state[0], objects, ajc$thisJoinPoint);
    return null;
  }
}
