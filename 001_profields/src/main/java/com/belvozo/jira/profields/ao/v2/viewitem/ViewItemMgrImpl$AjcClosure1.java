/*
 * Lets AspectJ around advice resume a seven-argument create call on ViewItemMgrImpl. The
 * constructor stores the argument array as state, and run unpacks it by slot position and passes
 * it to create_aroundBody0.
 */
package com.belvozo.jira.profields.ao.v2.viewitem;

import com.belvozo.jira.profields.ao.v2.layout.AOLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ViewItemMgrImpl$AjcClosure1 extends AroundClosure
{
  public ViewItemMgrImpl$AjcClosure1(Object[] args)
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
    // Slot 6 holds the required flag boxed as an Object, and Conversions.booleanValue turns it
    // back into the primitive boolean that the body method takes.
    boolean required = Conversions.booleanValue(value);
    value = this.state[7];
    JoinPoint joinPoint = (JoinPoint)value;
    return ViewItemMgrImpl.create_aroundBody0(manager, layout, position, name, parentId, fieldId, required, joinPoint);
  }
}
