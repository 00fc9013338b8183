/*
 * Lets AspectJ around advice resume a delete call. run reads the manager, the item array and the
 * join point from state slots 0 to 2, calls delete_aroundBody10 and returns null because the
 * method is void.
 */
package com.belvozo.jira.profields.ao.v2.viewitem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewItemMgrImpl$AjcClosure11 extends AroundClosure
{
  public ViewItemMgrImpl$AjcClosure11(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    Object value = this.state[0];
    ViewItemMgrImpl manager = (ViewItemMgrImpl)value;
    value = this.state[1];
    AOViewItem[] items = (AOViewItem[])value;
    value = this.state[2];
    JoinPoint joinPoint = (JoinPoint)value;
    ViewItemMgrImpl.delete_aroundBody10(manager, items, joinPoint);
    return null;
  }
}
