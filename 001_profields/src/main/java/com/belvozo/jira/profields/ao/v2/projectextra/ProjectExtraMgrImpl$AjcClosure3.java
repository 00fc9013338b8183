/*
 * AspectJ around closure for create: run reads the captured state array as manager, project ID,
 * creation date and join point, and returns what create_aroundBody2 returns.
 */
package com.belvozo.jira.profields.ao.v2.projectextra;

import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ProjectExtraMgrImpl$AjcClosure3 extends AroundClosure {
   public ProjectExtraMgrImpl$AjcClosure3(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ProjectExtraMgrImpl.create_aroundBody2((ProjectExtraMgrImpl)state[0], (Long)state[1], (Date)state[2], (JoinPoint)state[3]);
   }
}
