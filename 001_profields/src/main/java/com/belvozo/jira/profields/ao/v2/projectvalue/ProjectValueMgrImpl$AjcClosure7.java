/*
 * Carries a createWithoutDeletingChildren call's arguments for AspectJ around advice. Slots 0 to 7
 * hold the target, project id, field id, display, lower display, value, parent id and join point,
 * which run casts and passes to createWithoutDeletingChildren_aroundBody6.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectValueMgrImpl$AjcClosure7 extends AroundClosure {
  public ProjectValueMgrImpl$AjcClosure7(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    Long projectId = (Long) state[1];
    Integer fieldId = (Integer) state[2];
    String display = (String) state[3];
    String lowerDisplay = (String) state[4];
    String value = (String) state[5];
    Integer parentId = (Integer) state[6];
    JoinPoint ajc$thisJoinPoint = (JoinPoint) state[7];
    return ProjectValueMgrImpl.createWithoutDeletingChildren_aroundBody6((ProjectValueMgrImpl) state[0], projectId, fieldId, display, lowerDisplay, value, parentId, ajc$thisJoinPoint);
  }
}
