// Stand-in for Jira's SchemeEntity (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.scheme;

/** One grant in a scheme: a grantee type, an optional parameter (such as a group name) and what it grants. */
public class SchemeEntity {

    private final String type;
    private final String parameter;
    private final Object entityTypeId;

    public SchemeEntity(String type, Object entityTypeId) {
        this(type, null, entityTypeId);
    }

    public SchemeEntity(String type, String parameter, Object entityTypeId) {
        this.type = type;
        this.parameter = parameter;
        this.entityTypeId = entityTypeId;
    }

    public String getType() {
        return type;
    }

    public String getParameter() {
        return parameter;
    }

    public Object getEntityTypeId() {
        return entityTypeId;
    }

    @Override
    public String toString() {
        return "SchemeEntity[type=" + type + ", parameter=" + parameter + ", entityTypeId=" + entityTypeId + "]";
    }
}
