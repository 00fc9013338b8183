/*
 * Wraps one page of a collection for JSON output, pairing the embedded items with their count, the
 * overall total and a LinksModel of navigation links. The constructor is the only place the links
 * are built: it passes the page number, page size and total straight to LinksModel. Calling
 * setCount or setTotal afterwards does not rebuild those links.
 */
package com.belvozo.jira.profields.model.hypermedia;

import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents a collection within the pagination information to browse the pages.
 *
 * @param <T> represents a Collection
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionPaginationModel<T> {

    @JsonProperty("_links")
    private LinksModel links;
    @JsonProperty("count")
    private int count;
    @JsonProperty("total")
    private int total;
    @JsonProperty("_embedded")
    private T embedded;

    /**
     * count is used both as the serialized count and as the page size for working out the last
     * page, while maxSize becomes total.
     */
    public CollectionPaginationModel(T embeddedData, int page, int count, int maxSize, UriInfo uriInfo) {
        this.count = count;
        this.total = maxSize;
        this.setEmbedded(embeddedData);
        this.setLinks(new LinksModel(page, count, maxSize, uriInfo));
    }

    public LinksModel getLinks() {
        return links;
    }

    public void setLinks(LinksModel links) {
        this.links = links;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public T getEmbedded() {
        return embedded;
    }

    public void setEmbedded(T embedded) {
        this.embedded = embedded;
    }
}
