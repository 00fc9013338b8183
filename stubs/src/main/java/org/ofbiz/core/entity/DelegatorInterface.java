// Stand-in for OfBiz's DelegatorInterface (host API, not served by any registry): only the members this project calls.
package org.ofbiz.core.entity;

public interface DelegatorInterface {

    String getGroupHelperName(String groupName);
}
