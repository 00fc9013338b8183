/*
 * AspectJ around closure for create: run reads the captured state array as manager, role type,
 * role actor and join point, and passes them to create_aroundBody2, returning its result.
 */
package com.belvozo.jira.profields.ao.v2.permission;

import com.belvozo.jira.profields.ao.v2.RoleType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionMgrImpl$AjcClosure3 extends AroundClosure {
   public PermissionMgrImpl$AjcClosure3(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return PermissionMgrImpl.create_aroundBody2((PermissionMgrImpl)state[0], (RoleType)state[1], (String)state[2], (JoinPoint)state[3]);
   }
}
