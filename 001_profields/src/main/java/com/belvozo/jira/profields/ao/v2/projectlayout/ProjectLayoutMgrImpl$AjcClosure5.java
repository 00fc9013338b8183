/*
 * Lets AspectJ around advice proceed with a save call. run takes the ProjectLayoutMgrImpl, the
 * AOProjectLayout and the join point from state slots 0 to 2, calls save_aroundBody4, and always
 * returns null.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectLayoutMgrImpl$AjcClosure5 extends AroundClosure {
  public ProjectLayoutMgrImpl$AjcClosure5(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectLayout aoProjectLayout = (AOProjectLayout) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectLayoutMgrImpl.save_aroundBody4((ProjectLayoutMgrImpl) state[0], aoProjectLayout, ajc$thisJoinPoint);
    return null;
  }
}
