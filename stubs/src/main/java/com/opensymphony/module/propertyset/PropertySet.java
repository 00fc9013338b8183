// Stand-in for OpenSymphony's PropertySet (not served with oscore): only the members this project calls.
package com.opensymphony.module.propertyset;

/** Persistent properties handed to workflow conditions, validators and functions. */
public interface PropertySet {
}
