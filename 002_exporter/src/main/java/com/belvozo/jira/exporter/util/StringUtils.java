package com.belvozo.jira.exporter.util;

import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Static string helpers of the exporter.
 */
public class StringUtils {

    /**
     * Only static helpers, so no instances.
     */
    private StringUtils() {
    }

    /**
     * First letter in upper case, e.g. "inward" gives "Inward"; null stays null.
     */
    public static String capitalize(String value) {
        return org.apache.commons.lang3.StringUtils.capitalize(value);
    }

    /**
     * A new random UUID without dashes, used as export status key and as unique part of scheduled
     * file names, which FileServlet takes off from the name's last "-".
     */
    public static String getUuid() {
        // The result is 32 lower-case hex characters with no "-", so a split at the last "-" of a
        // file name always finds it whole.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Turns rendered HTML into plain text: line breaks and paragraph ends become new lines, other
     * tags are dropped and entities decoded. E.g. "<p>a &amp; <b>b</b></p>" gives "a & b". Null
     * stays null.
     */
    public static String removeMarkup(String html) {
        if (html == null) {
            return null;
        }
        // Newlines in the source are removed first, so only tags decide the line breaks, e.g.
        // "a\n<br>b" gives "a\nb".
        String text = html.replaceAll("\\r?\\n", "")
                .replaceAll("(?i)<br\\s*/?>|</p>|</li>|</h[1-6]>|</tr>", "\n")
                .replaceAll("<[^>]*>", "");
        // Entities are decoded after the tags are stripped, so "&lt;b&gt;" ends up as the literal
        // text "<b>". Trim removes the newline a final "</p>" leaves.
        return StringEscapeUtils.unescapeHtml4(text).trim();
    }
}
