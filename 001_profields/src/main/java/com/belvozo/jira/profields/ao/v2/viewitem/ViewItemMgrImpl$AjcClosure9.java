/*
 * Lets AspectJ around advice resume the first delete call. run unpacks the manager, the item array
 * and the join point from slots 0 to 2, calls delete_aroundBody8 and returns null.
 */
package com.belvozo.jira.profields.ao.v2.viewitem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewItemMgrImpl$AjcClosure9 extends AroundClosure
{
  public ViewItemMgrImpl$AjcClosure9(Object[] args)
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
    ViewItemMgrImpl.delete_aroundBody8(manager, items, joinPoint);
    return null;
  }
}
