/*
 * Request body for a favourite filter, read by Jackson. It carries a filter id and a user key,
 * which arrives in the JSON under the name owner. Unknown properties in the request are ignored
 * rather than rejected.
 */
package com.belvozo.jira.profields.model.favouritefilter.in;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavouriteFilterInputModel {

    private Integer filterId;

    @JsonProperty("owner")
    private String userKey;

    public Integer getFilterId() {
        return this.filterId;
    }

    public void setFilterId(Integer filterId) {
        this.filterId = filterId;
    }

    public String getUserKey() {
        return this.userKey;
    }

    public void setUserKey(String owner) {
        this.userKey = owner;
    }
}
