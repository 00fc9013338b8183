/*
 * Contract exposing an object's data as a String; AbstractModelData declares it without
 * implementing getData.
 */
package com.belvozo.jira.profields.impl;

public interface ModelData {

    String getData();

}
