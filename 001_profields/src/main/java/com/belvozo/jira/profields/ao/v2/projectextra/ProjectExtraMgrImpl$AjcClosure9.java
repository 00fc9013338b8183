/*
 * AspectJ around closure for delete: run reads state as manager, project extra array and join
 * point, calls delete_aroundBody8, and returns null because delete returns nothing.
 */
package com.belvozo.jira.profields.ao.v2.projectextra;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectExtraMgrImpl$AjcClosure9 extends AroundClosure {
   public ProjectExtraMgrImpl$AjcClosure9(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ProjectExtraMgrImpl.delete_aroundBody8((ProjectExtraMgrImpl)state[0], (AOProjectExtra[])state[1], (JoinPoint)state[2]);
      return null;
   }
}
