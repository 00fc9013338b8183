package com.belvozo.jira.profields.util;

import com.opensymphony.util.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * Class for string utils.
 */
public class StringUtils {
  
  private static final String LINE_BREAK = "</br>";

  private StringUtils() {
    // Private constructor
  }

  /**
   * Converts a text with links to valid HTML
   * 
   * @param text String to parse.
   * @param target Set "target" attribute
   * @return Valid HTML with text and links.
   */
  public static String urlInString(String text, boolean target) {
    StringBuilder stringBuilder = new StringBuilder();
    // Splitting on whitespace collapses runs of spaces and newlines into single spaces.
    String[] words = text.split("\\s+");
    for (String word : words) {
      // The tag produced by br passes through unencoded; that is why br pads it with spaces, so it
      // splits out as its own word.
      if (LINE_BREAK.equals(word)) {
        stringBuilder.append(word + " ");
        continue;
      }
      try {
        URL final_url = new URL(word);
        String encodedUrl = TextUtils.htmlEncode(final_url.toString());
        stringBuilder.append("<a href=\"" + encodedUrl + "\" " + (target ? "target=\"_blank\"" : "") + ">" + encodedUrl
          + "</a> ");
      } catch (MalformedURLException e) {
        stringBuilder.append(TextUtils.htmlEncode(word) + " ");
      }
    }
    return stringBuilder.toString().trim();
  }

  /**
   * Parse the line breaks of a text and adapt them to HTML
   * 
   * @param value String with the line breaks to parsed.
   * @return Text with but breaks parsed.
   */
  public static String br(String value) {
    // Both "\n" and "\r\n" become a spaced break tag, ready for urlInString.
    return value.replaceAll("\\r?\\n", " </br> ");
  }
}
