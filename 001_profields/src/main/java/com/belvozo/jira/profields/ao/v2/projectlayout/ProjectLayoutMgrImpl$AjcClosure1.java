/*
 * Lets AspectJ around advice proceed with a create call. run unpacks the ProjectLayoutMgrImpl, the
 * Long project id, the Integer layout id and the join point from state slots 0 to 3, and passes
 * them to create_aroundBody0.
 */
package com.belvozo.jira.profields.ao.v2.projectlayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectLayoutMgrImpl$AjcClosure1 extends AroundClosure {
  public ProjectLayoutMgrImpl$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    Long projectId = (Long) state[1];
    Integer layoutId = (Integer) state[2];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[3];
    return ProjectLayoutMgrImpl.create_aroundBody0((ProjectLayoutMgrImpl) state[0], projectId, layoutId, ajc$thisJoinPoint);
  }
}
