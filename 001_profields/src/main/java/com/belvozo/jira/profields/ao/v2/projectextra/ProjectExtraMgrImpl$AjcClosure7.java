/*
 * AspectJ around closure for save: run reads state as manager, project extra and join point, calls
 * save_aroundBody6, and returns null because save returns nothing.
 */
package com.belvozo.jira.profields.ao.v2.projectextra;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectExtraMgrImpl$AjcClosure7 extends AroundClosure {
   public ProjectExtraMgrImpl$AjcClosure7(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ProjectExtraMgrImpl.save_aroundBody6((ProjectExtraMgrImpl)state[0], (AOProjectExtra)state[1], (JoinPoint)state[2]);
      return null;
   }
}
