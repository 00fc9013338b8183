/*
 * AspectJ around closure for create: run reads the captured state array as manager, filter ID,
 * name, user key and join point, and returns what create_aroundBody0 returns.
 */
package com.belvozo.jira.profields.ao.v2.projectfavouritefilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavouriteFilterMgrImpl$AjcClosure1 extends AroundClosure {
   public FavouriteFilterMgrImpl$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return FavouriteFilterMgrImpl.create_aroundBody0((FavouriteFilterMgrImpl)state[0], (Integer)state[1], (String)state[2], (String)state[3], (JoinPoint)state[4]);
   }
}
