/*
 * Carries a save call's arguments for AspectJ around advice. The ProjectLayoutMgrImpl is in
 * state[0], the AOProjectLayout in state[1] and the join point in state[2]; run passes them to
 * save_aroundBody6 and returns null.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectLayoutMgrImpl$AjcClosure7 extends AroundClosure {
  public ProjectLayoutMgrImpl$AjcClosure7(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    AOProjectLayout aoProjectLayout = (AOProjectLayout) state[1];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[2];
    ProjectLayoutMgrImpl.save_aroundBody6((ProjectLayoutMgrImpl) state[0], aoProjectLayout, ajc$thisJoinPoint);
    return null;
  }
}
