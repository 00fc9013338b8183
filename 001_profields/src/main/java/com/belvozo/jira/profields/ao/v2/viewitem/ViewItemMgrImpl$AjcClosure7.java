/*
 * Lets AspectJ around advice resume the second save call. It reads the manager, the item and the
 * join point from slots 0 to 2, calls save_aroundBody6 and returns null because save is void.
 */
package com.belvozo.jira.profields.ao.v2.viewitem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewItemMgrImpl$AjcClosure7 extends AroundClosure
{
  public ViewItemMgrImpl$AjcClosure7(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    Object value = this.state[0];
    ViewItemMgrImpl manager = (ViewItemMgrImpl)value;
    value = this.state[1];
    AOViewItem item = (AOViewItem)value;
    value = this.state[2];
    JoinPoint joinPoint = (JoinPoint)value;
    ViewItemMgrImpl.save_aroundBody6(manager, item, joinPoint);
    return null;
  }
}
