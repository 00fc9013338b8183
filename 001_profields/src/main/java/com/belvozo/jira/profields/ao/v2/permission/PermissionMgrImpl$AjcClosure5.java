/*
 * AspectJ around closure for save: run reads state as manager, permission and join point, calls
 * save_aroundBody4, and returns null because save returns nothing.
 */
package com.belvozo.jira.profields.ao.v2.permission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionMgrImpl$AjcClosure5 extends AroundClosure {
   public PermissionMgrImpl$AjcClosure5(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      PermissionMgrImpl.save_aroundBody4((PermissionMgrImpl)state[0], (AOPermission)state[1], (JoinPoint)state[2]);
      return null;
   }
}
