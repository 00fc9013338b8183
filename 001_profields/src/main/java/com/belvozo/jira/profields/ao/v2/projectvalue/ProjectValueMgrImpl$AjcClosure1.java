/*
 * Lets AspectJ around advice proceed with a create call. run unpacks the ProjectValueMgrImpl,
 * project id, Integer field id, display, lower display, value, parent id and join point from state
 * slots 0 to 7 into create_aroundBody0; display comes before value here.
 */
package com.belvozo.jira.profields.ao.v2.projectvalue;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectValueMgrImpl$AjcClosure1 extends AroundClosure {
  public ProjectValueMgrImpl$AjcClosure1(Object[] args) {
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
    return ProjectValueMgrImpl.create_aroundBody0((ProjectValueMgrImpl) state[0], projectId, fieldId, display, lowerDisplay, value, parentId, ajc$thisJoinPoint);
  }
}
