/*
 * AspectJ around closure for save: run reads the captured state as manager, favourite filter and
 * join point, calls save_aroundBody4, and returns null because save returns nothing.
 */
package com.belvozo.jira.profields.ao.v2.projectfavouritefilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavouriteFilterMgrImpl$AjcClosure5 extends AroundClosure {
   public FavouriteFilterMgrImpl$AjcClosure5(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      FavouriteFilterMgrImpl.save_aroundBody4((FavouriteFilterMgrImpl)state[0], (AOFavouriteFilter)state[1], (JoinPoint)state[2]);
      return null;
   }
}
