/*
 * AspectJ around closure for delete: run reads state as manager, permission array and join point,
 * calls delete_aroundBody10, and returns null because delete returns nothing.
 */
package com.belvozo.jira.profields.ao.v2.permission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionMgrImpl$AjcClosure11 extends AroundClosure {
   public PermissionMgrImpl$AjcClosure11(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      PermissionMgrImpl.delete_aroundBody10((PermissionMgrImpl)state[0], (AOPermission[])state[1], (JoinPoint)state[2]);
      return null;
   }
}
