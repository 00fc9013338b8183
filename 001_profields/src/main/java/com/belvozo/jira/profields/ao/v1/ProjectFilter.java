/*
 * Entity for a saved project filter owned by a user: name, description, filter text in pql and a
 * configuration string, both unlimited in length.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;

@Deprecated
public interface ProjectFilter extends Entity {

    String getName();


    public void setName(String name);


    String getDescription();


    public void setDescription(String description);


    /**
     * Superseded by username, which ProjectFilterMgrImpl uses for ownership checks.
     */
    @Deprecated
    public String getUserkey();


    @Deprecated
    public void setUserkey(String userkey);


    public String getUsername();


    public void setUsername(String username);


    @StringLength(StringLength.UNLIMITED)
    public String getPql();


    public void setPql(String pql);


    @StringLength(StringLength.UNLIMITED)
    String getConfiguration();


    void setConfiguration(String configuration);
}
