/*
 * Entity for a named scheme with a description and an unlimited-length script. Its project links
 * and field placements are read through one-to-many relations, the reverse of getScheme on
 * ProjectScheme and SchemeField.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;
import net.java.ao.OneToMany;
import net.java.ao.schema.StringLength;

@Deprecated
public interface Scheme extends Entity {

    public String getName();


    public void setName(String name);


    public String getDescription();


    public void setDescription(String description);


    @OneToMany
    public ProjectScheme[] getProjectSchemes();


    @OneToMany
    public SchemeField[] getSchemeFields();


    @StringLength(StringLength.UNLIMITED)
    public String getScript();


    @StringLength(StringLength.UNLIMITED)
    public void setScript(String script);
}
