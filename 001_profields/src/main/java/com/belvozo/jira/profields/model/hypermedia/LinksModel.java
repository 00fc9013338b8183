/*
 * Builds the self, first, prev, next and last navigation links for a paged resource from the
 * current request URI. loadLinks works out the last page number, then passes each link through
 * createHrefModel, createUri and makeUri. makeUri rewrites the page query parameter of the request
 * and rebuilds an absolute URI. A link whose page falls outside 1 to the last page is left null,
 * which is how prev disappears on the first page and next on the last.
 */
package com.belvozo.jira.profields.model.hypermedia;

import java.net.URI;
import java.util.Collections;

import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinksModel {

    private static final String QUERY_PARAM_PAGE = "page";
    private static final int INIT_PAGE = 1;
    @JsonProperty("self")
    private HrefModel self;
    @JsonProperty("first")
    private HrefModel first;
    @JsonProperty("prev")
    private HrefModel prev;
    @JsonProperty("next")
    private HrefModel next;
    @JsonProperty("last")
    private HrefModel last;

    public LinksModel(int page, int count, int maxSize, UriInfo uriInfo) {
        loadLinks(page, count, maxSize, uriInfo);
    }

    public HrefModel getSelf() {
        return self;
    }

    public void setSelf(HrefModel self) {
        this.self = self;
    }

    public HrefModel getFirst() {
        return first;
    }

    public void setFirst(HrefModel first) {
        this.first = first;
    }

    public HrefModel getPrev() {
        return prev;
    }

    public void setPrev(HrefModel prev) {
        this.prev = prev;
    }

    public HrefModel getNext() {
        return next;
    }

    public void setNext(HrefModel next) {
        this.next = next;
    }

    public HrefModel getLast() {
        return last;
    }

    public void setLast(HrefModel last) {
        this.last = last;
    }

    private void loadLinks(int page, int count, int maxSize, UriInfo uriInfo) {

        // Example: 45 items with a page size of 20 give ceil(2.25) = 3 pages. For page 3, prev
        // points to page 2, last to page 3, and next (page 4) fails isValid and stays null.
        final int maxPage = getMaxPage(count, maxSize);

        this.self = createHrefModel(page, maxPage, uriInfo);
        this.first = createHrefModel(INIT_PAGE, maxPage, uriInfo);
        this.prev = createHrefModel(page - 1, maxPage, uriInfo);
        this.next = createHrefModel(page + 1, maxPage, uriInfo);
        this.last = createHrefModel(maxPage, maxPage, uriInfo);

    }

    private HrefModel createHrefModel(int page, int maxPage, UriInfo uriInfo) {
        final URI uri = createUri(page, maxPage, uriInfo);
        return uri == null ? null : new HrefModel(uri);
    }

    private URI createUri(int page, int maxPage, UriInfo uriInfo) {
        return isValid(page, maxPage) ? makeUri(page, uriInfo) : null;
    }

    private URI makeUri(int page, UriInfo uriInfo) {
        MultivaluedMap<String, String> parameters = uriInfo.getQueryParameters();

        // Replacing rather than adding keeps a single page value, so the rebuilt query carries the
        // requested page and not the one from the incoming request.
        if (parameters.containsKey(QUERY_PARAM_PAGE)) {
            parameters.replace(QUERY_PARAM_PAGE, Collections.singletonList(String.valueOf(page)));
        } else {
            parameters.add(QUERY_PARAM_PAGE, String.valueOf(page));
        }

        UriBuilder uriBuilder = uriInfo.getAbsolutePathBuilder();

        // Only the first value of each parameter is copied into the builder, so extra values of a
        // repeated parameter are dropped, and an empty value list gives a null value.
        parameters.forEach((k, v) -> {
            String value = v != null && !v.isEmpty() ? v.get(0) : null;
            uriBuilder.queryParam(k, value);
        });

        return uriBuilder.build();
    }

    private boolean isValid(int page, int maxPage) {
        return page > 0 && page <= maxPage;
    }

    /**
     * A total of zero or less still yields one page, so the first link, and self for page 1, exist
     * even for an empty collection.
     */
    private int getMaxPage(int count, int maxSize) {
        return maxSize <= 0 ? 1 : (int) Math.ceil((double) maxSize / (double) count);
    }

}
