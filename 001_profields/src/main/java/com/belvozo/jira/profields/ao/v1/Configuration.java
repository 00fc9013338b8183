/*
 * Key/value entity holding plugin settings; @Preload has ActiveObjects load its columns eagerly.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Preload;

@Deprecated
@Preload
public interface Configuration extends AoKeyValue {

}
