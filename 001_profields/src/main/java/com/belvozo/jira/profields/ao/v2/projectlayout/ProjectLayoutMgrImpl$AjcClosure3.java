/*
 * Carries a create call's arguments for AspectJ around advice. The ProjectLayoutMgrImpl is in
 * state[0], the Long project id in state[1], the Integer layout id in state[2] and the join point
 * in state[3]; run hands them to create_aroundBody2.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectLayoutMgrImpl$AjcClosure3 extends AroundClosure {
  public ProjectLayoutMgrImpl$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    Long projectId = (Long) state[1];
    Integer layoutId = (Integer) state[2];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[3];
    return ProjectLayoutMgrImpl.create_aroundBody2((ProjectLayoutMgrImpl) state[0], projectId, layoutId, ajc$thisJoinPoint);
  }
}
