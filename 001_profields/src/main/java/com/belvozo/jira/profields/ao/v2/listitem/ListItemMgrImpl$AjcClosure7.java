/*
 * AspectJ around closure whose run ignores its argument, passes the manager, list item array and
 * join point held in state to ListItemMgrImpl.delete_aroundBody6, then returns null.
 */
package com.belvozo.jira.profields.ao.v2.listitem;

import org.aspectj.runtime.internal.AroundClosure;

public class ListItemMgrImpl$AjcClosure7 extends AroundClosure {

    public ListItemMgrImpl$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        ListItemMgrImpl.delete_aroundBody6((ListItemMgrImpl) state[0], (AOListItem[]) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
