/*
 * Single-method contract: implementers supply a no-argument, no-result validate() operation.
 */
package com.belvozo.jira.profields.impl;

public interface Builder {

    void validate();

}
