/*
 * Carries a delete call's arguments for AspectJ around advice. The ProjectValueMgrImpl is in
 * state[0], the AOProjectValue array in state[1] and the join point in state[2]; run passes them
 * to delete_aroundBody14 and returns null.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectValueMgrImpl$AjcClosure15 extends AroundClosure {
  public ProjectValueMgrImpl$AjcClosure15(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectValue[] objects = (AOProjectValue[]) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectValueMgrImpl.delete_aroundBody14((ProjectValueMgrImpl) state[0], objects, ajc$thisJoinPoint);
    return null;
  }
}
