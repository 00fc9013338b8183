package com.belvozo.jira.profields.model.connection.in;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * Request body for a connection. Database is the only connection type, so a body is always read
 * as a DBConnectionInputModel; the "type" is still kept and validated by the caller.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = DBConnectionInputModel.class)
public class ConnectionInputModel {

    /**
     * Unknown JSON properties are skipped rather than failing the read.
     */
    private String name;
    private String description;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
