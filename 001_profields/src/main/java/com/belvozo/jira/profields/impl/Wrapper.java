/*
 * Generic contract returning the wrapped Active Objects entity of type R.
 */
package com.belvozo.jira.profields.impl;

import net.java.ao.RawEntity;

public interface Wrapper<R extends RawEntity> {

    R getEntity();

}
