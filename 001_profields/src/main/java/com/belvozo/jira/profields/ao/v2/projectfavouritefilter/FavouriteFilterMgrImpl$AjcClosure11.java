/*
 * AspectJ around closure for delete: run reads the captured state as manager, favourite filter
 * array and join point, calls delete_aroundBody10, and returns null because delete returns
 * nothing.
 */
package com.belvozo.jira.profields.ao.v2.projectfavouritefilter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FavouriteFilterMgrImpl$AjcClosure11 extends AroundClosure {
   public FavouriteFilterMgrImpl$AjcClosure11(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      FavouriteFilterMgrImpl.delete_aroundBody10((FavouriteFilterMgrImpl)state[0], (AOFavouriteFilter[])state[1], (JoinPoint)state[2]);
      return null;
   }
}
