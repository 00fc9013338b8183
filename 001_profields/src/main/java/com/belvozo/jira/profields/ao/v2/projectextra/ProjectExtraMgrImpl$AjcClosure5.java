/*
 * AspectJ around closure for save: run reads state as manager, project extra and join point, calls
 * save_aroundBody4, and returns null because save returns nothing.
 */
package com.belvozo.jira.profields.ao.v2.projectextra;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectExtraMgrImpl$AjcClosure5 extends AroundClosure {
   public ProjectExtraMgrImpl$AjcClosure5(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ProjectExtraMgrImpl.save_aroundBody4((ProjectExtraMgrImpl)state[0], (AOProjectExtra)state[1], (JoinPoint)state[2]);
      return null;
   }
}
