/*
 * Lets AspectJ around advice resume the second seven-argument create call on ViewItemMgrImpl,
 * which it hands on to create_aroundBody2. The state slots must keep the order manager, layout,
 * position, name, parent id, field id, required flag, join point.
 */
package com.belvozo.jira.profields.ao.v2.viewitem;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ViewItemMgrImpl$AjcClosure3 extends AroundClosure
{
  public ViewItemMgrImpl$AjcClosure3(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    Object value = this.state[0];
    ViewItemMgrImpl manager = (ViewItemMgrImpl)value;
    value = this.state[1];
    AOLayout layout = (AOLayout)value;
    value = this.state[2];
    Integer position = (Integer)value;
    value = this.state[3];
    String name = (String)value;
    value = this.state[4];
    Integer parentId = (Integer)value;
    value = this.state[5];
    Integer fieldId = (Integer)value;
    value = this.state[6];
    // The required flag comes back as a boxed Object, so Conversions.booleanValue unboxes it
    // before the call.
    boolean required = Conversions.booleanValue(value);
    value = this.state[7];
    JoinPoint joinPoint = (JoinPoint)value;
    return ViewItemMgrImpl.create_aroundBody2(manager, layout, position, name, parentId, fieldId, required, joinPoint);
  }
}
