/*
 * Empty marker interface that the view item factory's generic create methods return.
 */
package com.belvozo.jira.profields.viewitem;

public interface ViewItem {

}
