/*
 * Lets AspectJ around advice proceed with a save call. run takes the ProjectValueMgrImpl, the
 * AOProjectValue and the join point from state slots 0 to 2, calls save_aroundBody10, and returns
 * null.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectValueMgrImpl$AjcClosure11 extends AroundClosure {
  public ProjectValueMgrImpl$AjcClosure11(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectValue projectValue = (AOProjectValue) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectValueMgrImpl.save_aroundBody10((ProjectValueMgrImpl) state[0], projectValue, ajc$thisJoinPoint);
    return null;
  }
}
